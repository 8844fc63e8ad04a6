package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Gaming.GamingListArea;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps into the areas of MainActivity's action bar menu: games, credit and news. */
public class Aree {

    /** The app started, once the venue's labels are in. */
    public static MainActivity start(AppRule app) {
        // setup() takes the activity through create, start, resume and visible.
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.waitUntil("the venue's labels", () -> Utility.mem().labels.size() > 0);
        return ma;
    }

    /** Mario's saved session: what his log-in leaves. */
    public static void sessioneMario() {
        // commit writes synchronously, so the session is stored before start() creates
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogged", Context.MODE_PRIVATE).edit()
                .putString("id", "2").putString("nome", "Mario").putString("email", "mario@citypizza.test")
                .putString("role", "user").putString("token", "tok-mario-2").putString("address", "Via Roma 1, Cesenatico")
                .putString("puntoConsegna", "1").putString("NomePuntoConsegna", "Cesenatico").commit();
    }

    /** The app started with Mario's saved session, once his coins are in. */
    public static MainActivity startLogged(AppRule app) {
        sessioneMario();
        MainActivity ma = start(app);
        // Coins above zero are the sign the session's data came in; a user with zero coins would
        // time out here.
        app.waitUntil("Mario's coins", () -> Utility.mem().u.coins > 0);
        return ma;
    }

    /** The action bar's menu as the app shows it. */
    public static Menu menu(MainActivity ma) {
        // Pending main-looper work runs first, so the toolbar's menu is filled before it is read.
        shadowOf(ma.getMainLooper()).idle();
        return ((Toolbar) ma.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps an entry of the action bar's menu and follows the app into the screen it opens. */
    public static <T extends Activity> T apri(MainActivity ma, int menuId, Class<T> screen) {
        // Flags 0: the item runs its action as a tap would.
        menu(ma).performIdentifierAction(menuId, 0);
        return segui(ma, screen);
    }

    /** Mario's games, once both (the spin wheel, then the missions) are listed. */
    public static GamingListArea giochi(AppRule app) {
        GamingListArea g = apri(startLogged(app), R.id.menu_giochi, GamingListArea.class);
        ListView list = g.findViewById(R.id.listGame);
        // Exactly two rows; a third game listed would time out here too.
        app.waitUntil("the spin wheel and the missions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return g;
    }

    /** The row a list shows at a position, as its adapter makes it (the list shows only a few). */
    public static View riga(ListView list, int position) {
        // A null convertView makes a new row each time, so positions beyond those laid out can be
        // read.
        return list.getAdapter().getView(position, null, list);
    }

    /** Follows the app into the screen it has just started from the given one. */
    public static <T extends Activity> T segui(Activity from, Class<T> screen) {
        // getNextStartedActivity also takes the intent off the queue: a second call sees the one
        // started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so the new screen sees its extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
