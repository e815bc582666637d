/*
 * Declares the sensor history flow. The Interactor fetches a history either by device id alone or
 * by id, from and to bounds and product type. InteractionOutput and View each have one method for
 * HistoryEntity lists, one for PlatformSensorLog lists and one for an error message.
 */
package com.peltalia.mycity.cfog.contracts;

import android.content.Context;

import com.peltalia.mycity.cfog.entities.HistoryEntity;
import com.peltalia.mycity.cfog.entities.ponds.PlatformSensorLog;

import java.util.List;

/**
 * VIPER contract of the sensor history graph.
 */
public interface CFogSensorContracts {

    interface View {
        void showError(String errorMsg);

        void showHistoryData(List<HistoryEntity> historyEntity);

        void showHistoryDatas(List<PlatformSensorLog> historyEntity);
    }

    interface Interactor {
        void getHistory(Context context, String deviceId);

        void getHistory(Context context, String id, String from, String to, String productType);
    }

    interface InteractionOutput {
        void onhistoryDataFailure(String message);

        void onHistoryDataSuccess(Context context, List<HistoryEntity> historyResponse);

        void onHistoryDataSuccesss(Context context, List<PlatformSensorLog> historyResponse);
    }
}
