/*
 * Drives the app from its home screen, with no login, into the news list and two of its items,
 * checking what the server's feed shows and where each button of an item leads. The menu check
 * runs first on the home itself; the news screen is then opened from the menu and followed with
 * the Aree helpers. apriNews is the shared step: it taps a row and builds the detail screen that
 * tap started, so each item is reached the way a user reaches it.
 */
package com.lanbevo.citypizza.CityPizza.News;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the app's start, without logging in: the news, a news item and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    /**
     * JUnit builds the class again for each test, so each test gets its own AppRule, with its own
     * server (whose base URL the link check uses) and its own waitUntil.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The detail of the news at a position of the list. */
    private LinearLayout apriNews(NewsActivity n, int position) {
        // A tap through the ListView's shadow runs the list's item-click listener for that
        // position, and the detail screen it starts is followed next.
        shadowOf((ListView) n.findViewById(R.id.lstNews)).performItemClick(position);
        // The action layout is looked up on the screen just followed, so a caller reaches that
        // screen again through the layout's context.
        return Aree.segui(n, NewsDetailActivity.class).findViewById(R.id.viewAction);
    }

    @Test
    public void theNewsAndANewsItemWithItsCallWhatsAppAndLinkButtons() {
        MainActivity ma = Aree.start(app);
        Menu menu = Aree.menu(ma);
        // With no login, none of the games, credit and QR-code entries may show; this is checked
        // on the home before the news opens.
        assertFalse(menu.findItem(R.id.menu_giochi).isVisible() || menu.findItem(R.id.menu_credito).isVisible()
                || menu.findItem(R.id.menu_qrcode).isVisible());
        NewsActivity n = Aree.apri(ma, R.id.menu_news, NewsActivity.class);
        ListView lista = n.findViewById(R.id.lstNews);
        // The news arrive from the server asynchronously and the adapter stays null until then, so
        // the rows are read only after this wait.
        app.waitUntil("the news", () -> lista.getAdapter() != null);
        assertTrue(texts(Aree.riga(lista, 0)).startsWith("Apertura a pranzo"));
        assertTrue(texts(Aree.riga(lista, 1)).startsWith("Nuovo menu dolci"));

        // Row 0 is the lunch-opening item; its action layout's context is the detail activity,
        // which gives the shadow used for permissions and started intents.
        LinearLayout azioni = apriNews(n, 0);
        NewsDetailActivity d = (NewsDetailActivity) azioni.getContext();
        assertTrue(texts(d.getWindow().getDecorView()).startsWith("Apertura a pranzo\nDa questa settimana"));
        // An item with a phone number shows two buttons, call then WhatsApp, and the child indexes
        // below rely on that order.
        assertEquals("Chiama\nScrivici su WhatsApp", texts(azioni).trim());
        // The first tap comes before CALL_PHONE is granted, so the screen asks for the permission
        // and places no call.
        azioni.getChildAt(0).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts ACTION_CALL on the number.
        azioni.getChildAt(0).performClick();
        Intent chiamata = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+390547000000", chiamata.getAction() + " " + chiamata.getData());
        azioni.getChildAt(1).performClick();
        // The WhatsApp button opens a send link with the same number, its leading plus dropped.
        assertEquals("https://api.whatsapp.com/send?phone=390547000000", shadowOf(d).getNextStartedActivity().getData().toString());

        // The second item has a link and no phone, so its only button is the read-more one.
        azioni = apriNews(n, 1);
        assertEquals("Leggi di più", texts(azioni).trim());
        azioni.getChildAt(0).performClick();
        Intent link = shadowOf((NewsDetailActivity) azioni.getContext()).getNextStartedActivity();
        // The link opens inside the app's UrlExternalActivity, and the URL travels in the
        // EXTRA_MESSAGE extra, not as the intent's data.
        assertEquals(UrlExternalActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(app.server.getBaseUrl() + "news.html", link.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }
}
