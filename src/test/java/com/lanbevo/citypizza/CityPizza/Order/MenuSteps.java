package com.lanbevo.citypizza.CityPizza.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The steps the menu tests share: the app's start up to its menu, and following the app on. */
public class MenuSteps {

    /** Starts the app, picks a venue on the home and delivery in its service dialog: the menu opens. */
    public static ActivityController<OrderActivity> openMenu(AppRule app) {
        // Opens the menu the same way a user reaches it from the home screen.
        return menu(app, pickVenue(app));
    }

    /** Starts the app and picks a venue and delivery; the app has then started its menu. */
    public static MainActivity pickVenue(AppRule app) {
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Labels and the venue buttons load after setup, so the test waits for them before the
        // tap.
        app.waitUntil("the venue's labels", () -> Utility.mem().labels.size() > 0 && ma.findViewById(R.id.bttEntra2) != null);
        ma.findViewById(R.id.bttEntra2).performClick();
        // The service dialog is recognized by its type, not by its text.
        app.waitUntil("the service choice", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return ma;
    }

    /** The menu the app has started, once its dishes are in. */
    public static ActivityController<OrderActivity> menu(AppRule app, MainActivity ma) {
        // Follows the menu the app started from the home, with its own intent.
        ActivityController<OrderActivity> menu = next(ma, OrderActivity.class);
        GridView grid = menu.get().findViewById(R.id.listPietanze);
        // Dishes load after the menu is created; any count above zero means they are in.
        app.waitUntil("the menu's dishes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return menu;
    }

    /** The screen the app has just started from the given one, created and shown. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Taking the next started intent removes it from the queue, so each started screen can be
        // followed only once. If none was started, this is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so its extras reach the screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the dish with this name in a list of dishes, as a user taps its row. */
    public static void tapDish(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item must be a Pietanza; a grid that shows sections fails this cast.
            if (((Pietanza) list.getAdapter().getItem(i)).value.equals(name)) {
                // Each call builds a fresh row, and the position is passed both as position and as
                // id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }
}
