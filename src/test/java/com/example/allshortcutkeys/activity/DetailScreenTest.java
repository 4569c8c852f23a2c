/*
 * Tests the CatagoryMassage detail screen under Robolectric. Most tests reach it as a user would,
 * through the launcher, a MainActivity category and then a row, using the Screens helpers. The
 * expectations rest on the bundled shortcuts data, such as the word at a given row and each row's
 * id. Speech is checked through Robolectric's shadow of the last TextToSpeech created, and
 * favorites are read back through a new DatabaseHandler.
 */
package com.example.allshortcutkeys.activity;

import static com.example.allshortcutkeys.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /** Opens the entry of a category's row as the user does: launcher, category, row. */
    private static CatagoryMassage openRow(String category, int row) {
        MainActivity list = fromLauncher(category, MainActivity.class);
        // Rows count from 0 in the order the category's list shows them.
        tap(list.findViewById(R.id.category_list), row);
        return started(list, CatagoryMassage.class);
    }

    private static String shown(CatagoryMassage screen) {
        return text(screen.getWindow().getDecorView(), R.id.title);
    }

    private static ShadowTextToSpeech speech() {
        // The last instance created is the one the screen made, so this reads the screen's own
        // engine.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static ActivityController<CatagoryMassage> start(Intent intent) {
        // setClass points the intent at CatagoryMassage and keeps its action, data and extras, so
        // the screen starts directly, without the launcher.
        intent.setClass(RuntimeEnvironment.getApplication(), CatagoryMassage.class);
        // setup takes the activity through its lifecycle until it is resumed and visible.
        return Robolectric.buildActivity(CatagoryMassage.class, intent).setup();
    }

    @Test
    public void showsTheEntryAndSpeaksItsDescription() {
        // Row 2 of Text Editing is Cut, the third entry in that list.
        CatagoryMassage screen = openRow("Text Editing", 2);
        View view = screen.getWindow().getDecorView();
        assertEquals("Text Editing", text(view, R.id.title1));
        assertEquals("Cut", text(view, R.id.title));
        assertEquals("Cuts the selected text or item to the clipboard.", text(view, R.id.text));
        // A width of 64 shows that a bitmap was decoded for the entry's image.
        assertEquals(64, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.shortcut_image)).getDrawable()).getBitmap().getWidth());

        // Initialization is completed by hand with SUCCESS; the spoken text is checked only after
        // that callback.
        speech().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Cuts the selected text or item to the clipboard.", speech().getLastSpokenText());
    }

    @Test
    public void favoriteIconTogglesTheEntry() {
        // Row 0 of Finder is the shortcut with id 15, the id checked below.
        CatagoryMassage screen = openRow("Finder", 0);
        View view = screen.getWindow().getDecorView();
        view.findViewById(R.id.favorite_icon).performClick();
        // A fresh DatabaseHandler opens the same favorites.db, so the row the screen wrote is
        // visible here.
        assertTrue(new DatabaseHandler(screen).isExist("table_favorites", "15"));
        assertEquals(R.drawable.ic_fav, icon(view, R.id.favorite_icon));
        // The toast text is matched exactly, including the double space after the word.
        assertEquals("New Finder window  added to favorite list", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.favorite_icon).performClick();
        assertFalse(new DatabaseHandler(screen).isExist("table_favorites", "15"));
        assertEquals(R.drawable.ic_fav_outline, icon(view, R.id.favorite_icon));
    }

    @Test
    public void prevAndNextStepThroughEveryEntryAndWrap() {
        // The expected words trace a wrap: from the first entry, prev goes to the last, and next
        // from the last comes back to the first.
        CatagoryMassage screen = openRow("Desktop", 0);
        screen.findViewById(R.id.prev).performClick();
        assertEquals("Spotlight search", shown(screen));
        screen.findViewById(R.id.prev).performClick();
        assertEquals("Go to folder", shown(screen));
        screen.findViewById(R.id.next).performClick();
        screen.findViewById(R.id.next).performClick();
        assertEquals("Show desktop", shown(screen));
        screen.findViewById(R.id.next).performClick();
        assertEquals("Lock the PC", shown(screen));
    }

    @Test
    public void shareSendsTheWordItsPositionAndTheStoreLink() {
        CatagoryMassage screen = openRow("Text Editing", 0);
        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser that carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Each part only needs to appear somewhere in the text; the position part is matched
        // together with the newlines around it.
        for (String part : new String[]{"Shortcut Keys", "Copy", "\n/7\n", "details?id=com.example.allshortcutkeys"}) {
            assertTrue(part, text.contains(part));
        }
    }

    @Test
    public void opensTheEntryOfALinkOrAnIdAndKeepsItWhenRecreated() {
        // For a view link, the last path segment is the entry id, so entry 13 opens Save.
        assertEquals("Save", shown(start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortcuts.invalid/entry/13"))).get()));
        // Without a link, the _ID extra chooses the entry; id 3 is Switch windows.
        ActivityController<CatagoryMassage> controller = start(new Intent().putExtra("_ID", 3));
        assertEquals("Switch windows", shown(controller.get()));

        controller.get().findViewById(R.id.next).performClick();
        // recreate destroys the activity and rebuilds it from its saved state, so seeing Close
        // window shows that the id moved to by next was saved, not the starting extra.
        controller.recreate();
        assertEquals("Close window", shown(controller.get()));
    }

    @Test
    public void backStopsTheSpeechAndCloses() {
        CatagoryMassage screen = openRow("Desktop", 1);
        screen.findViewById(R.id.back).performClick();
        // Back stops the speech engine and finishes the screen.
        assertTrue(speech().isStopped());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void idComesFromALinkThenTheExtrasOrTheSavedState() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortcuts.invalid/entry/12"));
        // A numeric last path segment of a view link gives the id directly.
        assertEquals(12, CatagoryMassage.getIdFromIntent(link, null));
        Intent badLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortcuts.invalid/entry/copy")).putExtra("_ID", 4);
        // A last segment that is not a number falls back to the _ID extra.
        assertEquals(4, CatagoryMassage.getIdFromIntent(badLink, null));
        assertEquals(5, CatagoryMassage.getIdFromIntent(new Intent().putExtra("_ID", 5), null));
        // -10 is returned when no id is found; a position extra on its own gives no id.
        assertEquals(-10, CatagoryMassage.getIdFromIntent(new Intent(), null));
        assertEquals(-10, CatagoryMassage.getIdFromIntent(new Intent().putExtra("position", 2), null));

        Bundle saved = new Bundle();
        // A non-null saved Bundle is used instead of the extras even when it lacks _ID, which
        // gives -10.
        assertEquals(-10, CatagoryMassage.getIdFromIntent(new Intent().putExtra("_ID", 5), saved));
        saved.putSerializable("_ID", 6);
        // The saved 6 wins over the extra's 5.
        assertEquals(6, CatagoryMassage.getIdFromIntent(new Intent().putExtra("_ID", 5), saved));
    }
}
