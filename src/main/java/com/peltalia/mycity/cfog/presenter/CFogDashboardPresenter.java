/*
 * Runs the pond dashboard's requests and routing. Request methods pass the caller's context, email
 * and optional product type to an interactor, which answers through the InteractionOutput
 * callbacks; these hand pond data, disease lists or error text to the view. Navigation requests
 * skip the interactor and go straight to the router with the chosen pond or pond ID. The presenter
 * stores no results itself; they travel only through the callbacks.
 */
package com.peltalia.mycity.cfog.presenter;

import android.content.Context;

import com.peltalia.mycity.cfog.contracts.CFogDashboardContracts;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.interactor.CFogDashboardInteractor;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.util.List;

public class CFogDashboardPresenter implements CFogDashboardContracts.InteractionOutput {

    private CFogDashboardContracts.Router router;

    private final CFogDashboardContracts.View view;


    /**
     * Built in the field initializer, so the interactor gets this presenter before the constructor
     * body assigns view and router; a callback made during construction would find both still
     * null.
     */
    private CFogDashboardContracts.Interactor interactor = new CFogDashboardInteractor(this);


    public CFogDashboardPresenter(CFogDashboardContracts.View view, CFogDashboardContracts.Router router) {
        this.router = router;
        this.view = view;
    }

    public void getPonds(Context context, String email) {

              interactor.getAllPonds(context, email);

    }

    /**
     * Same request as the two-argument form plus a product type, which is handed to the interactor
     * unchanged.
     */
    public void getPonds(Context context, String email, String productType) {
        interactor.getAllPonds(context, email, productType);
    }

    public void getDiseases(Context context,String email, String category) {
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.getcFogToken(context);
        interactor.getDiseases(context,email ,category);
    }



    public void navigateToDashboard(Context context, Pond pond) {
        router.navigateToDetailsScreen(context,pond);
    }


    public void navigateToNotificationScreen(Context context, String pondID) {
        router.navigateToNotificationsScreen(context,pondID);
    }

    @Override
    public void onPondsSuccess(Context context, PondResponse pondResponse) {
        view.showUserDetails(pondResponse);
    }

    @Override
    public void onDiseasesSuccess(Context context, List<CFogDiseasesResponse> diseasesResponse) {
        view.showDiseasesSuccessResponse(diseasesResponse);
    }


    /**
     * Pond failures go to the general message display, while disease failures go to their own view
     * method below.
     */
    @Override
    public void onPondsFailure(String message) {
        view.showMessage(message);
    }

    @Override
    public void onDiseasesFailure(String message) {
        view.showDiseasesFailureResponse(message);
    }


}
