/*
 * Connects the login screen to its interactor and router. The view calls loginTask; the interactor
 * answers through loginSuccess or loginFailure, which pass the result to the view. Navigation
 * happens only when the view later calls navigateToDashboard.
 */
package com.peltalia.mycity.cfog.presenter;

import android.content.Context;

import com.peltalia.mycity.cfog.contracts.CFogLoginContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;
import com.peltalia.mycity.cfog.interactor.CFogLoginInteractor;
import com.peltalia.mycity.cfog.router.CFogLoginRouter;

/**
 * Presenter for the login screen. It passes the login to the interactor, hands the result to the
 * view, and leaves navigation to the router.
 */
public class CFogLoginPresenter implements CFogLoginContracts.InteractionOutput {

    private final CFogLoginContracts.View view;
    private final CFogLoginRouter router;
    /**
     * Built in the field initializer, so the interactor receives this before the constructor
     * assigns view and router; it must not call back while it is being constructed.
     */
    private final CFogLoginContracts.Interactor interactor = new CFogLoginInteractor(this);

    public CFogLoginPresenter(CFogLoginContracts.View view, CFogLoginRouter router) {
        this.view = view;
        this.router = router;
    }

    public void loginTask(Context context, String user, String password) {
        interactor.loginTask(context, user, password);
    }

    public void navigateToDashboard(Context context, String type) {
        router.navigateToDashboard(context, type);
    }

    /**
     * Success only hands the response to the view to save; it does not navigate, so the view must
     * call navigateToDashboard afterwards.
     */
    @Override
    public void loginSuccess(Context context, CFogResponse cfogResponse) {
        view.saveUserDetailResponse(cfogResponse);
    }

    @Override
    public void loginFailure(String message) {
        view.showMessage(message);
    }
}
