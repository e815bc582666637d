/*
 * Declares the interfaces of the pond dashboard. The Interactor fetches ponds and diseases for a
 * product type. InteractionOutput has a success callback carrying the Context and the data, and a
 * failure callback carrying a message. The View has matching methods to show user details,
 * diseases or a message, and the Router opens the details or notifications screen.
 */
package com.peltalia.mycity.cfog.contracts;

import android.content.Context;

import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;

import java.util.List;

/**
 * VIPER contract of the pond/farm dashboard and the pond details screen.
 */
public interface CFogDashboardContracts {

    interface View {
        void showUserDetails(PondResponse pondResponse);

        void showMessage(String message);

        void showDiseasesSuccessResponse(List<CFogDiseasesResponse> diseasesResponse);

        void showDiseasesFailureResponse(String message);
    }

    interface Router {
        void navigateToDetailsScreen(Context context, Pond pond);

        void navigateToNotificationsScreen(Context context, String type);
    }

    interface Interactor {
        /**
         * Each fetch has an overload that also takes an app name.
         */
        void getAllPonds(Context context, String productType);

        void getAllPonds(Context context, String appName, String productType);

        void getDiseases(Context context, String pondId, String productType);

        void getDiseases(Context context, String pondId, String productType, String appName);
    }

    interface InteractionOutput {
        void onPondsSuccess(Context context, PondResponse pondResponse);

        void onPondsFailure(String message);

        void onDiseasesSuccess(Context context, List<CFogDiseasesResponse> diseasesResponse);

        void onDiseasesFailure(String message);
    }
}
