/*
 * Opens the stories tab of a started MainActivity, waits for its five stories and drives the story
 * image with synthetic touch flings. The position is read from the "n di 5" counter. An upward
 * fling starts the dish screen of the current story.
 */
package com.lanbevo.citypizza.CityPizza.ui.Stories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's stories tab: swipes go through the stories, a swipe up acts on one. */
@RunWith(RobolectricTestRunner.class)
public class StoriesFragmentTest {
    @Rule
    public AppRule app = new AppRule();

    /** A finger's fling on the view, by dx and dy pixels in a tenth of a second. */
    private static void swipe(View v, float dx, float dy) {
        // All three events share the down time t; the move comes 50 ms later at half the distance,
        // and the up event comes at 100 ms at the full distance.
        long t = SystemClock.uptimeMillis();
        float x = 500;
        float y = 500;
        // Starting at (500, 500), a call such as swipe(v, -400, 0) passes through (300, 500) and
        // lifts at (100, 500).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void swipesGoThroughTheStoriesAndASwipeUpOpensTheStorysDish() {
        MainActivity ma = Aree.start(app);
        ((BottomNavigationView) ma.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_stories);
        shadowOf(Looper.getMainLooper()).idle();
        StoriesFragment tab = (StoriesFragment) ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The stories load asynchronously, so the test waits until all 5 are present.
        app.waitUntil("the stories", () -> tab.stories.size() == 5);
        View story = tab.getView().findViewById(R.id.imgContentStory);
        TextView numero = tab.getView().findViewById(R.id.txtNumStories);

        // A leftward fling, with negative dx, moves from story 1 to 2; a rightward one moves back.
        swipe(story, -400, 0);
        assertEquals("2 di 5", numero.getText().toString());
        swipe(story, 400, 0);
        assertEquals("1 di 5", numero.getText().toString());
        assertEquals("Ordina ora", ((TextView) tab.getView().findViewById(R.id.txtAction)).getText().toString());
        // An upward fling, with negative dy, acts on the current story. peekNextStartedActivity
        // leaves the Intent queued so that MenuSteps.next can still consume it.
        swipe(story, 0, -400);
        app.waitUntil("the story's dish", () -> shadowOf(ma).peekNextStartedActivity() != null);
        // The first story's dish opens in PietanzaDetailActivity.
        assertEquals("Margherita", MenuSteps.next(ma, PietanzaDetailActivity.class).get().p.value);
    }
}
