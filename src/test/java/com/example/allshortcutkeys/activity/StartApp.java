/*
 * Starts the app's launcher activity under Robolectric and prints the app name, the activity's
 * short class name and the categories its list shows. The activity class comes from the manifest's
 * launch intent and is loaded by name, so it runs whatever launcher the manifest declares. Its
 * content view is cast to a ListView, as HomeActivity sets it.
 */
package com.example.allshortcutkeys.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: runs the manifest's launcher activity under Robolectric and prints the
 * categories its first screen lists. Not a test; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name because the launcher is known only from the intent.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        ListView list = (ListView) shadowOf(Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get()).getContentView();
        // Prints one header line, then one indented line per category in list order.
        System.out.println(app.getString(com.example.allshortcutkeys.R.string.app_name) + ": " + launch.getComponent().getShortClassName());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
