/*
 * Test helpers that reach the screens as a user would. fromLauncher starts the launcher with the
 * manifest's launch intent, taps the named category and passes on to started, which checks the
 * recorded intent's target and builds that activity. tap and row call populateItems first, since a
 * Robolectric ListView has no row views until they are created; text, icon and clipboard read what
 * a screen shows.
 */
package com.example.allshortcutkeys.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the screens the way the app does, from its launcher and its lists. */
final class Screens {

    /** Starts the launcher from the manifest, taps the named category, and starts what it asks for. */
    static <T extends Activity> T fromLauncher(String category, Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launch intent is passed on, so HomeActivity receives the same intent as
        // on a real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        ListView list = (ListView) shadowOf(home).getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // List items are the category strings from HomeActivity, so equals compares names.
            if (category.equals(list.getItemAtPosition(i))) {
                tap(list, i);
                return started(home, expected);
            }
        }
        // Fails the test when no category has that name.
        throw new AssertionError("no category " + category);
    }

    /** Taps a list row as the user does. */
    static void tap(ListView list, int position) {
        // populateItems creates the row views, so performItemClick finds a view at the position.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    /** Starts the activity that the tap on the given screen asked for. */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is checked before building, so a tap that opened the wrong screen fails
        // here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        // getChildAt counts visible children, so it matches the position only while the list shows
        // from row 0.
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(View view, int id) {
        // getCreatedFromResId gives the drawable resource the image came from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the current primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
