/*
 * Checks MainActivity's buttons and the navigation drawer that every screen shares. tap() opens
 * the drawer without animation and fires a menu item through the NavigationView's menu. It then
 * runs the closing animation with Screens.drawerOpenAfterFrames() and returns the next started
 * Intent. Each item is therefore expected to close the drawer and start at most one activity. The
 * drawer test starts every screen with a pushed_icon extra of help, which Online_class treats as
 * already showing the help page.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Journal Officiel", ((Toolbar) main.findViewById(R.id.toolbar_main)).getTitle());
        // The first FirebaseAnalytics log entry is expected to be a select_content event, logged
        // while the main screen starts.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));

        // buttons and screens are parallel arrays: the i-th button must start the i-th activity.
        int[] buttons = {R.id.button_journaux, R.id.button_constition, R.id.button_sgfp, R.id.button_codes};
        Class<?>[] screens = {Journaux.class, Constit.class, FPublic.class, Codes.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(main.findViewById(buttons[i]).performClick());
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Every item of the drawer, on every screen that has it. */
    @Test
    public void drawerItemsOnEveryScreen() {
        Intent help = new Intent().putExtra("pushed_icon", "help");
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, Codes.class,
                Constit.class, FPublic.class, Journaux.class, Online_class.class)) {
            Activity activity = Robolectric.buildActivity(screen, help).setup().get();

            Intent update = tap(activity, R.id.nav_update);
            assertEquals(Update_Data.class.getName(), update.getComponent().getClassName());

            Intent share = tap(activity, R.id.nav_share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("Journaux officiels", share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Consultez"));

            // Rate opens the store details URI for this package.
            assertEquals("market://details?id=com.zalvalor.journalofficiel",
                    tap(activity, R.id.nav_rate).getDataString());

            Intent mail = tap(activity, R.id.nav_feedback);
            assertEquals("message/rfc822", mail.getType());
            // Feedback is sent with the rfc822 type to the first entry of
            // JournalSources.adminEmails.
            assertEquals(JournalSources.adminEmails[0], mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("Journal Officiel App", mail.getStringExtra(Intent.EXTRA_SUBJECT));

            Intent like = tap(activity, R.id.nav_like);
            assertEquals(Intent.ACTION_VIEW, like.getAction());
            assertEquals("www.facebook.com", like.getData().getHost());

            Intent privacy = tap(activity, R.id.nav_privacy);
            assertEquals(Online_class.class.getName(), privacy.getComponent().getClassName());
            assertEquals("privacy", privacy.getStringExtra("pushed_icon"));

            Intent helpPage = tap(activity, R.id.nav_help);
            if (screen == Online_class.class) {
                // Online_class started with the help extra starts nothing when help is tapped
                // again.
                assertNull(helpPage); // already the help page
            } else {
                assertEquals("help", helpPage.getStringExtra("pushed_icon"));
            }

            // About starts no activity and shows a dialog with the about text instead.
            assertNull(tap(activity, R.id.nav_about));
            assertTrue(Screens.dialogShows(R.string.about_text));
        }
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        // The first back press only closes the drawer; only the second one finishes the activity.
        main.onBackPressed();
        assertFalse(Screens.drawerOpenAfterFrames(drawer));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Taps a drawer item with the drawer open; gives the Intent it started, if any. */
    private static Intent tap(Activity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        // Each item must close the drawer, and the frames run before the started Intent is read.
        assertFalse(Screens.drawerOpenAfterFrames(drawer));
        return shadowOf(activity).getNextStartedActivity();
    }

}
