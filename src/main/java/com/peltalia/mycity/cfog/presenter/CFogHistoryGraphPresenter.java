/*
 * Passes sensor-history requests from the graph screen to an interactor and hands the results back
 * to the view. One request form takes only a sensor type; the other adds field name, pond ID and
 * product type. Results arrive either as HistoryEntity or as PlatformSensorLog lists, each sent to
 * its own view method, and failures go to showError.
 */
package com.peltalia.mycity.cfog.presenter;

import android.content.Context;

import com.peltalia.mycity.cfog.contracts.CFogSensorContracts;
import com.peltalia.mycity.cfog.entities.HistoryEntity;
import com.peltalia.mycity.cfog.entities.ponds.PlatformSensorLog;
import com.peltalia.mycity.cfog.interactor.CFogHistoryGraphInteractor;

import java.util.List;

public class CFogHistoryGraphPresenter implements CFogSensorContracts.InteractionOutput {



    private final CFogSensorContracts.View view;

    /**
     * Created with this presenter as its callback target, so results come back through the on...
     * methods below.
     */
    private CFogSensorContracts.Interactor interactor = new CFogHistoryGraphInteractor(this);

    public CFogHistoryGraphPresenter(CFogSensorContracts.View view) {
        this.view = view;
    }

    public void getHistory(Context context,String sensorType, String fieldName,String pondId, String productType) {

        interactor.getHistory(context,sensorType,fieldName,pondId,productType);

    }

    public void getHistory(Context context,String sensorType) {
        interactor.getHistory(context,sensorType);
    }

    @Override
    public void onhistoryDataFailure(String message) {

        view.showError(message);
    }

    @Override
    public void onHistoryDataSuccess(Context context, List<HistoryEntity> historyResponse) {
        view.showHistoryData(historyResponse);

    }
    /**
     * Handles the PlatformSensorLog form of the result, told apart from onHistoryDataSuccess by
     * its extra letter and its element type.
     */
    @Override
    public void onHistoryDataSuccesss(Context context, List<PlatformSensorLog> historyResponse) {
        view.showHistoryDatas(historyResponse);

    }
}
