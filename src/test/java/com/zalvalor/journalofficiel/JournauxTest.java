/*
 * Exercises the Journaux screen, which builds a journal address from a language radio button, a
 * year spinner and a number spinner, then hands it to DownloadPdf. The spinners are filled from
 * the bundled year data: 57 years starting at 2017, with each year's numbers listed from its count
 * down to 1. open() drives a full selection and returns the Intent that was started, and
 * clickOpen() finds the open button, which has no id. The tests cover the address rules, opening a
 * stored file, handling download results, and the permission and offline branches.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JournauxTest {

    private static final String FR = "http://www.joradp.dz/FTP/Jo-Francais/";
    private static final String AR = "http://www.joradp.dz/FTP/Jo-arabe/";

    @Test
    public void spinnersFromTheDatabaseAndOpenStartsTheDownload() {
        Screens.grantStorage();
        Journaux journaux = Robolectric.setupActivity(Journaux.class);
        assertTrue(((RadioButton) journaux.findViewById(R.id.jrn_fr_button)).isChecked());
        Spinner years = journaux.findViewById(R.id.year_spinner);
        Spinner numbers = journaux.findViewById(R.id.nbr_spinner);
        // There are 57 year rows with 2017 first; 2017 has 58 journals listed newest first, so
        // item 0 is 58 and item 57 is 1.
        assertEquals(57, years.getAdapter().getCount());
        assertEquals("2017", years.getAdapter().getItem(0));
        assertEquals(58, numbers.getAdapter().getCount());
        assertEquals(58, numbers.getAdapter().getItem(0));
        assertEquals(1, numbers.getAdapter().getItem(57));

        Intent download = open(journaux, R.id.jrn_fr_button, "2017", 58);
        assertEquals(DownloadPdf.class.getName(), download.getComponent().getClassName());
        assertEquals(FR + "2017/F2017058.pdf", download.getStringExtra("location"));
        assertEquals("F2017058.pdf", download.getStringExtra("filename"));
        // max_journaux shows the journal count of the selected year and follows year changes: 58
        // for 2017, 106 for 1976.
        assertEquals("58", ((TextView) journaux.findViewById(R.id.max_journaux)).getText().toString());

        open(journaux, R.id.jrn_fr_button, "1976", 106);
        assertEquals("106", ((TextView) journaux.findViewById(R.id.max_journaux)).getText().toString());
    }

    @Test
    public void addressRules() {
        Screens.grantStorage();
        Journaux journaux = Robolectric.setupActivity(Journaux.class);
        // Each row holds a language button, a year item, a number and the expected address. An
        // Arabic choice for 1963, or for 1964 up to number 43, still gives the French folder and F
        // prefix; 1964 number 44 gives the Arabic one. Year item 1962.1 maps to folder 1962 with
        // the number as is, while 1962.2 maps to the same folder with the number moved into the
        // 900s, so 5 becomes 905. Numbers are padded to three digits, so 7 becomes 007.
        Object[][] cases = {
                {R.id.jrn_ar_button, "2016", 7, AR + "2016/A2016007.pdf"},
                {R.id.jrn_ar_button, "2016", 45, AR + "2016/A2016045.pdf"},
                {R.id.jrn_fr_button, "1976", 106, FR + "1976/F1976106.pdf"},
                {R.id.jrn_ar_button, "1963", 12, FR + "1963/F1963012.pdf"},
                {R.id.jrn_ar_button, "1964", 43, FR + "1964/F1964043.pdf"},
                {R.id.jrn_ar_button, "1964", 44, AR + "1964/A1964044.pdf"},
                {R.id.jrn_fr_button, "1962.1", 5, FR + "1962/F1962005.pdf"},
                {R.id.jrn_fr_button, "1962.1", 20, FR + "1962/F1962020.pdf"},
                {R.id.jrn_fr_button, "1962.2", 5, FR + "1962/F1962905.pdf"},
                {R.id.jrn_ar_button, "1962.2", 11, FR + "1962/F1962911.pdf"},
        };
        for (Object[] c : cases) {
            Intent download = open(journaux, (int) c[0], (String) c[1], (int) c[2]);
            assertEquals(c[3], download.getStringExtra("location"));
            // The filename extra must be the last path segment of the address, for example
            // F2017058.pdf.
            assertEquals(Uri.parse((String) c[3]).getLastPathSegment(), download.getStringExtra("filename"));
        }
    }

    @Test
    public void storedFileOpensAndDownloadResultsAreHandled() throws Exception {
        Screens.grantStorage();
        Journaux journaux = Robolectric.setupActivity(Journaux.class);
        ShadowActivity shadow = shadowOf(journaux);
        // With F2017058.pdf already in Downloads, opening 2017 number 58 views that file as a PDF
        // directly instead of starting a download.
        File stored = Screens.downloaded("F2017058.pdf");
        Screens.assertPdf(stored, open(journaux, R.id.jrn_fr_button, "2017", 58));

        Intent download = open(journaux, R.id.jrn_fr_button, "2017", 57);
        File fetched = Screens.downloaded("F2017057.pdf");
        // Result code 8 with the filename makes the screen open the file now in Downloads; code 16
        // below shows the not-found dialog.
        shadow.receiveResult(download, 8, new Intent().putExtra("filename", "F2017057.pdf"));
        Screens.assertPdf(fetched, shadow.getNextStartedActivity());

        shadow.receiveResult(download, 16, new Intent());
        assertTrue(Screens.dialogShows(R.string.alert_notfound));
    }

    @Test
    public void offlineAndPermissionBranches() {
        Journaux journaux = Robolectric.setupActivity(Journaux.class);
        // Without the storage permission the tap only requests it, with request code 150; a denial
        // then shows the permission toast.
        clickOpen(journaux);
        assertEquals(150, shadowOf(journaux).getLastRequestedPermission().requestCode);
        journaux.onRequestPermissionsResult(150, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(journaux.getString(R.string.permission_msg), ShadowToast.getTextOfLatestToast());
        // Drains the started-activity queue, where Robolectric records the permission request, so
        // the assertNull below sees only what the offline tap started.
        shadowOf(journaux).getNextStartedActivity(); // the permission request

        Screens.grantStorage();
        Screens.offline();
        clickOpen(journaux);
        assertTrue(Screens.dialogShows(R.string.connection_check));
        assertNull(shadowOf(journaux).getNextStartedActivity());
    }

    /** Picks language, year and number on the screen, taps open; gives what it started. */
    private static Intent open(Journaux journaux, int language, String year, int number) {
        ((RadioButton) journaux.findViewById(language)).setChecked(true);
        Spinner years = journaux.findViewById(R.id.year_spinner);
        // If several items matched, the last one would win; the year items are expected to be
        // unique.
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            if (year.equals(years.getAdapter().getItem(i))) {
                years.setSelection(i);
            }
        }
        // Settling lets the year selection's listener refill the number spinner before a number is
        // picked from it.
        Screens.settle();
        Spinner numbers = journaux.findViewById(R.id.nbr_spinner);
        // Numbers run from the count down to 1, so number n sits at index count - n: with 58
        // items, 58 is at index 0 and 1 is at index 57.
        numbers.setSelection(numbers.getAdapter().getCount() - number);
        clickOpen(journaux);
        return shadowOf(journaux).getNextStartedActivity();
    }

    /** Clicks the open button, which has no id: the button beside max_journaux. */
    private static void clickOpen(Journaux journaux) {
        ViewGroup form = (ViewGroup) journaux.findViewById(R.id.max_journaux).getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            // RadioButton extends Button, so radio buttons are skipped; every other Button beside
            // max_journaux is clicked and must have a listener.
            if (child instanceof Button && !(child instanceof RadioButton)) {
                assertTrue(child.performClick());
            }
        }
    }
}
