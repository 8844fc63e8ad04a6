/*
 * Runs the menu of a kiosk build by setting the kioskMode resource through the KioskMode shadow
 * after the venue is picked and before the menu screen is built. One test checks that the header's
 * first story opens its dish and that the story after it takes no tap. The other checks that a
 * section's tab queues its PDF with DownloadManager, shows it when completion is broadcast and
 * hides it on close. The static mode outlives a test, so it is put back to null after each.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.KioskMode;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The menu of a kiosk build: its header stories and a section's PDF attachment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KioskMode.class)
public class OrderActivityKioskTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * The home is set up before mode changes, so the kiosk value is in place only for the menu
     * screen that MenuSteps.menu builds afterwards.
     */
    private OrderActivity kioskMenu() {
        MainActivity ma = MenuSteps.pickVenue(app);
        KioskMode.mode = "1";
        return MenuSteps.menu(app, ma).get();
    }

    @After
    public void buildSettings() {
        // With null, KioskMode returns the build's own string again for every later lookup.
        KioskMode.mode = null;
    }

    @Test
    public void theHeaderStoriesRotateAndAMenuStoryOpensItsDish() {
        OrderActivity menu = kioskMenu();
        View header = menu.findViewById(R.id.imgHeaderKiosk);
        // The two header stories come from the server; the header is tapped only once both are in.
        app.waitUntil("the header stories", () -> menu.stories.size() == 2);
        // The first story shown has an action that opens a dish, so the tap starts the detail
        // screen for Tiramisù.
        header.performClick();
        app.waitUntil("the story's dish", () -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals("Tiramisù", MenuSteps.next(menu, PietanzaDetailActivity.class).get().p.value);

        // Advancing the main looper 10 seconds lets the header move to the next story, which has
        // no action, so no click listener is left on it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse("a story with no action takes no tap", header.hasOnClickListeners());
    }

    @Test
    public void aSectionsPdfIsDownloadedAndShownThenClosed() {
        OrderActivity menu = kioskMenu();
        // Tab 4 is the Dolci section, and the first child view of its tab takes the tap.
        LinearLayout tabs = menu.findViewById(R.id.llSectionScroll);
        ((ViewGroup) tabs.getChildAt(4)).getChildAt(0).performClick();

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The tap queues exactly one download, the section's PDF.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The id comes from the DownloadManager shadow and is not known ahead, so the scan starts
        // at 0 and stops at the first id with a request; with one request queued, that is its id.
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null) {
            id++;
        }
        assertEquals(app.server.getBaseUrl() + "admin/app_images/menu-dolci.pdf", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        View pdf = menu.findViewById(R.id.pdfView);
        // The PDF view stays GONE until the download is reported finished.
        assertEquals(View.GONE, pdf.getVisibility());

        // Nothing completes the download here, so the broadcast is sent by hand with the found id,
        // and the looper is idled so the menu's receiver has run before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, pdf.getVisibility());
        menu.findViewById(R.id.imgClosePDF).performClick();
        // Closing leaves the view INVISIBLE, not GONE as it was before the download.
        assertEquals(View.INVISIBLE, pdf.getVisibility());
    }
}
