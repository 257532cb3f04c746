/*
 * Lists legal texts and, when one is tapped, opens its PDF from the public Downloads folder,
 * fetching it first if needed. A tap calls openItem, which picks the French or Arabic URL and
 * file-name arrays by useFrenchList and checks storage permission on newer systems. It then either
 * passes an existing file to openPdf or sends the URL and name to the DownloadPdf activity with
 * request code 2. onActivityResult opens the file when that activity reports success and shows a
 * not-found dialog on failure. The options menu sets the language flag, the drawer routes to
 * sharing, help, update, privacy, about, rating and feedback screens, and the lifecycle methods
 * keep the banner ad in step with the activity.
 */
package com.zalvalor.journalofficiel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class Codes extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Banner ad loaded in onCreate; onPause, onResume and onDestroy check it for null before
     * passing on the lifecycle event.
     */
    private AdView adView;
    /**
     * Reassigned to the public Downloads directory before each use, so no earlier value is relied
     * on.
     */
    private File downloadDir;
    /**
     * Chooses which pair of source arrays openItem reads; starts true and is changed only by
     * onOptionsItemSelected.
     */
    private boolean useFrenchList = true;
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Identifies the permission request; it differs from the activity request codes 0 and 2 used
     * elsewhere.
     */
    final int permissionRequestCode = 150;
    /**
     * Refilled on every openItem call and indexed by list position, so both arrays must stay
     * parallel to each other and to the rows of R.array.codes.
     */
    String[] pdfLocations;
    String[] pdfFileNames;

    /**
     * Builds a PDF view intent and tries two preferred viewer packages in order, pinning the
     * intent to the first one installed. Otherwise the system chooses the app, and a failure such
     * as no PDF handler is logged, reported to crash reporting and shown through showErrorDialog.
     */
    private void openPdf(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces any existing flags; the read grant lets the chosen viewer open the
        // URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (hasPackageActivity(intent, "com.adobe.reader")) {
            intent.setPackage("com.adobe.reader");
            startActivityForResult(intent, 0);
        } else if (hasPackageActivity(intent, "com.google.android.apps.pdfviewer")) {
            intent.setPackage("com.google.android.apps.pdfviewer");
            startActivityForResult(intent, 0);
        } else {

            // Only this unpinned launch is wrapped in try, because the pinned branches have
            // already confirmed that a matching activity exists.
            try {
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.log("crash at codes @loadf ");
                FirebaseCrash.report(e);
                showErrorDialog();
            }
        }
    }

    /**
     * Passes the URL and name as the "location" and "filename" extras; onActivityResult matches
     * request code 2 and reads "filename" back from the result.
     */
    private void startDownload(String url, String filename) {
        Intent downloadIntent = new Intent(this, DownloadPdf.class);

        downloadIntent.putExtra("location", url);
        downloadIntent.putExtra("filename", filename);
        startActivityForResult(downloadIntent, 2);
    }

    // Checks whether an activity of the given package can handle the intent
    private boolean hasPackageActivity(Intent targetIntent, String packageName) {
        // Lists every activity that can take the intent and stops at the first one from the given
        // package. For [a, target, b] the loop ends after index 1. An empty list returns false.
        List<ResolveInfo> activities = getPackageManager()
                .queryIntentActivities(targetIntent, PackageManager.GET_RESOLVED_FILTER);
        boolean found = false;
        int i = 0;
        while (i < activities.size() && !found) {
            ResolveInfo info = activities.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                found = true;
            }
            i++;
        }
        return found;
    }

    private void openItem(int position) {

        // The language flag decides which parallel arrays back the list positions.
        if (useFrenchList) {
            pdfLocations = JournalSources.legalTextUrls;
            pdfFileNames = JournalSources.legalTextFileNames;
        } else {
            pdfLocations = JournalSources.arabicLegalTextUrls;
            pdfFileNames = JournalSources.arabicLegalTextFileNames;
        }

        // Position 3 reads pdfLocations[3] and pdfFileNames[3]; a position past either array's end
        // throws ArrayIndexOutOfBoundsException.
        String url = pdfLocations[position];
        String filename = pdfFileNames[position];

        // SDK above LOLLIPOP_MR1 means API 23 or newer, where storage permission is granted at
        // runtime rather than at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The rationale check is true after an earlier denial without "don't ask again",
                // so the toast explains the need before the system prompt appears again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                    Toast.makeText(this, getResources().getString(R.string.permission_msg), Toast.LENGTH_LONG).show();
                }
                // The request is asynchronous, so nothing is opened for this tap.
                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
            } else {
                // The file is found by name alone, so an existing copy is reused without any
                // network access.
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(downloadDir, filename);
                Uri uri = Uri.fromFile(file);
                if (file.exists()) {
                    openPdf(uri);
                } else {
                    // Connectivity is checked only when the file is missing; offline users get the
                    // info dialog instead.
                    if (isNetworkAvailable()) {
                        startDownload(url, filename);
                    } else {
                        showInfoDialog();
                    }
                }
            }
        } else {

            // Same open-or-download path as the granted branch, without a permission check because
            // older systems grant it at install.
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, filename);
            Uri uri = Uri.fromFile(file);
            if (file.exists()) {
                openPdf(uri);
            } else {
                if (isNetworkAvailable()) {
                    startDownload(url, filename);
                } else {
                    showInfoDialog();
                }
            }
        }
    }

    /**
     * Maps a drawer item id to its action; an id matching no case does nothing.
     */
    @SuppressLint("InflateParams")
    private void handleNavigationItem(int viewId) {
        switch (viewId) {
            case R.id.nav_share:
                // The invite intent carries the app title, message and deep link; request code 0
                // is ignored by onActivityResult.
                Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.journaux))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://invite.example/share"))

                        .build();
                startActivityForResult(intent, 0);

                break;
            case R.id.nav_help:

                // Help and privacy open the same Online_class screen, which receives "help" or
                // "privacy" through the "pushed_icon" extra.
                Intent n_online_help = new Intent(this, Online_class.class);
                n_online_help.putExtra("pushed_icon", "help");
                startActivity(n_online_help);
                break;
            case R.id.nav_update:
                startActivity(new Intent(this, Update_Data.class));
                break;
            case R.id.nav_like:

                // Opens the page URL with whatever app handles ACTION_VIEW for it.
                Uri uri_page = Uri.parse("https://www.facebook.com/ExamplePage");
                Intent intent_page = new Intent(Intent.ACTION_VIEW);
                intent_page.setData(uri_page);
                startActivity(intent_page);
                break;

            case R.id.nav_privacy:
                Intent n_online_privacy = new Intent(this, Online_class.class);
                n_online_privacy.putExtra("pushed_icon", "privacy");
                startActivity(n_online_privacy);
                break;
            case R.id.nav_about:

                LayoutInflater aboutInflater = getLayoutInflater();
                // Inflated with a null parent because the dialog supplies its own container, which
                // is why the lint warning is suppressed.
                View aboutLayout = aboutInflater.inflate(R.layout.about, null);
                String title_about = String.valueOf(R.id.nav_feedback);
                AlertDialog.Builder builder = new AlertDialog.Builder(Codes.this);
                final AlertDialog myAlertDialog_about = builder.create();
                myAlertDialog_about.setTitle(title_about);
                myAlertDialog_about.setView(aboutLayout);
                // This later setTitle call replaces the earlier one, so the dialog shows
                // R.string.about.
                myAlertDialog_about.setTitle(R.string.about);
                // The listener is empty; clicking an AlertDialog button closes the dialog anyway.
                myAlertDialog_about.setButton(AlertDialog.BUTTON_POSITIVE,
                        getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                myAlertDialog_about.show();
                break;
            case R.id.nav_rate:
                Uri uri_rate = Uri.parse("market://details?id=" + getPackageName());
                Intent intent_rate = new Intent(Intent.ACTION_VIEW);
                intent_rate.setData(uri_rate);
                startActivity(intent_rate);

                break;
            case R.id.nav_feedback:
                // Recipients come from JournalSources.adminEmails; the message/rfc822 type points
                // the chooser at mail apps.
                Intent intent_mail = new Intent(Intent.ACTION_SEND);
                intent_mail.putExtra(android.content.Intent.EXTRA_EMAIL, JournalSources.adminEmails);
                intent_mail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Journal Officiel App");
                intent_mail.setType("message/rfc822");
                startActivity(intent_mail);
        }
    }

    /**
     * Returns true only when the connectivity service exists and an active network reports itself
     * connected. A null service or no active network gives false. It does not test whether the
     * server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        }
        return false;
    }

    @SuppressLint("InflateParams")
    private void showInfoDialog() {
        LayoutInflater infoInflater = getLayoutInflater();
        View infoLayout = infoInflater.inflate(R.layout.info_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Codes.this);
        final AlertDialog myAlertDialog = builder.create();

        myAlertDialog.setView(infoLayout);
        myAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        myAlertDialog.setTitle(R.string.info);

        myAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myAlertDialog.show();
    }

    /**
     * Shown when no app could open the PDF; the neutral button sends the user to a store search
     * for a PDF reader.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder_alert = new AlertDialog.Builder(Codes.this);
        final AlertDialog myAlertDialog_alert = builder_alert.create();
        myAlertDialog_alert.setTitle(R.string.alert);
        myAlertDialog_alert.setIcon(android.R.drawable.ic_dialog_alert);
        myAlertDialog_alert.setMessage(getResources().getString(R.string.alert_msg));

        myAlertDialog_alert.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myAlertDialog_alert.setButton(AlertDialog.BUTTON_NEUTRAL,
                getResources().getString(android.R.string.search_go),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent_alert = new Intent(Intent.ACTION_VIEW);
                        // Tries the store app's market scheme first; if that throws, for example
                        // because no store app exists, it falls back to the web search URL.
                        try {
                            intent_alert.setData(Uri.parse("market://search?q=pdf reader"));
                            startActivity(intent_alert);

                        } catch (Exception e) {
                            e.printStackTrace();
                            intent_alert.setData(Uri.parse("https://play.google.com/store/search?q=pdf reader"));
                            startActivity(intent_alert);

                        }

                    }
                });
        myAlertDialog_alert.show();
    }

    /**
     * Shown when DownloadPdf returns the failed status for request code 2.
     */
    private void show404Dialog() {
        AlertDialog.Builder builder_alert = new AlertDialog.Builder(Codes.this);
        final AlertDialog myAlertDialog_alert = builder_alert.create();
        myAlertDialog_alert.setTitle(R.string.alert);
        myAlertDialog_alert.setIcon(android.R.drawable.ic_dialog_alert);
        myAlertDialog_alert.setMessage(getResources().getString(R.string.alert_404));
        myAlertDialog_alert.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myAlertDialog_alert.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        handleNavigationItem(id);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        assert drawerLayout != null;
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2 && resultCode == DownloadManager.STATUS_SUCCESSFUL) {
            // The name returned in the result is resolved in Downloads, the same place openItem
            // checks.
            String filename = data.getStringExtra("filename");
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            Uri uri = Uri.fromFile(new File(downloadDir, filename));
            openPdf(uri);
        }
        if (requestCode == 2 && resultCode == DownloadManager.STATUS_FAILED) {
            show404Dialog();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        assert drawerLayout != null;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Records launch timing for the performance library's app-start trace; onStart and
        // onResume record their own points under the same class name.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalvalor.journalofficiel.Codes");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The toolbar and ad view live in the stubbed app_bar_codes layout, so they can be found
        // only after inflate().
        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        stub.setLayoutResource(R.layout.app_bar_codes);
        stub.inflate();
        Toolbar toolbar = findViewById(R.id.toolbar_codes);
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView_codes);
        AdRequest req = new AdRequest.Builder().build();
        adView.loadAd(req);

        // Row positions in this array are the indexes openItem uses in the URL and file-name
        // arrays.
        String[] item = getResources().getStringArray(R.array.codes);
        ListView listView = findViewById(android.R.id.list);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, item);
        assert listView != null;
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> openItem(position));

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawerLayout != null;
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
	public void onDestroy() {
	    // The ad is destroyed before the activity's own teardown.
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }

    /**
     * R.id.retour finishes the activity but still enters the switch. There, fr and ar set the
     * flag, and any other id, retour included, reaches default. On a device whose display language
     * is Arabic ("العربية"), tapping retour sets the flag to false and returns false. The return
     * value is the flag itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id ==R.id.retour) {
            finish();

        }
        switch (id) {
            case R.id.fr:
                useFrenchList = true;
                break;

            case R.id.ar:
                useFrenchList = false;
                break;

            default:
                String lang = Locale.getDefault().getDisplayLanguage();
                if (lang.equals("العربية")) {
                    useFrenchList = false;
                }
        }
        return useFrenchList;
    }
    
    @Override
	  public void onPause() {
	    // The ad is paused before the activity stops being visible.
	    if (adView != null) {
	      adView.pause();
	    }
	    super.onPause();
	  }
    
    @Override
    public void onResume() {

        // The timing is recorded before super.onResume(), and the ad resumes only after it.
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalvalor.journalofficiel.Codes");
    		
      super.onResume();
      if (adView != null) {
        adView.resume();
      }
    }  
    @Override
    protected void onStart() {

        // Records the onStart point of the app-start trace before the activity starts.
        AppStartTrace.setLauncherActivityOnStartTime("com.zalvalor.journalofficiel.Codes");
      super.onStart();   
    } 

}
