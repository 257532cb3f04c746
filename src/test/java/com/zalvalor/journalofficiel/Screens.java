/*
 * Holds helpers that the screen tests share to set up and observe the Robolectric environment.
 * They grant the storage permission, drop the active network, create files in the public Downloads
 * folder and advance the paused main looper. dialogShows() searches the latest dialog's view tree
 * for a string resource's text.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** What the tests of several screens share. */
final class Screens {

    /**
     * Advances the main looper by one second, running posted messages and short delays, such as
     * selection listeners and broadcast receivers, that the tests wait on.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's animation as frames would: Robolectric draws nothing, so nothing else does. */
    static boolean drawerOpenAfterFrames(DrawerLayout drawer) {
        // 60 frames of 16 ms cover about one second; computeScroll() moves the drawer's scroller
        // each frame, as drawing would on a device.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the tests stand for being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A file already in the public Downloads folder. */
    static File downloaded(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs() is ignored because the folder may already exist; createNewFile()
        // must succeed, so creating the same name twice in one test fails the assertion.
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    /** The Intent views this file as a PDF. */
    static void assertPdf(File file, Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data must equal the plain file URI built by Uri.fromFile for that file.
        assertEquals(Uri.fromFile(file), view.getData());
    }

    /** Whether the dialog shown last is showing with this text in it, from a string or layout. */
    static boolean dialogShows(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing; a dismissed dialog gives false even
        // if its text matches.
        return dialog != null && dialog.isShowing()
                && holds(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text));
    }

    private static boolean holds(View view, String text) {
        // Searches the view tree depth-first; a TextView matches only on its exact full text, not
        // on a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
