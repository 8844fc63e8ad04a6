/*
 * Feeds a Firebase RemoteMessage to the app by both routes a push can take. notifica sends it as a
 * RECEIVE broadcast, lets the receiver start GCMNotificationIntentService, runs that service's
 * handleIntent at once and returns the notification it posted. riceve hands the same message to
 * GestioneMessaggistica's onMessageReceived and returns the activity it started, or null if none.
 * The tests then build NotificaRicevutaActivity or MainActivity from the returned intents.
 */
package com.lanbevo.citypizza.CityPizza.Core.Messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.MainActivityTest;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.ui.Messaggi.MessaggiFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A push as Play services hands it to the app: the notification, the dialog, a tap on it. */
@RunWith(RobolectricTestRunner.class)
public class MessaggisticaTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * The application context whose started services and activities the shadows record.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    /** A notification message (title and text) with the data msg and postid. */
    private static RemoteMessage messaggio(String titolo) {
        // The gcm.n.* keys hold the message's notification part (gcm.n.e set to 1, then title and
        // body); msg and postid are plain data entries.
        RemoteMessage.Builder b = new RemoteMessage.Builder("citypizza")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.body", "Diavola a 5 euro stasera")
                .addData("msg", "Diavola a 5 euro stasera")
                .addData("postid", "12");
        // A null title leaves gcm.n.title out, which the last test relies on.
        if (titolo != null) {
            b.addData("gcm.n.title", titolo);
        }
        return b.build();
    }

    /** The message's broadcast reaches GcmBroadcastReceiver, whose service posts the notification. */
    private Notification notifica(RemoteMessage m) {
        // Setting the action lets the intent match the receiver's filter, as a push's broadcast
        // would.
        Intent broadcast = m.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE");
        ctx.sendOrderedBroadcast(broadcast, null);
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent servizio = shadowOf(ctx).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), servizio.getComponent().getClassName());
        // The service runs synchronously, so the notification already exists when it is looked up
        // by notifyID.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, servizio).create().handleIntent();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(GCMNotificationIntentService.notifyID);
    }

    /** The app's Firebase service gets the message and opens the dialog screen. */
    private Intent riceve(RemoteMessage m) {
        Intent evento = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(ctx.getPackageName());
        // Checks that the manifest routes MESSAGING_EVENT to GestioneMessaggistica before calling
        // that service directly.
        assertEquals(GestioneMessaggistica.class.getName(), ctx.getPackageManager().resolveService(evento, 0).serviceInfo.name);
        Robolectric.setupService(GestioneMessaggistica.class).onMessageReceived(m);
        // Null when the service started no activity.
        return shadowOf(ctx).getNextStartedActivity();
    }

    @Test
    public void aMessageShowsItsNotificationAndItsDialog() {
        RemoteMessage m = messaggio("Pizza del giorno");
        Notification n = notifica(m);
        assertEquals("Diavola a 5 euro stasera", n.extras.getString(Notification.EXTRA_TEXT));

        NotificaRicevutaActivity schermata = Robolectric.buildActivity(NotificaRicevutaActivity.class, riceve(m)).setup().get();
        String dialogo = MainActivityTest.latestDialog();
        assertTrue(dialogo, dialogo.contains("Pizza del giorno") && dialogo.contains("Diavola a 5 euro stasera"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button closes the dialog screen.
        assertTrue(schermata.isFinishing());
    }

    @Test
    public void aTapOnTheNotificationOpensTheMessagesTab() throws Exception {
        // Sending the PendingIntent records its start on the shadow application, so the tap's
        // intent can be read back.
        notifica(messaggio("Pizza del giorno")).contentIntent.send();
        Intent tap = shadowOf(ctx).getNextStartedActivity();
        // The postid of 12 from the message's data travels on the tap's intent.
        assertEquals("12", tap.getStringExtra("postid"));

        MainActivity ma = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The messages tab comes up only after startup, so the test waits for the nav host to show
        // MessaggiFragment.
        app.waitUntil("the messages tab", () -> ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof MessaggiFragment);
        BottomNavigationView nav = ma.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.navigation_messaggi).isChecked());
    }

    @Test
    public void aMessageWithoutTheFieldsItReads() {
        // Data only: no dialog
        assertNull(riceve(new RemoteMessage.Builder("citypizza").addData("postid", "12").build()));
        // A notification without a title: the dialog screen throws on the missing TITLE
        Intent senzaTitolo = riceve(messaggio(null));
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(NotificaRicevutaActivity.class, senzaTitolo).setup());
    }
}
