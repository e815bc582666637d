/*
 * Stores the Firebase instance ID token in app preferences. When the platform reports a token
 * refresh, onTokenRefresh reads the new token from FirebaseInstanceId and passes it to
 * sendRegistrationToServer, which writes it through AppPreferences.setGCMID using the application
 * context.
 */
package com.peltalia.mycity.firebase;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.peltalia.mycity.utils.helper.AppPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  private AppPreferences appPreferences;
  public MyFirebaseInstanceIDService() {
    // One AppPreferences is created per service instance and reused for every token refresh.
    appPreferences = new AppPreferences();
  }

  @Override
  public void onRebind(Intent intent) {
    super.onRebind(intent);
  }

  /**
   * Called when the instance ID token is refreshed; stores the new token.
   */
  @Override
  public void onTokenRefresh() {
    // Get updated InstanceID token.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    sendRegistrationToServer(refreshedToken);
  }

  private void sendRegistrationToServer(String refreshedToken) {
   appPreferences.setGCMID(getApplicationContext(), refreshedToken);
  }

}
