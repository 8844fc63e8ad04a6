/*
 * Firebase messaging service that turns an incoming notification payload into an on-screen dialog.
 * It reads the title and body, plus optional "bgcolor" and "textcolor" entries from the data
 * payload, and starts NotificaRicevutaActivity as a new task. Messages without a notification part
 * are only logged. Firebase delivers notification messages to onMessageReceived only while the app
 * is in the foreground. The private sendNotification and getBitmapfromUrl can build a big-picture
 * notification that opens MainActivity.
 */
package com.lanbevo.citypizza.CityPizza.Core.Messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public class GestioneMessaggistica extends FirebaseMessagingService {
    Bitmap bitmap;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("CITYPIZZA MESSAGGING", "From: " + remoteMessage.getFrom());
        Log.i("GINGU","MSG: onMessageReceived");
        // The data payload is only logged here; its colour keys are read below.
        if (remoteMessage.getData().size() > 0) {
            Log.d("CITYPIZZA MESSAGGING", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            String title = "";

            String body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
            String textColor = "";
            String bgColor = "";
            // Wrapping the data map in a JSONObject lets the loop walk its keys; only "bgcolor"
            // and "textcolor" are read, and a missing key leaves the matching colour as "".
            JSONObject json = new JSONObject(remoteMessage.getData());
            Iterator<String> keys = json.keys();
            Log.d("GINGU", "QUANTI:"+keys.toString());
            while(keys.hasNext()) {
                String key = keys.next();
                Log.d("GINGU DATA",key);
                try {
                    if (key.equals("bgcolor")) {
                        bgColor = json.getString(key);
                    }
                    if (key.equals("textcolor")) {
                        textColor = json.getString(key);
                    }
                } catch (Exception e) {
                }
            }
            Log.d("CITYPIZZA MESSAGGING", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            Intent ff = new Intent (this, NotificaRicevutaActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
            ff.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The body goes under AlarmClock.EXTRA_MESSAGE, the same key NotificaRicevutaActivity
            // reads it back with.
            ff.putExtra(AlarmClock.EXTRA_MESSAGE, remoteMessage.getNotification().getBody());
            ff.putExtra("TITLE", title);
            // The colours travel as extras, but NotificaRicevutaActivity reads only the title and
            // the message.
            ff.putExtra("TEXTCOLOR", textColor);
            ff.putExtra("BGCOLOR", bgColor);
            startActivity(ff);
        }
    }

    /**
     * Posts a big-picture notification with ID 0, so it replaces the previous one; tapping opens
     * MainActivity with CLEAR_TOP through a one-shot pending intent.
     */
    private void sendNotification(String messageBody, Bitmap image) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Uses the device's default notification ringtone as the sound.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(this)

                .setLargeIcon(image)/*Notification icon image*/
                .setSmallIcon(R.drawable.scooter)
                .setContentTitle(messageBody)

                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image))/*Notification with Image*/
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Ignores both arguments and only switches the main activity to the messages tab. MainActivity
     * calls it when a tapped notification opens it.
     */
    public static void sendNotification(String messageBody, String Tipo) {

        Utility.mem().ma.cambiaFragment(R.id.navigation_messaggi);

    }

    /**
     * Blocking download that returns null on any exception, so it must run off the main thread.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


    /**
     * Called when the messaging token is refreshed; it is only logged.
     */
    @Override
    public void onNewToken(String token) {
        Log.v("CityPizza MSG:", "Refreshed token");
    }

}
