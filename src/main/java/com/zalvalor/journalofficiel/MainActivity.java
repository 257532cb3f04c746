/*
 * Runs the app's home screen, where four button handlers each open one content screen and a
 * navigation drawer sends its menu choices through handleNavItem. onCreate builds the screen in
 * order: it fills the view stub with app_bar_main, looks up the toolbar, wires the drawer toggle
 * and listener, starts a banner ad load and logs one analytics event. The adView field links
 * onCreate to the lifecycle methods, which resume, pause and destroy the ad along with the
 * activity. Start-up timing is reported to Firebase Performance at create, start and resume.
 */
package com.zalvalor.journalofficiel;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.AppStartTrace;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    protected FirebaseAnalytics firebaseAnalytics;
    protected Bundle eventParams;
    /**
     * Shared by the four button handlers; each one replaces it with a new intent just before
     * starting that intent's activity.
     */
    private Intent intent;
    private AdView adView;


    /**
     * Each of the four button handlers takes the clicked view, ignores it, and starts one fixed
     * screen; this one starts Codes.
     */
    public void codes_button(View view) {
        intent = new Intent(this, Codes.class);
        startActivity(intent);
    }

    public void constitpdf_button(View view) {
        intent = new Intent(this, Constit.class);
        startActivity(intent);
    }

    public void fpublic_button(View view) {
        intent = new Intent(this, FPublic.class);
        startActivity(intent);
    }

    public void journal_button(View view) {
        intent = new Intent(this, Journaux.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again on each back press rather than kept in a field; the assert
        // only runs when assertions are enabled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        assert drawerLayout != null;
        // Back is used up here only when isDrawerOpen reports true for the start-edge drawer.
        // Otherwise the default back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("InflateParams") // We don't care about the root layout
    private void handleNavItem(int id) {
        // Each case handles one drawer menu id; an id with no case does nothing here, though the
        // drawer still closes in onNavigationItemSelected.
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
                // Started for a result with request code 0; the invite's title comes from the
                // journaux string resource.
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
                // The message/rfc822 type limits matching apps to ones that handle email;
                // recipients come from JournalSources.adminEmails, and the subject is fixed.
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
                // ACTION_VIEW on an https URL lets the system choose a handler, either a browser
                // or an app that claims that link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            }

            case R.id.nav_help: {
                // Help and privacy both open Online_class; the pushed_icon extra tells it which
                // page to load and which title to set.
                Intent intent = new Intent(this, Online_class.class);
                intent.putExtra("pushed_icon", "help");
                startActivity(intent);
                break;
            }

            case R.id.nav_privacy: {
                Intent intent = new Intent(this, Online_class.class);
                intent.putExtra("pushed_icon", "privacy");
                startActivity(intent);
                break;
            }


            case R.id.nav_about: {
                LayoutInflater inflater = getLayoutInflater();

                // The about layout is inflated with no parent, which is why the InflateParams lint
                // check is suppressed above.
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
        // The item is handled first and then the drawer is closed; returning true tells
        // NavigationView to show the item as selected.
        handleNavItem(id);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Create time is reported before super.onCreate, labelled with the fully qualified class
        // name, as onStart and onResume also do.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalvalor.journalofficiel.MainActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewStub stub = findViewById(R.id.view_stub);
        assert stub != null;
        // The stub is swapped for app_bar_main before the lookups that follow, so they run against
        // the inflated hierarchy.
        stub.setLayoutResource(R.layout.app_bar_main);
        stub.inflate();

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.addDrawerListener(toggle);
        // syncState, called after the listener is added, sets the toolbar's drawer icon to match
        // the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // Gets the ad view defined in the layout.
        adView = findViewById(R.id.adView_main);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // detectFileUriExposure only exists from API level 18 (JELLY_BEAN_MR2), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }


        // The event is logged on each onCreate, so a recreated activity, for example after
        // rotation, logs it again.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        eventParams = new Bundle();

        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,
                getResources().getResourceName(R.id.button_journaux));
        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getResourceName(R.id.button_constition));
        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getResourceName(R.id.button_sgfp));
        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getResourceName(R.id.button_codes));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventParams);


    }


    @Override
    protected void onStart() {

        // Start time is recorded before super.onStart, in the same way as create and resume.
        AppStartTrace.setLauncherActivityOnStartTime("com.zalvalor.journalofficiel.MainActivity");
        super.onStart();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalvalor.journalofficiel.MainActivity");
        super.onResume();
        // The null guards here and in onPause and onDestroy skip ad calls if the lookup in
        // onCreate found no ad view.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the reverse of onResume, where the ad resumes
        // after super.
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

}
