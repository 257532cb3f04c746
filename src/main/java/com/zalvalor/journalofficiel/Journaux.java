/*
 * Lets the user pick a journal language, year and issue number, then opens the matching PDF from
 * the public Downloads folder, downloading it first when it is missing. In onCreate, year labels
 * and their issue counts are loaded from YearDbManager into two parallel lists that drive the year
 * spinner, and every year change rebuilds the issue spinner. ouvrir_button runs the main chain:
 * getSourceBase picks the server folder and file prefix, getFileNames turns them into a remote
 * address and a local name, and then either openPdfFile runs at once or startDownload launches
 * DownloadPdf. DownloadPdf's result comes back through onActivityResult, which opens the file or
 * reports it missing. Drawer items, ads, analytics and the storage permission request run
 * alongside this flow.
 */
package com.zalvalor.journalofficiel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the selection screen and the navigation drawer; onCreate registers it as the
 * drawer's item listener, so every drawer tap reaches onNavigationItemSelected.
 */
public class Journaux extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    protected FirebaseAnalytics analytics;
    /**
     * A single bundle used for both onCreate analytics events, with its ITEM_NAME overwritten
     * between them.
     */
    protected Bundle analyticsParams;

    private AdView adView;
    private RadioGroup langRadioGroup;

    /**
     * Opened in onCreate and read only there; onPause and onDestroy both close it.
     */
    private YearDbManager journalIndex;

    /**
     * Filled together from the same entries, so index i of yearLabels is the text shown at spinner
     * position i and index i of yearValues is that year's journal count.
     */
    private final LinkedList<String> yearLabels = new LinkedList<>();
    private final LinkedList<Integer> yearValues = new LinkedList<>();


    // public Downloads directory where the journals are stored
    private File downloadDir;

    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Because this is final with a constant initializer, it is a compile-time constant, which the
     * case label in onRequestPermissionsResult requires.
     */
    private final int permissionRequestCode = 150;

    /**
     * Despite its name, it holds the journal count of the chosen year, which sizes the issue list.
     */
    private Integer selectedYear;
    /**
     * Each year change replaces this adapter and countList with new objects rather than updating
     * them.
     */
    private ArrayAdapter countAdapter;
    private LinkedList<Integer> countList;

    private Spinner yearSpinner = null;
    private Spinner countSpinner = null;

    /**
     * build the remote base location and the file prefix
     * @param langId which language selected
     * @param year which year selected
     * @param count which journal selected
     * @return pair of base location and file prefix
     */
    private Pair<String, String> getSourceBase(final int langId, String year, String count) {
        // Stays null for any language id other than the two buttons, and callers receive that null
        // as it is.
        Pair<String, String> pair = null;

        // both parts of 1962 are stored under the 1962 folder
        if (year.equalsIgnoreCase("1962.1"))
            year = "1962";
        // This normalising also has to happen before the parsing below, since Integer.parseInt
        // would throw NumberFormatException on the dotted labels.
        if (year.equalsIgnoreCase("1962.2"))
            year = "1962";

        // langId is the checked radio button id; French always maps to the French folder with
        // prefix "F".
        switch (langId) {
            case R.id.jrn_fr_button://FR
                pair = Pair.create("http://www.joradp.dz/FTP/Jo-Francais/", "F");
                break;
            case R.id.jrn_ar_button://AR
                // Arabic issues come from the Arabic folder only from 1964 issue 44 on, and
                // earlier ones fall back to the French folder and prefix. For example, AR with
                // "1964"/"43" gives "F", "1964"/"44" gives "A", and any "1963" issue gives "F".
                if (Integer.parseInt(year) < 1964) {
                    pair = Pair.create("http://www.joradp.dz/FTP/Jo-Francais/", "F");
                } else
                if ((Integer.parseInt(year) == 1964) && (Integer.parseInt(count) <= 43)) {
                    pair = Pair.create("http://www.joradp.dz/FTP/Jo-Francais/", "F");
                } else {
                    pair = Pair.create("http://www.joradp.dz/FTP/Jo-arabe/", "A");
                }
                break;
            default:

        }
        return pair;
    }

    /**
     * builds the remote address and the local file name of a journal
     * @param year which year selected
     * @param count which journal selected
     * @param fullPathServer the base location on the server and the file prefix
     * @return the pair of remote address and local filename
     */
    private Pair<String, String> getFileNames(final String year, final String count, final Pair fullPathServer) {
        // The name is the language prefix, then the year, then the issue padded to three digits;
        // the remote address adds the base location and a year folder. The result is null when the
        // count length matches no case, such as four digits, or three digits under "1962.2".
        Pair<String, String> pair = null;
        switch (year) {
            // The second half of 1962 is stored in folder "1962" with a 9 in the hundreds place,
            // so issue 5 becomes "1962905" and issue 12 becomes "1962912".
            case "1962.2":
                switch (count.length()) {
                    case 1:
                        // substring(0, 4) drops the ".2" suffix, so only "1962" enters the name
                        // and the folder is written out explicitly.
                        pair = Pair.create(fullPathServer.first + "1962/" + fullPathServer.second + (year.substring(0, 4) + "90" + count + ".pdf"), fullPathServer.second + (year.substring(0, 4) + "90" + count + ".pdf"));
                        break;
                    case 2:
                        pair = Pair.create(fullPathServer.first + "1962/" + fullPathServer.second + (year.substring(0, 4) + "9" + count + ".pdf"), fullPathServer.second + (year.substring(0, 4) + "9" + count + ".pdf"));
                        break;

                }
                break;
            // The first half is padded like any other year but stored in folder "1962"; issue 7
            // with prefix "F" gives the local name "F1962007.pdf".
            case "1962.1":
                switch (count.length()) {
                    case 1:
                        pair = Pair.create(fullPathServer.first + "1962/" + fullPathServer.second + (year.substring(0, 4) + "00" + count + ".pdf"), fullPathServer.second + (year.substring(0, 4) + "00" + count + ".pdf"));
                        break;
                    case 2:
                        pair = Pair.create(fullPathServer.first + "1962/" + fullPathServer.second + (year.substring(0, 4) + "0" + count + ".pdf"), fullPathServer.second + (year.substring(0, 4) + "0" + count + ".pdf"));
                        break;
                    case 3:
                        pair = Pair.create(fullPathServer.first + "1962/" + fullPathServer.second + (year.substring(0, 4) + count + ".pdf"), fullPathServer.second + (year.substring(0, 4) + count + ".pdf"));
                        break;
                    default:
                }
                break;

            // Example: year "1975", count "7" and base pair (B, "F") give remote B +
            // "1975/F1975007.pdf" and local "F1975007.pdf"; count "123" gives "F1975123.pdf".
            default:
                switch (count.length()) {
                    case 1:
                        pair = Pair.create(fullPathServer.first + year + "/" + fullPathServer.second + (year + "00" + count + ".pdf"), fullPathServer.second + (year + "00" + count + ".pdf"));
                        break;
                    case 2:
                        pair = Pair.create(fullPathServer.first + year + "/" + fullPathServer.second + (year + "0" + count + ".pdf"), fullPathServer.second +  (year + "0" + count + ".pdf"));
                        break;
                    case 3:
                        pair = Pair.create(fullPathServer.first + year + "/" + fullPathServer.second + (year + count + ".pdf"), fullPathServer.second + (year + count + ".pdf"));
                        break;
                    default:
                }

        }
        return pair;
    }

    /**
     * Tries two preferred viewer packages in order, pinning the intent to whichever is installed,
     * and otherwise lets the system choose. Only that last path is wrapped, so when no activity
     * handles it the exception leads to the dialog suggesting a PDF reader.
     */
    private void openPdfFile(final Uri path) {
        Intent intentOpen = new Intent(Intent.ACTION_VIEW);
        intentOpen.setDataAndType(path, "application/pdf");
        // Lets the chosen viewer read the file URI passed in the data.
        intentOpen.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The package is checked before setPackage so the intent is never pinned to an app that
        // cannot resolve it.
        if (hasActivityForPackage(intentOpen, "com.adobe.reader")) {
            intentOpen.setPackage("com.adobe.reader");
            startActivity(intentOpen);
        }else if (hasActivityForPackage(intentOpen, "com.google.android.apps.pdfviewer")) {
            intentOpen.setPackage("com.google.android.apps.pdfviewer");
            startActivity(intentOpen);
        } else
        {
            try {
                startActivity(intentOpen);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.log("crash at jrn loadp");
                showPdfReaderMissingDialog();
            }
        }

    }

    /**
     * DownloadPdf receives the address and local name as "location" and "filename" extras. Request
     * code 1 sets it apart from the invite's 0, and its result code is handled in
     * onActivityResult.
     */
    private void startDownload(String address, String filename) {
        Intent downloadIntent = new Intent(this, DownloadPdf.class);
        downloadIntent.putExtra("location", address);
        downloadIntent.putExtra("filename", filename);
        startActivityForResult(downloadIntent, 1);
    }

    private boolean hasActivityForPackage(Intent origIntent, String packageName) {
        // Lists every activity that resolves the intent; the loop stops at the first exact package
        // name match, and an empty list gives false.
        final List<ResolveInfo> activityIntentList = getPackageManager().queryIntentActivities(origIntent,
                PackageManager.GET_RESOLVED_FILTER);
        boolean found = false;
        for (int i = 0; i < activityIntentList.size() && !found; ++i) {
            ResolveInfo candidateInfo = activityIntentList.get(i);
            if (candidateInfo.activityInfo.packageName.equals(packageName)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Builds issue numbers from count down to 1 so the newest issue comes first in the spinner.
     * Inserting at index c appends, because the list holds c items at that point. For example, 3
     * gives [3, 2, 1], and 0 or a negative count gives an empty list.
     */
    private LinkedList<Integer> buildCountList(int count) {
        LinkedList<Integer> countList = new LinkedList<Integer>();
        for (int c = 0; c < count; c++) {
            countList.add(c, count - c);
        }
        return countList;
    }

    /**
     * The about layout is inflated with a null parent because the dialog attaches the view itself,
     * which is why the inflate lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    private void handleDrawerItem(int id) {
        // reacts to the selected drawer item
        switch (id) {
            case R.id.nav_share:
                // invites others to install the app
                Intent invite = new AppInviteInvitation.IntentBuilder(getString(R.string.journaux)).setMessage(getString(R.string.invitation_message)).setDeepLink(Uri.parse("https://links.example/invite")).build();
                // Request code 0; the invite's result also arrives in onActivityResult, which
                // checks only the result code.
                startActivityForResult(invite, 0);
                break;

            case R.id.nav_help:
                // Online_class serves both help and privacy, told apart by the "pushed_icon" extra
                // value.
                Intent online_help = new Intent(Journaux.this, Online_class.class);
                online_help.putExtra("pushed_icon", "help");
                startActivity(online_help);
                break;

            case R.id.nav_privacy:
                Intent online_privacy = new Intent(Journaux.this, Online_class.class);
                online_privacy.putExtra("pushed_icon", "privacy");
                startActivity(online_privacy);
                break;

            case R.id.nav_feedback:
                // The message/rfc822 type steers the chooser toward email apps; the recipients
                // come from JournalSources.adminEmails.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, JournalSources.adminEmails);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Journal Officiel App");
                emailIntent.setType("message/rfc822");
                startActivity(emailIntent);
                break;

            case R.id.nav_about:
                LayoutInflater inflater = getLayoutInflater();
                final AlertDialog showDialog = new AlertDialog.Builder(this).create();
                showDialog.setTitle(String.valueOf(R.id.nav_feedback));
                View dialogLayout = inflater.inflate(R.layout.about, null);
                showDialog.setView(dialogLayout);

                showDialog.setTitle(R.string.about);
                showDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                showDialog.show();
                break;

            case R.id.nav_rate:
                String appPackageName = getPackageName();
                // Opens this app's own store page through the market scheme, using the package
                // name read at run time.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                break;

            case R.id.nav_like:
                Uri uri = Uri.parse("https://www.facebook.com/example.page");
                Intent fbIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(fbIntent);
                break;

            case R.id.nav_update:
                Intent intent = new Intent(Journaux.this, Update_Data.class);
                startActivity(intent);
                break;

            default:

        }
    }

    //called when all failed, no PDF_Reader installed
    private void showPdfReaderMissingDialog() {
        // Shown when no activity can display the PDF. The neutral button searches the store app
        // for a PDF reader and, if that launch throws, repeats the same search at the web store
        // address so a browser can handle it.
        final AlertDialog searchDialog = new AlertDialog.Builder(this).create();

        searchDialog.setTitle(R.string.alert);

        searchDialog.setIcon(android.R.drawable.ic_dialog_alert);

        searchDialog.setMessage(getResources().getString(R.string.alert_msg));
        searchDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        searchDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(android.R.string.search_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent googleSearch = new Intent(Intent.ACTION_VIEW);
                try {
                    googleSearch.setData(Uri.parse("market://search?q=pdf reader"));
                    startActivity(googleSearch);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.log("crash at jrn market search");
                    googleSearch.setData(Uri.parse("https://play.google.com/store/search?q=pdf reader"));
                    startActivity(googleSearch);
                }
            }
        });
        searchDialog.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * ConnectivityManager or no active network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ((networkInfo != null) && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }



    /**
     * Shown by ouvrir_button when the file is not stored locally and there is no connection, so
     * nothing can be fetched.
     */
    private void showInfoDialog() {
        LayoutInflater inflater = getLayoutInflater();

         final AlertDialog showDialog = new AlertDialog.Builder(this).create();
        View dialogLayout = inflater.inflate(R.layout.info_layout, null);
        showDialog.setView(dialogLayout);

        showDialog.setIcon(android.R.drawable.ic_dialog_alert);

        showDialog.setTitle(R.string.info);

        showDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        showDialog.show();
    }


    /**
     * Shown when DownloadPdf returns STATUS_FAILED.
     */
    private void showNotFoundDialog() {
        final AlertDialog showDialog = new AlertDialog.Builder(this).create();

        showDialog.setTitle(R.string.alert);

        showDialog.setIcon(android.R.drawable.ic_dialog_alert);

        showDialog.setMessage(getResources().getString(R.string.alert_notfound));
        showDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        showDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        handleDrawerItem(item.getItemId());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // The drawer closes after every item, including items that start another activity.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        /*
        case corresponding download actions in DownloadPdf
         */
        if (resultCode == DownloadManager.STATUS_SUCCESSFUL) {//download completed
            // DownloadPdf returns DownloadManager status constants as result codes. On success,
            // the returned "filename" extra is resolved in the public Downloads folder, the same
            // place ouvrir_button checks, so a later tap opens the stored copy without
            // downloading. Results whose code matches neither status are ignored.
            String filename = data.getStringExtra ("filename");
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, filename);
            Uri path = Uri.fromFile(file);
            openPdfFile(path);
        }
        if(resultCode == DownloadManager.STATUS_FAILED) {
            showNotFoundDialog();
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace marks for onCreate, onStart and onResume are each set first in their
        // method, before the super call.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalvalor.journalofficiel.Journaux");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Replaces the stub with the app bar layout; views from that layout exist in the hierarchy
        // only after inflate().
        ViewStub view_stub = findViewById(R.id.view_stub);
        assert view_stub != null;
        view_stub.setLayoutResource(R.layout.app_bar_journal);
        view_stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_journal_tc);
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView_journal);
        AdRequest.Builder adbuilder = new AdRequest.Builder();

        // Start loading the ad in the background.
        AdRequest adRequest = adbuilder.build();

        adView.loadAd(adRequest);


        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        // Logs one SELECT_CONTENT event per language button, each named by that button's resource
        // name.
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getResourceName(R.id.jrn_ar_button));
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsParams);
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getResourceName(R.id.jrn_fr_button));

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsParams);

        langRadioGroup = findViewById(R.id.lang_radiogroup);
        final TextView maxLabel = findViewById(R.id.max_journaux);

        yearSpinner = findViewById(R.id.year_spinner);//1st spinner

        RadioButton fr_button = findViewById(R.id.jrn_fr_button);//FR
        RadioButton ar_button = findViewById(R.id.jrn_ar_button);//AR
        countSpinner = findViewById(R.id.nbr_spinner);

        //only considering AR/FR
        if (Locale.getDefault().getDisplayLanguage().equals("\u0627\u0644\u0639\u0631\u0628\u064a\u0629")) {
            assert ar_button != null;
            ar_button.setChecked(true);// Arabic locale
        } else {
            assert fr_button != null;
            fr_button.setChecked(true);//French the others
        }

        journalIndex = new YearDbManager(this);

        // Loaded once at start, and the order of loadEntries sets the year spinner's order.
        for (JournalSources.YearEntry yearEntry : journalIndex.loadEntries()) {
            yearLabels.add(yearEntry.getYear());
            yearValues.add(yearEntry.getJournalCount());
        }
 
        ArrayAdapter yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearLabels);
        yearSpinner.setAdapter(yearAdapter);
        // The first entry seeds the issue list, so the index must hold at least one year; an empty
        // list makes get(0) throw.
        selectedYear = yearValues.get(0);
        countList = buildCountList(selectedYear);
        countAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countList);
        countSpinner.setAdapter(countAdapter);

        // Each year change shows that year's issue count in the label and installs a new adapter,
        // which resets the issue spinner to the new range.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                assert maxLabel != null;
                maxLabel.setText(String.valueOf(yearValues.get(yearSpinner.getSelectedItemPosition())));
                selectedYear = yearValues.get(yearSpinner.getSelectedItemPosition());
                countList = buildCountList(selectedYear);
                countAdapter = new ArrayAdapter(Journaux.this, android.R.layout.simple_spinner_dropdown_item, countList);
                countSpinner.setAdapter(countAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                assert maxLabel != null;
                // With nothing selected, the label falls back to the first entry's count.
                maxLabel.setText(String.valueOf(yearValues.get(0)));
            }
        });


        // to make hamburger drawer go
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's menu icon to the drawer; syncState below matches the icon to the
        // drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        assert drawer != null;
        drawer.addDrawerListener(toggle);

        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_journal, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is released and the index closed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        journalIndex.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back menu item finishes the activity, but the call still passes through to super.
        if (item.getItemId() == R.id.retour) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        journalIndex.close();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Only the storage request is handled. A grant shows a short toast, while a denial
                // or an empty result, as after a cancelled request, shows the explanatory message.
                // The tap that triggered the request is not retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "permission granted that's ok!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_msg), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalvalor.journalofficiel.Journaux");
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zalvalor.journalofficiel.Journaux");
        super.onStart();

    }

    public void ouvrir_button(View view) {

        // Both spinners are read as their displayed text, so the year may carry ".1" or ".2",
        // which both helpers expect.
        Pair<String, String> sourceData =
                getSourceBase(langRadioGroup.getCheckedRadioButtonId(),yearSpinner.getSelectedItem().toString(),countSpinner.getSelectedItem().toString());

        Pair<String, String> file =
                getFileNames(yearSpinner.getSelectedItem().toString(), countSpinner.getSelectedItem().toString(), sourceData);

        String journalLocation = file.first;
        String filename = file.second;

        // From API 23 on, writing to shared storage needs a runtime grant. Without it, this only
        // requests the permission and returns, so nothing opens until the user taps again; older
        // versions go straight to the file check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file_exist = new File(downloadDir, filename);

                Uri path = Uri.fromFile(file_exist);
                // An existing local copy opens without any network use; only a missing file is
                // downloaded.
                if (file_exist.exists()) {
                        openPdfFile(path);
                    } else {
                    if (isNetworkConnected()) {
                        startDownload(journalLocation, filename);
                    } else
                        showInfoDialog();
                }

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, getResources().getString(R.string.permission_msg), Toast.LENGTH_LONG).show();
                }

                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
            }

        } else {
            // Same lookup as above, without a permission check, because these versions grant
            // storage access at install time.
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file_exist = new File(downloadDir, filename);

            Uri path = Uri.fromFile(file_exist);

            if (file_exist.exists()) {
                    openPdfFile(path);
                } else {
                if (isNetworkConnected()) {
                    startDownload(journalLocation, filename);
                } else
                    showInfoDialog();
            }
        }
    }


}
