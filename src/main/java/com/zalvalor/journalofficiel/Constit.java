/*
 * Shows a list of titles from a string array and, on a tap, opens the matching PDF from the public
 * Downloads folder, or fetches it first. openListItem picks parallel URL and file name arrays from
 * JournalSources by the fr flag and checks the storage permission. It then either calls openPdf on
 * the local file or starts DownloadPdf for result with request code 2. onActivityResult closes
 * that loop: on a successful status it rebuilds the file path from the returned file name and
 * opens it, and on a failed status it shows a not-found dialog.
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
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"deprecation","unused"})
public class Constit extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Set to the public Downloads folder before each use. DownloadPdf asks the download manager to
    // write into this same folder, so a file fetched once is found here on a later tap.
    private File downloadDirectory;
    // Starts true, so the first taps read the french arrays. The fr and ar menu items set it, and
    // the default branch of onOptionsItemSelected can set it to false.
    private boolean fr = true;
    // Passed to requestPermissions together with PERMISSION_REQUEST_CODE when write access to
    // external storage has not been granted.
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final int PERMISSION_REQUEST_CODE = 150;
    private AdView mAdView;
    // Filled on every tap in openListItem. The two arrays are parallel, so one list position gives
    // both a URL and the file name it is saved under.
    String[] locations, filenames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports this activity's create time to the Firebase Performance app start trace before
        // the usual setup runs.
        AppStartTrace.setLauncherActivityOnCreateTime(Constit.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Inflates this screen's app bar into the shared main layout
        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        // The stub's layout must be set before inflate, and the toolbar looked up next exists only
        // after inflation.
        stub.setLayoutResource(R.layout.app_bar_constit);
        stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_constit);
        setSupportActionBar(toolbar);

        mAdView = findViewById(R.id.adView_constit);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is loaded each time the activity is created; onPause, onResume and
        // onDestroy pause, resume and release this same view.
        mAdView.loadAd(adRequest);

        // A row's position in this array is also the index into the URL and file name arrays, so
        // those arrays need at least as many entries.
        String[] values = getResources().getStringArray(R.array.constit);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, values);

        ListView listView = findViewById(android.R.id.list);
        assert listView != null;
        listView.setAdapter(adapter);
        // Only the position is passed on; the row text is not used to find the file.
        listView.setOnItemClickListener((parent, view, position, id) -> openListItem(position));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button; syncState makes the icon
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // Drawer item taps come back to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);

    }

    //Adding an options menu to the application
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is released before super.onDestroy, while the activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The retour item finishes the activity but still runs through the switch below; it has no
        // case there, so it reaches the default branch.
        int id = item.getItemId();

        //Return when pressing the Return button on the action bar
        if (id == R.id.retour) {
            finish();
        }

        // The flag is only read on the next list tap, so a change takes effect without reloading
        // the list.
        switch (id) {
            case R.id.fr:
                fr = true;
                break;
            case R.id.ar:
                fr = false;
                break;
            default:
                // For any other item the device language decides. getDisplayLanguage names the
                // default locale's language in that same locale, so only an Arabic-language device
                // returns the compared string and sets fr to false. A French device returns
                // another name and fr keeps its value.
                if (Locale.getDefault().getDisplayLanguage().equals("العربية"))
                    fr = false;
                break;
        }
        return fr;
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(Constit.class.getName());
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(Constit.class.getName());
        super.onStart();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        handleNavigationId(item.getItemId());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // The drawer is closed after the action starts, whatever the item was.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one downloadPdf uses. The result code is a DownloadManager status
        // constant set by DownloadPdf, not RESULT_OK.
        if (requestCode == 2) {
            if (resultCode == DownloadManager.STATUS_SUCCESSFUL) {
                String filename = data.getStringExtra("filename");
                // The path is rebuilt from the returned file name in the public Downloads folder,
                // where the download request saved it, rather than from the returned local URI.
                downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(downloadDirectory, filename);
                Uri uri = Uri.fromFile(file);
                openPdf(uri);
            }
        }

        if (requestCode == 2) {
            if (resultCode == DownloadManager.STATUS_FAILED) {
                // DownloadPdf reports this status for every outcome other than a successful one.
                showNotFoundDialog();
            }
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // An open drawer takes the back press, so the activity is only left once the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // Turns the tapped row into a URL and file name, then opens the file already on disk,
    // downloads it, or reports that there is no network. Example: with fr still true and position
    // 3, it reads frenchJournalUrls[3] and frenchJournalFileNames[3]. If Downloads already holds
    // that file name, the PDF opens with no network use.
    private void openListItem(int position) {
        if (fr) {
            locations = JournalSources.frenchJournalUrls;
            filenames = JournalSources.frenchJournalFileNames;
        } else {
            locations = JournalSources.arabicJournalUrls;
            filenames = JournalSources.arabicJournalFileNames;
        }

        // Throws ArrayIndexOutOfBoundsException if the chosen arrays are shorter than the
        // displayed list.
        String location = locations[position];
        String filename = filenames[position];

        //Checking the version of the SDK installed on the device for permissions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The explanation toast appears only when the system says the user has refused
                // before.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, getResources().getString(R.string.permission_msg),
                            Toast.LENGTH_LONG).show();
                }
                // After the request this call returns without opening anything, so the item has to
                // be tapped again once permission is granted.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            } else {
                downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(downloadDirectory, filename);
                Uri uri = Uri.fromFile(file);
                // An existing file with that name is opened as it is, and no download is started.
                if (file.exists()) {
                    openPdf(uri);
                } else {
                    // Without a connected network no download is attempted and only the info
                    // dialog is shown.
                    if (isNetworkAvailable()) {
                        downloadPdf(location, filename);
                    } else {
                        showNoConnectionDialog();
                    }
                }
            }
        } else {
            // Before Android 6.0 the permission is granted at installation, so the same
            // open-or-download steps run without a check.
            downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDirectory, filename);
            Uri uri = Uri.fromFile(file);
            if (file.exists()) {
                openPdf(uri);
            } else {
                if (isNetworkAvailable()) {
                    downloadPdf(location, filename);
                } else {
                    showNoConnectionDialog();
                }
            }
        }
    }

    //Opens the PDF, preferring Adobe Reader or Google PDF Viewer when one of them can handle it.
    private void openPdf(Uri uri) {
        // Read permission is granted to the chosen viewer so it may open the file URI it receives.
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(uri, "application/pdf");
        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Each preferred viewer is targeted only if the package manager lists one of its
        // activities for this intent, so setPackage never names an app that cannot open it.
        if (isHandledByPackage(target, "com.adobe.reader")) {
            target.setPackage("com.adobe.reader");
            startActivityForResult(target, 0);
        } else if (isHandledByPackage(target, "com.google.android.apps.pdfviewer")) {
            target.setPackage("com.google.android.apps.pdfviewer");
            startActivityForResult(target, 0);
        } else {
            try {
                // With no package set the system picks a viewer. If none can handle PDFs the start
                // throws, and the error dialog offers a store search for a reader.
                startActivityForResult(target, 0);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog();
            }
        }
    }

    //Whether an activity of the given package can handle the intent
    private boolean isHandledByPackage(Intent intent, String packageName) {
        PackageManager packageManager = getPackageManager();
        // GET_RESOLVED_FILTER only adds filter details; matching is done on each returned
        // activity's package name.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        boolean resolved = false;
        // The loop stops at the first match, and an empty list leaves the result false.
        for (int i = 0; i < resInfos.size() && !resolved; i++) {
            ResolveInfo info = resInfos.get(i);
            resolved = info.activityInfo.packageName.equals(packageName);
        }
        return resolved;
    }

    //Call Download Class
    private void downloadPdf(String url, String filename) {
        // DownloadPdf reads these two extras, and request code 2 sends its result back to
        // onActivityResult.
        Intent i = new Intent(this, DownloadPdf.class);
        i.putExtra("location", url);
        i.putExtra("filename", filename);
        startActivityForResult(i, 2);
    }

    @SuppressLint("InflateParams")
    private void handleNavigationId(int id) {
        // Runs the action for a drawer item; ids with no case do nothing.
        switch (id) {
            case R.id.nav_share:
                Intent shareIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.journaux))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://invite.example/app"))
                        .build();
                // Started for result with code 0, which onActivityResult does not act on because
                // it only handles code 2.
                startActivityForResult(shareIntent, 0);
                break;
            case R.id.nav_like:
                Uri pageUri = Uri.parse("https://www.facebook.com/example.page");
                Intent likeIntent = new Intent(Intent.ACTION_VIEW);
                likeIntent.setData(pageUri);
                // Opens the page in whichever app handles the link.
                startActivity(likeIntent);
                break;
            case R.id.nav_update:
                startActivity(new Intent(this, Update_Data.class));
                break;
            case R.id.nav_rate:
                // Opens this app's own store listing through the market scheme, using the package
                // name read at run time.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(uri);
                startActivity(goToMarket);
                break;
            case R.id.nav_feedback:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, JournalSources.adminEmails);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Journal Officiel App");
                // The message/rfc822 type directs the send to email apps; recipients come from
                // JournalSources.adminEmails.
                intent.setType("message/rfc822");
                startActivity(intent);
                break;
            case R.id.nav_help:
                Intent helpIntent = new Intent(this, Online_class.class);
                // Online_class picks its content from the pushed_icon extra. Help and privacy open
                // the same activity and differ only in this value.
                helpIntent.putExtra("pushed_icon", "help");
                startActivity(helpIntent);
                break;
            case R.id.nav_privacy:
                Intent privacyIntent = new Intent(this, Online_class.class);
                privacyIntent.putExtra("pushed_icon", "privacy");
                startActivity(privacyIntent);
                break;
            case R.id.nav_about:
                LayoutInflater inflater = getLayoutInflater();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final AlertDialog alert = builder.create();
                alert.setTitle(String.valueOf(R.id.nav_feedback));
                // Inflated without a parent because the dialog supplies its own container.
                View view = inflater.inflate(R.layout.about, null);
                alert.setView(view);
                alert.setTitle(R.string.about);
                // The listener is empty, so pressing OK just closes the dialog.
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                        (dialog, which) -> {

                        });

                alert.show();
                break;
        }
    }

    //Connectivity Check Function
    private boolean isNetworkAvailable() {
        // Returns true only when the connectivity service exists and its active network is
        // connected. A missing service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private void showNoConnectionDialog() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert = builder.create();
        // The message comes from the info layout, shown under the info title with the alert icon.
        View view = inflater.inflate(R.layout.info_layout, null);
        alert.setView(view);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(R.string.info);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                (dialog, which) -> {

                });

        alert.show();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.alert);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(getResources().getString(R.string.alert_msg));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                (dialog, which) -> {

                });

        // The neutral button searches the store app for a PDF reader through the market scheme. If
        // no app handles that scheme, it runs the same search on the web store page instead.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.search_go),
                (dialog, which) -> {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        storeIntent.setData(Uri.parse("market://search?q=pdf reader"));
                        startActivity(storeIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        storeIntent.setData(Uri.parse("https://play.google.com/store/search?q=pdf reader"));
                        startActivity(storeIntent);
                    }
                });

        alertDialog.show();
    }

    // Shown when DownloadPdf returns a failed status, with the alert_404 message.
    private void showNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.alert);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(getResources().getString(R.string.alert_404));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                (dialog, which) -> {

                });

        alertDialog.show();
    }

}
