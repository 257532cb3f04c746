/*
 * Drives DownloadPdf through Robolectric's shadow DownloadManager. Each test starts the activity
 * with a location extra and a filename extra, then checks the single request it enqueued. It then
 * sets a status on that request, broadcasts ACTION_DOWNLOAD_COMPLETE and reads the result the
 * activity finished with. The expected result codes are the DownloadManager status values
 * themselves: 8 for STATUS_SUCCESSFUL and 16 for STATUS_FAILED. The destination field carries the
 * request's destination URI from the helper to the success test.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadPdfTest {

    private static final String URL = "http://www.joradp.dz/TRV/FCom.pdf";

    /**
     * Set by download() from the enqueued request, so it holds a value only after that helper has
     * run in the same test.
     */
    private String destination;

    @Test
    public void successfulDownloadReturnsEightWithTheFileName() {
        DownloadPdf activity = download(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(activity.isFinishing());
        assertEquals(8, shadowOf(activity).getResultCode());
        assertEquals("FCom.pdf", shadowOf(activity).getResultIntent().getStringExtra("filename"));
        assertEquals(destination, shadowOf(activity).getResultIntent().getStringExtra("location"));
    }

    @Test
    public void failedDownloadReturnsSixteen() {
        DownloadPdf activity = download(DownloadManager.STATUS_FAILED);
        assertTrue(activity.isFinishing());
        assertEquals(16, shadowOf(activity).getResultCode());
    }

    @Test
    public void downloadEndingAfterTheUserLeftAndCameBackReturnsEight() {
        // Pausing and resuming before the broadcast checks that the completion still reaches the
        // activity after it left the foreground and came back.
        DownloadPdf activity = download(DownloadManager.STATUS_SUCCESSFUL, true);
        assertTrue(activity.isFinishing());
        assertEquals(8, shadowOf(activity).getResultCode());
    }

    private DownloadPdf download(int status) {
        return download(status, false);
    }

    /**
     * Starts DownloadPdf (paused and resumed first when asked), then plays the download service:
     * sets the status and broadcasts.
     */
    private DownloadPdf download(int status, boolean leaveAndComeBack) {
        Intent start = new Intent().putExtra("location", URL).putExtra("filename", "FCom.pdf");
        ActivityController<DownloadPdf> controller = Robolectric.buildActivity(DownloadPdf.class, start).setup();
        if (leaveAndComeBack) {
            controller.pause().resume();
        }
        DownloadPdf activity = controller.get();

        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must be enqueued, even after a pause and resume; getRequest(0) below
        // reads that one.
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        assertEquals(URL, shadowOf(request).getUri().toString());
        destination = shadowOf(request).getDestination().toString();
        // The request must target FCom.pdf in the public Downloads directory, the same folder that
        // Screens.downloaded() writes to.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FCom.pdf");
        assertEquals(target.getPath(), shadowOf(request).getDestination().getPath());

        // The status is set before the broadcast because the activity reads it when the broadcast
        // arrives; settle() then runs the queued main-thread work so that finishing and the result
        // can be observed.
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Screens.settle();
        return activity;
    }
}
