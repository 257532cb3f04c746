/*
 * Shows one of two fixed web pages in a WebView, chosen by the device's display language and
 * switchable from the options menu. Each load first checks for a connected network and shows an
 * info dialog when there is none, leaving the WebView as it was. The drawer actions and the ad
 * lifecycle follow the same steps as in Constit.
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
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.Locale;

@SuppressWarnings({"deprecation","unused"})
public class FPublic extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Found once in onCreate and reused for every later page load.
    private WebView webView;
    // Holds the URL chosen last: set in onCreate, then replaced by the fr and ar menu items.
    private String pageUrl;
    private AdView mAdView;

    @Override
    public void onCreate (Bundle savedInstanceState){
        AppStartTrace.setLauncherActivityOnCreateTime(FPublic.class.getName());
        super.onCreate(savedInstanceState);
        // Sets the shared main layout, whose view stub is then filled with this screen's app bar.
        super.setContentView(R.layout.activity_main);

        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        stub.setLayoutResource(R.layout.app_bar_fpublic);
        // The toolbar, WebView and ad view below live in the inflated layout, so they are looked
        // up only after inflate.
        stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_fpublic);
        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webview);

        mAdView = findViewById(R.id.adView_fpublic);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The display language is named in the default locale's own language, so the comparison
        // matches only on an Arabic-language device. Every other language gets the second URL.
        if(Locale.getDefault().getDisplayLanguage().equals("العربية"))
            pageUrl = "http://www.joradp.dz/HAR/Dgfp.htm";
        else
            pageUrl = "http://www.joradp.dz/HFR/Dgfp.htm";

        // Without a network the page is not loaded; a later fr or ar menu tap checks again and
        // loads it.
        if (isNetworkAvailable()){
            webView.loadUrl(pageUrl);
        }else
            showNoConnectionDialog();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar button; syncState makes the icon match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Return when pressing the Return button on the action bar
        if (id == R.id.retour) {
            finish();
        }else {
            // fr and ar each replace pageUrl and reload it, with the same network check as
            // onCreate. Other ids match no case, and the method still returns true.
            switch (id) {
                case R.id.fr:
                    pageUrl = "http://www.joradp.dz/HFR/Dgfp.htm";
                    if (isNetworkAvailable()) {
                        webView.loadUrl(pageUrl);
                    } else
                        showNoConnectionDialog();
                    break;
                case R.id.ar:
                    pageUrl = "http://www.joradp.dz/HAR/Dgfp.htm";
                    if (isNetworkAvailable()) {
                        webView.loadUrl(pageUrl);
                    } else
                        showNoConnectionDialog();
                    break;
            }
        }
        // True marks every item as handled, including ids with no case.
        return true;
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
        AppStartTrace.setLauncherActivityOnResumeTime(FPublic.class.getName());
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(FPublic.class.getName());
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

    @SuppressLint("InflateParams")
    private void handleNavigationId(int id) {
        // Runs the action for a drawer item, the same set as in Constit; ids with no case do
        // nothing.
        switch (id) {
            case R.id.nav_share:
                Intent shareIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.journaux))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://invite.example/app"))
                        .build();
                // The invite intent carries the app title, message and deep link, and is started
                // with request code 0.
                startActivityForResult(shareIntent, 0);
                break;
            case R.id.nav_like:
                Uri pageUri = Uri.parse("https://www.facebook.com/example.page");
                Intent likeIntent = new Intent(Intent.ACTION_VIEW);
                likeIntent.setData(pageUri);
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
                // Online_class picks its content from the pushed_icon extra. Help and privacy
                // differ only in this value.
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
                // Inflated without a parent because the dialog supplies its own container; the OK
                // listener is empty, so the button just closes it.
                View view = inflater.inflate(R.layout.about, null);
                alert.setView(view);
                alert.setTitle(R.string.about);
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
        if(cm != null){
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

}
