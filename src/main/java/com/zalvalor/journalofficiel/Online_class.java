/*
 * Shows a help or privacy page in a WebView, chosen by the pushed_icon extra on the launching
 * intent. onCreate stores that extra in pushedIcon, sets the title, and calls loadContent, which
 * checks connectivity and picks an English, Arabic or French URL from the device's display
 * language. With no connection it shows an info dialog instead. The options menu reloads the same
 * page in a chosen language or closes the screen. The drawer offers the same actions as the home
 * screen, except that help and privacy only open a new screen when switching to the other page. Ad
 * handling and start-up timing follow the activity lifecycle, as on the home screen.
 */
package com.zalvalor.journalofficiel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewStub;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.Locale;

public class Online_class extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set in onCreate and used by both loadContent and onOptionsItemSelected, which load pages
     * into it.
     */
    private WebView webView;
    private AdView adView;
    /**
     * Read from the intent in onCreate; "help" or "privacy" picks the page and title, and later
     * tells the menu and drawer which page is showing.
     */
    private String pushedIcon = null;

    /**
     * getDisplayLanguage names the language in the default locale itself, so an English locale
     * gives "English" and an Arabic one "العربية". Any other name, such as "Deutsch", loads the
     * French page, and a pushedIcon other than the two cases loads nothing.
     */
    private void loadContent(String pushedIcon) {
        // Without a network no URL is loaded, and only the info dialog appears.
        if (isNetworkAvailable()) {
            switch (pushedIcon) {
                case "help":

                    switch (Locale.getDefault().getDisplayLanguage()) {

                        case "English":
                            webView.loadUrl("https://docs.example/help_simplified.html");
                            break;
                        case "العربية":
                            webView.loadUrl("https://docs.example/ar/help_simplified.html");
                            break;
                        default:
                            webView.loadUrl("https://docs.example/fr/help_simplified.html");
                    }
                    break;
                case "privacy":

                    switch (Locale.getDefault().getDisplayLanguage()) {
                        case "English":
                            webView.loadUrl("https://docs.example/privacy_simplified.html");

                            break;
                        case "العربية":
                            webView.loadUrl("https://docs.example/ar/privacy_simplified.html");
                            break;
                        default:
                            webView.loadUrl("https://docs.example/fr/privacy_simplified.html");
                    }
                    break;
            }
        } else
            showNoConnectionDialog();


    }


    @SuppressLint("InflateParams") // We don't care about the root layout
    private void handleNavItem(int id) {
        switch (id) {

            case R.id.nav_update: {
                Intent intent = new Intent(this, Update_Data.class);
                startActivity(intent);
                break;
            }
            case R.id.nav_share: {
                // Build a App Invite message
                Intent inviteIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.journaux))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://invite.example/app"))
                        .build();
                startActivityForResult(inviteIntent, 0);
                break;
            }
            case R.id.nav_rate: {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.nav_feedback: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, JournalSources.adminEmails);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Journal Officiel App");

                intent.setType("message/rfc822");
                startActivity(intent);
                break;
            }

            case R.id.nav_like: {
                // Open the facebook app for Page or Group
                String pageGroupUrl = "https://www.facebook.com/ExamplePage";


                Uri uri = Uri.parse(pageGroupUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            }

            // Help opens a new help screen only when this one shows privacy; if help is already
            // showing, nothing happens except the drawer closing.
            case R.id.nav_help:

                switch (pushedIcon) {
                    case "privacy": {
                        // The new screen goes on top of this one, so Back returns to the privacy
                        // page.
                        Intent intent = new Intent(this, Online_class.class);
                        intent.putExtra("pushed_icon", "help");
                        startActivity(intent);


                    }

                    break;


                }

                break;


            // Mirrors the help case: a new privacy screen starts only when this one shows help.
            case R.id.nav_privacy:
                switch (pushedIcon) {

                    case "help": {
                        Intent intent = new Intent(this, Online_class.class);
                        intent.putExtra("pushed_icon", "privacy");
                        startActivity(intent);


                    }

                    break;

                }
                break;


            case R.id.nav_about: {
                LayoutInflater inflater = getLayoutInflater();

                AlertDialog aboutDialog = new AlertDialog.Builder(this).create();

                aboutDialog.setTitle(String.valueOf(R.id.nav_feedback));
                // Include the about layout
                aboutDialog.setView(inflater.inflate(R.layout.about, null));
                aboutDialog.setTitle(R.string.about);

                //When OK Button is clicked
                aboutDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                aboutDialog.show();
                break;
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        handleNavItem(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        drawer.closeDrawer(GravityCompat.START);
        return true;


    }


    /**
     * The info dialog is built from info_layout with the alert icon; its OK listener is empty, so
     * a click just dismisses it.
     */
    private void showNoConnectionDialog() {

        LayoutInflater inflater = getLayoutInflater();


        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Include the info layout
        alertDialog.setView(inflater.inflate(R.layout.info_layout, null));
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.setTitle(R.string.info);

        //When OK Button is clicked
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();


    }


    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; a missing service or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //test connection
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else
            return false;
    }

    @Override
    public void onBackPressed() {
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

        AppStartTrace.setLauncherActivityOnCreateTime("com.zalvalor.journalofficiel.Online_class");
        super.onCreate(savedInstanceState);
        // Reuses the activity_main layout, but the stub gets app_bar_help instead of app_bar_main,
        // and the toolbar, web view and ad view are looked up by their help ids.
        super.setContentView(R.layout.activity_main);
        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        stub.setLayoutResource(R.layout.app_bar_help);
        stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_help);
        setSupportActionBar(toolbar);


        webView = findViewById(R.id.help_webview);
        // Gets the ad view defined in the layout.
        adView = findViewById(R.id.adView_help);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        assert webView != null;
        // JavaScript is turned on so that scripted pages render; every URL this class loads is on
        // the docs.example site.
        webView.getSettings().setJavaScriptEnabled(true);
        // In the shown code, callers set this extra to "help" or "privacy"; a switch on a String
        // needs it to be non-null.
        pushedIcon = getIntent().getStringExtra("pushed_icon");

        // Any value other than the two cases leaves the activity's default title.
        switch (pushedIcon) {
            case "help":
                setTitle(getString(R.string.help));
                break;
            case "privacy":
                setTitle(getString(R.string.privacy));

        }

        // The content starts loading before the drawer is wired; loadContent only needs webView
        // and the connectivity check.
        loadContent(pushedIcon);

        // The drawer toggle is set up the same way as on the home screen, with syncState called
        // after the listener is added.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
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
    protected void onStart() {

        // Start time is recorded under this class's name, in the same way as on the home screen.
        AppStartTrace.setLauncherActivityOnStartTime("com.zalvalor.journalofficiel.Online_class");
        super.onStart();

    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalvalor.journalofficiel.Online_class");
        super.onResume();

        // The ad resumes after super.onResume and pauses before super.onPause; the null guards
        // skip these calls if no ad view was found.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // help_menu supplies the items handled below, including retour, en and ar; returning true
        // makes the menu show.
        getMenuInflater().inflate(R.menu.help_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // retour finishes the activity, which returns to whichever screen started it.
        if (id == R.id.retour) {
            finish();
        } else {

            // Any other item reloads the current page: en picks English, ar picks Arabic, and any
            // other id picks French. For example, pushedIcon "privacy" with ar loads
            // ar/privacy_simplified.html.
            if (isNetworkAvailable()) {

                switch (pushedIcon) {
                    case "help":

                        switch (id) {
                            case R.id.en:

                                webView.loadUrl("https://docs.example/help_simplified.html");
                                break;
                            case R.id.ar:
                                webView.loadUrl("https://docs.example/ar/help_simplified.html");
                                break;
                            default:
                                webView.loadUrl("https://docs.example/fr/help_simplified.html");
                        }
                        break;

                    case "privacy":

                        switch (id) {
                            case R.id.en:
                                webView.loadUrl("https://docs.example/privacy_simplified.html");
                                break;
                            case R.id.ar:
                                webView.loadUrl("https://docs.example/ar/privacy_simplified.html");
                                break;
                            default:
                                webView.loadUrl("https://docs.example/fr/privacy_simplified.html");
                        }
                        break;
                }




            } else showNoConnectionDialog();
        }
        // Returns true for every item, marking each one as handled.
        return true;
    }


}
