/*
 * Runs the FPublic and Online_class activities under Robolectric and checks which page each
 * WebView opens. The URL is read through the WebView shadow's last loaded URL, and the pages are
 * checked for the default locale, after language menu clicks, from the navigation drawer and with
 * no connection. The tests change the JVM default locale, so restoreLocale puts back the locale
 * captured for the test before the next one runs. A null URL means the WebView loaded nothing.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String FPUBLIC_FR = "http://www.joradp.dz/HFR/Dgfp.htm";
    private static final String FPUBLIC_AR = "http://www.joradp.dz/HAR/Dgfp.htm";
    private static final String DOCS = "https://docs.example/";
    /**
     * Read when the test instance is made, and JUnit makes a new instance for each test, so this
     * is the locale from before that test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void fpublicLoadsThePageInTheDeviceLanguage() {
        Locale.setDefault(Locale.FRANCE);
        assertEquals(FPUBLIC_FR, loaded(Robolectric.setupActivity(FPublic.class), R.id.webview));
        Locale.setDefault(new Locale("ar"));
        assertEquals(FPUBLIC_AR, loaded(Robolectric.setupActivity(FPublic.class), R.id.webview));
    }

    @Test
    public void onlineClassLoadsHelpOrPrivacyInTheDeviceLanguage() {
        // Each row holds the default locale, the pushed_icon extra, the expected path under DOCS
        // and the expected toolbar title. US falls to the unprefixed English path, and the help
        // title stays "Aide" for every locale.
        Object[][] cases = {
                {Locale.US, "help", "help_simplified.html", "Aide"},
                {new Locale("ar"), "help", "ar/help_simplified.html", "Aide"},
                {Locale.FRANCE, "privacy", "fr/privacy_simplified.html", "Confidentialité"},
        };
        for (Object[] c : cases) {
            Locale.setDefault((Locale) c[0]);
            Activity page = onlineClass((String) c[1]);
            assertEquals(DOCS + c[2], loaded(page, R.id.help_webview));
            assertEquals(c[3], ((Toolbar) page.findViewById(R.id.toolbar_help)).getTitle());
        }
    }

    @Test
    public void languageMenus() {
        FPublic fpublic = Robolectric.setupActivity(FPublic.class);
        shadowOf(fpublic).clickMenuItem(R.id.ar);
        assertEquals(FPUBLIC_AR, loaded(fpublic, R.id.webview));
        shadowOf(fpublic).clickMenuItem(R.id.fr);
        assertEquals(FPUBLIC_FR, loaded(fpublic, R.id.webview));
        // The retour item must finish the activity instead of loading another page.
        shadowOf(fpublic).clickMenuItem(R.id.retour);
        assertTrue(fpublic.isFinishing());

        for (String page : new String[]{"help", "privacy"}) {
            Activity online = onlineClass(page);
            int[] items = {R.id.en, R.id.ar, R.id.fr};
            // Paths pair with items by index, and en has no prefix. For example, i = 1 on
            // "privacy" expects DOCS + "ar/privacy_simplified.html".
            String[] paths = {"", "ar/", "fr/"};
            for (int i = 0; i < items.length; i++) {
                shadowOf(online).clickMenuItem(items[i]);
                assertEquals(DOCS + paths[i] + page + "_simplified.html", loaded(online, R.id.help_webview));
            }
        }
    }

    @Test
    public void onlineClassDrawerOpensTheOtherPageOnly() {
        Activity privacy = onlineClass("privacy");
        NavigationView nav = privacy.findViewById(R.id.nav_view);
        // Choosing the entry for the page already shown must start nothing. Only the other page's
        // entry starts an activity, and that activity gets the page name in pushed_icon.
        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        assertNull(shadowOf(privacy).getNextStartedActivity());
        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        assertEquals("help", shadowOf(privacy).getNextStartedActivity().getStringExtra("pushed_icon"));
    }

    @Test
    public void offlineShowsTheNoConnectionDialog() {
        Screens.offline();
        FPublic fpublic = Robolectric.setupActivity(FPublic.class);
        // With no connection, the connection_check dialog must show and the WebView must stay
        // empty, with a null last URL.
        assertTrue(Screens.dialogShows(R.string.connection_check));
        assertNull(loaded(fpublic, R.id.webview));

        Activity help = onlineClass("help");
        assertTrue(Screens.dialogShows(R.string.connection_check));
        assertNull(loaded(help, R.id.help_webview));
        // A language click while offline must still load nothing.
        shadowOf(help).clickMenuItem(R.id.en);
        assertNull(loaded(help, R.id.help_webview));
    }

    /**
     * Starts Online_class through the full lifecycle, with the page name in the pushed_icon extra
     * that the activity reads to pick help or privacy.
     */
    private static Activity onlineClass(String page) {
        Intent start = new Intent().putExtra("pushed_icon", page);
        return Robolectric.buildActivity(Online_class.class, start).setup().get();
    }

    /**
     * Gives the last URL that Robolectric saw loaded into the WebView with that id, or null if
     * none was loaded.
     */
    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }
}
