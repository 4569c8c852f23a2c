/*
 * Tests the Favorite screen and DatabaseHandler under Robolectric. favoritesWith creates real
 * favorites through the UI: it taps the favorite icon on the first rows of Text Editing in
 * MainActivity, then opens Favorite from that screen's header icon, so each test starts from what
 * a user would have saved. The last test drives DatabaseHandler directly on the application
 * context.
 */
package com.example.allshortcutkeys.activity;

import static com.example.allshortcutkeys.activity.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.adapter.Message;
import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /** Marks the first rows of Text Editing (Copy, Paste, ...) as favourites, then opens Favorite from its header icon. */
    private static Favorite favoritesWith(int rows) {
        MainActivity list = fromLauncher("Text Editing", MainActivity.class);
        for (int i = 0; i < rows; i++) {
            // Each click saves that row's shortcut; rows count from 0, so 2 means Copy and Paste.
            row(list.findViewById(R.id.category_list), i).findViewById(R.id.favorite_icon).performClick();
        }
        list.findViewById(R.id.favorite).performClick();
        // started builds Favorite from the intent the header tap recorded, and the screen then
        // reads the favorites saved so far.
        return started(list, Favorite.class);
    }

    @Test
    public void favoritesListTheSavedShortcuts() {
        ListView list = favoritesWith(2).findViewById(R.id.category_list);
        assertEquals(2, list.getCount());
        // Favorites are listed in id order, so Copy comes before Paste and row 1 is Paste.
        View paste = row(list, 1);
        assertEquals("Paste", text(paste, R.id.text));
        // Here the second line joins subword and type as subword - type, and the third line shows
        // the maintype.
        assertEquals("Ctrl + V - Text Editing", text(paste, R.id.text1));
        assertEquals("Windows", text(paste, R.id.text2));
        assertEquals(R.drawable.ic_fav, icon(paste, R.id.favorite_icon));
    }

    @Test
    public void withNoFavoritesTheEmptyViewShowsInsteadOfTheList() {
        Favorite screen = favoritesWith(0);
        // With no favorites, the empty view no_notify is shown and the list is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notify).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.category_list).getVisibility());
    }

    @Test
    public void iconRemovesTheFavoriteAndClosesTheScreen() {
        Favorite screen = favoritesWith(2);
        row(screen.findViewById(R.id.category_list), 0).findViewById(R.id.favorite_icon).performClick();
        // A fresh handler reads the database and finds one of the two rows left.
        assertEquals(1, new DatabaseHandler(screen).getAllFavorites().size());
        assertEquals("Copy  remove from Favorite list", ShadowToast.getTextOfLatestToast());
        // Removing a favorite here finishes the screen instead of refreshing the list.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachRowCopiesItsOwnLine() {
        ListView list = favoritesWith(2).findViewById(R.id.category_list);
        row(list, 0).findViewById(R.id.command_layout).performClick();
        // The copied text is the row's whole second line, subword plus type.
        assertEquals("Ctrl + C - Text Editing", clipboard());
        assertEquals("Command Copied To Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensItsEntryAndBackCloses() {
        Favorite screen = favoritesWith(2);
        tap(screen.findViewById(R.id.category_list), 1);
        // The tap on row 1 opens the detail screen for Paste.
        CatagoryMassage detail = started(screen, CatagoryMassage.class);
        assertEquals("Paste", text(detail.getWindow().getDecorView(), R.id.title));
        // Back is pressed on the Favorite screen, which is still the tapped screen after the
        // detail screen was started.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void databaseAddsFindsListsAndRemovesFavorites() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Message cut = new Message();
        cut.setId(9);
        cut.setWord("Cut");
        cut.setSubWord("Ctrl + X");
        assertFalse(db.isExist("table_favorites", "9"));
        db.addOneFavorite(cut);
        // The second add of id 9 replaces the first, so one row remains.
        db.addOneFavorite(cut);
        assertTrue(db.isExist("table_favorites", "9"));
        assertEquals(1, db.getAllFavorites().size());
        // Only id, word and subword were set; the subword round-trips through the table.
        assertEquals("Ctrl + X", db.getAllFavorites().get(0).getSubWord());
        db.deleteFavorites(cut);
        assertFalse(db.isExist("table_favorites", "9"));
        assertTrue(db.getAllFavorites().isEmpty());
        // close releases the database the helper opened.
        db.close();
    }
}
