/*
 * Sends an incoming broadcast on to GCMNotificationIntentService under a wake lock, reports
 * RESULT_OK and stops the broadcast from going any further.
 */
package com.lanbevo.citypizza.CityPizza.Core.Messaging;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GINGU","MSG: GCMBROADCAST");
        // setComponent changes the received intent and returns it, so all its extras reach the
        // service.
        Intent explicitIntent = intent.setComponent(new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName()));
        startWakefulService(context, explicitIntent);
        setResultCode(Activity.RESULT_OK);
        // abortBroadcast only has an effect on ordered broadcasts, where it keeps lower-priority
        // receivers from getting this one.
        abortBroadcast();
    }
}
