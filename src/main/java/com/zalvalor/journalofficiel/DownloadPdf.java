/*
 * Downloads one file for Constit and returns the outcome as the activity result. onCreate reads
 * the location and filename extras, enqueues a DownloadManager request that saves the file under
 * that name in the public Downloads folder, and keeps the returned id. A receiver handles
 * download-complete broadcasts by querying that id and then calling finishWithResult, which sets
 * the result and finishes. The receiver is registered in onResume and unregistered in onPause, in
 * onDestroy and on completion.
 */
package com.zalvalor.journalofficiel;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewStub;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.perf.metrics.AppStartTrace;

public class DownloadPdf extends AppCompatActivity {

    private BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * The id returned by enqueue; the receiver's query filters by it so the status read belongs to
     * this request.
     */
    private long downloadId;
    private String localUri, fileName;
    Intent resultIntent;
    String location;
    private AdView mAdView;

    @Override
    public void onCreate (Bundle savedInstanceState){
        AppStartTrace.setLauncherActivityOnCreateTime(DownloadPdf.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        stub.setLayoutResource(R.layout.app_bar_download);
        stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_download);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        location = intent.getStringExtra("location");
        fileName = intent.getStringExtra("filename");

        mAdView = findViewById(R.id.adView_download);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(location));
        // Saving under fileName in public Downloads is what lets Constit find the file later by
        // name alone.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName);
        downloadId = downloadManager.enqueue(request);
        // The receiver is only created here and registered in onResume, so it must exist before
        // the first onResume.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action =intent.getAction();
                if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // If the query returns no row, the cursor is closed and the activity keeps
                    // waiting without finishing.
                    if (c.moveToFirst()){
                        // Any status other than successful, such as running or paused, is reported
                        // as failed.
                        if(DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))){
                            localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            c.close();
                            // Once unregistered here, the later unregister calls in onPause and
                            // onDestroy throw, which is why those calls are wrapped in try.
                            unregisterReceiver(downloadReceiver);
                            finishWithResult(localUri, DownloadManager.STATUS_SUCCESSFUL);
                        } else {
                            c.close();
                            unregisterReceiver(downloadReceiver);
                            finishWithResult(null, DownloadManager.STATUS_FAILED);
                        }
                    } else {
                        c.close();
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy(){
        if (downloadReceiver != null) {
            // Catches the IllegalArgumentException that unregisterReceiver throws when the
            // receiver is no longer registered.
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregistered while paused, so completion broadcasts are only handled while the activity
        // is in the foreground.
        if (downloadReceiver != null){
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(DownloadPdf.class.getName());
        super.onResume();
        // Registered on every resume, since onPause unregisters it.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(DownloadPdf.class.getName());
        super.onStart();
    }

    /**
     * The int is used as the result code: STATUS_SUCCESSFUL (8) for success and STATUS_FAILED (16)
     * for any other status, values that Constit checks in onActivityResult.
     */
    private void finishWithResult(String result, int resultCode){
        resultIntent = new Intent();
        if (resultCode == DownloadManager.STATUS_SUCCESSFUL) {
            // Constit reads only the filename extra; the local URI travels alongside it under
            // location.
            resultIntent.putExtra("location", result);
            resultIntent.putExtra("filename", fileName);
            setResult(DownloadManager.STATUS_SUCCESSFUL, resultIntent);
            finish();
        } else {
            // On failure the result intent carries no extras.
            setResult(DownloadManager.STATUS_FAILED, resultIntent);
            finish();
        }
    }

}
