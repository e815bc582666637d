/*
 * Opens ChatBoxAppActivity when its broadcast arrives, copying every extra of the received intent
 * onto the activity intent.
 */
package com.peltalia.mycity.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;

public class NotificationAcceptChatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // display activity
            final Intent mainActivityIntent = new Intent(context, ChatBoxAppActivity.class);
            mainActivityIntent.putExtras(intent);
            // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
            // finishes any activities above an existing ChatBoxAppActivity in that task.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainActivityIntent);
        }catch (Exception e){
            // A failure to start the activity is only logged, so the broadcast is then dropped
            // without notice.
            Logger.error("NotificationAcceptChatReceiver",e.getMessage());
        }
    }
}
