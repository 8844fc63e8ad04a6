/*
 * Worker side of a wakeful handoff. GcmBroadcastReceiver starts it while holding a wake lock,
 * onHandleIntent runs on the IntentService background thread and posts a system notification, and
 * completeWakefulIntent then releases the lock. The notification image is downloaded synchronously
 * over HTTP. With an image the notification uses big-picture style; without one it is plain text
 * with a "Contattaci" action. Tapping it opens MainActivity with the msg and postid extras.
 */
package com.lanbevo.citypizza.CityPizza.Core.Messaging;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Receives intents from GcmBroadcastReceiver; handling posts a notification from the extras msg,
 * urlimg and postid and releases the wake lock.
 */
public class GCMNotificationIntentService extends IntentService {
    /**
     * All notifications here share this ID, so a new one replaces any previous one still showing.
     */
    public static final int notifyID = 9001;
    NotificationCompat.Builder builder;
    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("GINGU","MSG: GCMNotificationIntentService");
        Bundle extras = intent.getExtras();
        // Missing extras arrive as null strings; the image download happens inside
        // sendNotification, so it runs while the wake lock is still held.
        sendNotification(extras.getString("msg"), extras.getString("urlimg"), extras.getString("postid"));
        // Called only after the notification is posted; this releases the wake lock taken by the
        // receiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            // Blocking network I/O, acceptable here because onHandleIntent runs off the main
            // thread; the method returns null on IOException and when BitmapFactory cannot decode
            // the stream.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    private void sendNotification(String msg, String urlimg, String postID) {
        Log.i("RICEVUTO", msg);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("msg",msg);
        intent.putExtra("postid",postID);

        // FLAG_ONE_SHOT lets the pending intent fire only once; the tap carries msg and postid to
        // MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder builder;
        Bitmap img;

        img = getBitmapFromURL(urlimg);

        // The downloaded bitmap decides the layout: big picture with a large icon, or text only.
        if (img!=null) {
            builder = new Notification.Builder(this)
                    .setContentTitle(Utility.mem().locationName)
                    .setContentText(msg)
                    .setLargeIcon(img)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(img).setSummaryText(msg))
                    .setSmallIcon(R.drawable.scooter);
        } else {
            builder = new Notification.Builder(this)
                    .setContentTitle(Utility.mem().locationName)
                    .setContentText(msg)
                    .addAction(R.drawable.phone,"Contattaci",null)
                    .setSmallIcon(R.drawable.scooter);
        }

        builder.setContentIntent(resultPendingIntent);
        // Turns on the system default sound, vibration and lights for this notification.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        m.notify(notifyID , builder.build());
    }
}
