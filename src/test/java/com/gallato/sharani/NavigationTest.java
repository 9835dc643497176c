/*
 * Robolectric tests of how screens lead to each other. The first test signs in from the launcher
 * screen and opens every screen reachable from home and from the arranger menu. The second test
 * presses back and up on three screens. TestSupport.next reads the intent a screen recorded,
 * checks its target class and builds that screen, so each walk can continue from it.
 */
package com.gallato.sharani;

import static com.gallato.sharani.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallato.sharani.activities.AgentPassbookPhotoActivity;
import com.gallato.sharani.activities.ArrangerSavingsCollReportActivity;
import com.gallato.sharani.activities.ArrangerStatementActivity;
import com.gallato.sharani.activities.CurrentDayCollectionActivity;
import com.gallato.sharani.store.GlobalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** The launcher signs a user in, and every screen opens from home and the menus. */
    @Test
    public void everyScreenOpensFromTheLauncher() throws Exception {
        // The sign-in form is reached by position: the content root's first child is the form, the
        // form's first child is the user name field and its second child is the sign-in button.
        // Reordering that layout would break these casts.
        Activity signIn = TestSupport.launch();
        ViewGroup form = (ViewGroup) signIn.findViewById(android.R.id.content);
        form = (ViewGroup) form.getChildAt(0);
        EditText userName = (EditText) form.getChildAt(0);

        // With an empty name, the click only sets an error on the field and starts no screen.
        form.getChildAt(1).performClick();
        assertEquals("Enter User Name", userName.getError().toString());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        userName.setText("ARR07");
        form.getChildAt(1).performClick();
        // Sign-in stores the name in GlobalStore before it starts home.
        assertEquals("ARR07", GlobalStore.GlobalValue.getUserName());
        MainActivity home = next(signIn, MainActivity.class);

        home.findViewById(R.id.btn_activity_main_passbook_photo).performClick();
        next(home, AgentPassbookPhotoActivity.class);
        // The same home object is clicked again after its first click finished it.
        // getNextStartedActivity removes the intent it returns, so this check sees only the second
        // intent.
        home.findViewById(R.id.btn_activity_main_arranger_statement).performClick();
        ArrangerStatementActivity menu = next(home, ArrangerStatementActivity.class);

        menu.findViewById(R.id.btn_activity_arranger_statement_savings_coll_report).performClick();
        next(menu, ArrangerSavingsCollReportActivity.class);
        menu.findViewById(R.id.btn_activity_arranger_statement_current_day_collection).performClick();
        next(menu, CurrentDayCollectionActivity.class);
    }

    /** Back and the up arrow on each screen open the screen that it names. */
    @Test
    public void backAndUpOpenTheNamedScreen() {
        // Each pair holds a screen and the screen that its back key and up arrow must both open.
        Class<?>[][] screens = {
                {AgentPassbookPhotoActivity.class, MainActivity.class},
                {ArrangerSavingsCollReportActivity.class, ArrangerStatementActivity.class},
                {CurrentDayCollectionActivity.class, ArrangerStatementActivity.class}};
        for (Class<?>[] pair : screens) {
            for (boolean up : new boolean[]{false, true}) {
                // A new screen is built for each press, because every press finishes the screen it
                // was made on.
                Activity screen = Robolectric.buildActivity(pair[0].asSubclass(Activity.class)).setup().get();
                if (up) {
                    // Up is simulated by calling onOptionsItemSelected with a menu item whose id
                    // is android.R.id.home; true means the screen handled it.
                    assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
                } else {
                    screen.onBackPressed();
                }
                next(screen, pair[1].asSubclass(Activity.class));
                assertTrue(screen.isFinishing());
            }
        }
    }
}
