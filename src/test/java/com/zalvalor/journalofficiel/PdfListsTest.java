/*
 * Covers Codes and Constit, two list screens whose rows map by index to a URL array and a
 * file-name array in JournalSources. tapToOpen() checks the row count and the path that opens an
 * existing file. It also checks the DownloadPdf request, sent with request code 2, and how both
 * result codes are handled. The other tests cover the permission request, the offline dialog, the
 * ar/fr menu switch, and the dialog shown when no activity can view a PDF. Every tap goes through
 * the shadow ListView's performItemClick.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Codes and Constit: a tap opens the row's PDF, downloading it through DownloadPdf first. */
@RunWith(RobolectricTestRunner.class)
public class PdfListsTest {

    @Test
    public void codesOpensItsPdfs() throws Exception {
        tapToOpen(Codes.class, 14, JournalSources.legalTextUrls, JournalSources.legalTextFileNames);
    }

    @Test
    public void constitOpensItsPdfs() throws Exception {
        tapToOpen(Constit.class, 10, JournalSources.frenchJournalUrls, JournalSources.frenchJournalFileNames);
    }

    @Test
    public void withoutPermissionTheTapAsksForIt() {
        for (Class<? extends Activity> screen : new Class[]{Codes.class, Constit.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            tap(activity, 0);
            // Both screens are expected to ask with request code 150.
            assertEquals(150, shadowOf(activity).getLastRequestedPermission().requestCode);
            // the permission request is the only thing started
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                    shadowOf(activity).getNextStartedActivity().getAction());
            // The second poll must be empty: the tap started neither a download nor a viewer.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void offlineShowsTheNoConnectionDialog() {
        Screens.grantStorage();
        Screens.offline();
        for (Class<? extends Activity> screen : new Class[]{Codes.class, Constit.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            // With storage granted but no active network, the tap shows the connection dialog and
            // starts nothing.
            tap(activity, 2);
            assertTrue(Screens.dialogShows(R.string.connection_check));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void arabicMenuSwitchesTheFileNames() {
        Screens.grantStorage();
        switchesLanguage(Codes.class, JournalSources.arabicLegalTextFileNames, JournalSources.legalTextFileNames);
        switchesLanguage(Constit.class, JournalSources.arabicJournalFileNames, JournalSources.frenchJournalFileNames);
    }

    @Test
    public void withoutPdfReaderTheSearchDialogShows() throws Exception {
        Screens.grantStorage();
        // With checkActivities(true), starting an Intent that no activity resolves fails, which
        // stands for a missing PDF reader; row 0 of each screen has a stored file, so the tap
        // tries to view it directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.downloaded(JournalSources.legalTextFileNames[0]);
        Screens.downloaded(JournalSources.frenchJournalFileNames[0]);
        for (Class<? extends Activity> screen : new Class[]{Codes.class, Constit.class}) {
            tap(Robolectric.setupActivity(screen), 0);
            assertTrue(Screens.dialogShows(R.string.alert_msg));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's neutral button is expected to carry the platform's search_go label.
            assertEquals(dialog.getContext().getString(android.R.string.search_go),
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        }
    }

    private static void tapToOpen(Class<? extends Activity> screen, int rows, String[] urls, String[] names)
            throws Exception {
        Screens.grantStorage();
        Activity activity = Robolectric.setupActivity(screen);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(rows, list.getAdapter().getCount());
        ShadowActivity shadow = shadowOf(activity);

        // Row 0's file exists before the tap, so it is viewed directly; row 1's file does not, so
        // that tap starts DownloadPdf.
        File file = Screens.downloaded(names[0]);
        tap(activity, 0);
        Screens.assertPdf(file, shadow.getNextStartedActivity());

        tap(activity, 1);
        ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
        assertEquals(2, download.requestCode);
        assertEquals(DownloadPdf.class.getName(), download.intent.getComponent().getClassName());
        assertEquals(urls[1], download.intent.getStringExtra("location"));
        assertEquals(names[1], download.intent.getStringExtra("filename"));

        // The file is created before the result arrives because a result of 8 is expected to open
        // the downloaded file.
        File fetched = Screens.downloaded(names[1]);
        shadow.receiveResult(download.intent, 8, new Intent().putExtra("filename", names[1]));
        Screens.assertPdf(fetched, shadow.getNextStartedActivity());

        shadow.receiveResult(download.intent, 16, new Intent());
        // Code 16 shows alert_404 on these screens, whereas Journaux shows alert_notfound.
        assertTrue(Screens.dialogShows(R.string.alert_404));
    }

    /** The menu's ar item gives the Arabic file name on the next tap, fr the French one again. */
    private static void switchesLanguage(Class<? extends Activity> screen, String[] arabic, String[] french) {
        Activity activity = Robolectric.setupActivity(screen);
        shadowOf(activity).clickMenuItem(R.id.ar);
        // The filename extra of the Intent started by the row 3 tap shows which name array the
        // screen is using.
        tap(activity, 3);
        assertEquals(arabic[3], shadowOf(activity).getNextStartedActivity().getStringExtra("filename"));
        shadowOf(activity).clickMenuItem(R.id.fr);
        tap(activity, 3);
        assertEquals(french[3], shadowOf(activity).getNextStartedActivity().getStringExtra("filename"));
    }

    private static void tap(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(row);
    }
}
