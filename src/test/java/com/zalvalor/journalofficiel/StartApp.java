/*
 * Starts the launcher activity the way a launcher would and prints what its first screen shows.
 * start() resolves the package's launch Intent, loads its component as an Activity class, sets it
 * up, and walks the decor view with print(). print() lists every drawer menu item regardless of
 * visibility. It skips other hidden views together with their children, prints toolbar titles and
 * button labels, and recurses into other view groups.
 */
package com.zalvalor.journalofficiel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its first screen shows.
 * Its name keeps it out of `mvn test`; run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // The NavigationView case comes before the visibility check, so drawer items print even
        // when that view is not visible.
        if (view instanceof NavigationView) {
            Menu menu = ((NavigationView) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("Drawer item: " + menu.getItem(i).getTitle());
            }
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof Toolbar) {
            System.out.println("Toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
