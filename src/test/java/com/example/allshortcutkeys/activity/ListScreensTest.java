/*
 * Tests the launcher, MainActivity and MostUsedActivity screens under Robolectric. Every screen is
 * reached from the launcher through Screens, so the TYPE extra is the one HomeActivity sends.
 * Expected words, counts and ids come from the bundled shortcuts data. The tests cover the
 * category order, row contents and favorite icons, copying a row to the clipboard, the side letter
 * index with and without a search, search filtering, and opening the detail screen.
 */
package com.example.allshortcutkeys.activity;

import static com.example.allshortcutkeys.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.Message;
import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private static ListView list(android.app.Activity activity) {
        // Both list screens use the same category_list id.
        return activity.findViewById(R.id.category_list);
    }

    @Test
    public void launcherListsTheMaintypesAndTypesAndOpensTheirScreens() {
        // HomeActivity sets a bare ListView as its content view, so getContentView returns the
        // list itself.
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) shadowOf(home).getContentView();
        ArrayList<Object> shown = new ArrayList<Object>();
        for (int i = 0; i < categories.getCount(); i++) {
            shown.add(categories.getItemAtPosition(i));
        }
        // Maintypes come first, then types, each in order of first appearance by id.
        assertEquals(Arrays.asList("Windows", "Mac", "Desktop", "Text Editing", "Finder"), shown);
        // Position 1 lies in the maintype part and opens MostUsedActivity; position 4 lies past it
        // and opens MainActivity.
        tap(categories, 1);
        assertEquals("Mac", started(home, MostUsedActivity.class).getIntent().getStringExtra("TYPE"));
        tap(categories, 4);
        assertEquals("Finder", started(home, MainActivity.class).getIntent().getStringExtra("TYPE"));
    }

    @Test
    public void categoryListShowsTheRowsOfItsTypeWithTheirFavoriteState() {
        Message paste = new Message();
        paste.setId(8);
        // Paste, id 8, is saved before the screen opens, so its row starts with the filled icon;
        // only the id is set, because favorites are found by id.
        new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication()).addOneFavorite(paste);
        MainActivity screen = fromLauncher("Text Editing", MainActivity.class);

        assertEquals("Text Editing", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView list = list(screen);
        // Text Editing holds 8 rows.
        assertEquals(8, list.getCount());
        // A row shows word, subword and maintype, in that order.
        assertEquals(Arrays.asList("Copy", "Ctrl + C", "Windows"), Arrays.asList(text(row(list, 0), R.id.text), text(row(list, 0), R.id.text1), text(row(list, 0), R.id.text2)));
        assertEquals(R.drawable.ic_fav_outline, icon(row(list, 0), R.id.favorite_icon));
        assertEquals(R.drawable.ic_fav, icon(row(list, 1), R.id.favorite_icon));
    }

    @Test
    public void mostUsedListShowsAndCopiesTheTypeAndItsHeaderIconOpensFavorites() {
        MostUsedActivity screen = fromLauncher("Mac", MostUsedActivity.class);
        ListView list = list(screen);
        // The Mac list has 7 rows, and each row's second line is its type, such as Finder.
        assertEquals(7, list.getCount());
        assertEquals("New Finder window", text(row(list, 0), R.id.text));
        assertEquals("Finder", text(row(list, 0), R.id.text1));

        row(list, 0).findViewById(R.id.command_layout).performClick();
        // Here the copied text is the type shown in that second line.
        assertEquals("Finder", clipboard());

        screen.findViewById(R.id.favorite).performClick();
        started(screen, Favorite.class);
    }

    /** The side index's letters, in order. */
    private static String letters(LinearLayout index) {
        // The letters are joined in child order, so the result shows both which letters appear and
        // their order.
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < index.getChildCount(); i++) {
            letters.append(((TextView) index.getChildAt(i)).getText());
        }
        return letters.toString();
    }

    @Test
    public void letterIndexListsSortedFirstLettersAndMovesToTheFirstRowOfOne() {
        MainActivity screen = fromLauncher("Text Editing", MainActivity.class);
        LinearLayout index = screen.findViewById(R.id.side_index);
        // One letter per distinct first letter, sorted; the fifth child is S, and it selects row
        // 5, where the first S word sits.
        assertEquals("CFPRSU", letters(index));
        index.getChildAt(4).performClick();
        assertEquals(5, list(screen).getSelectedItemPosition());

        MostUsedActivity mostUsed = fromLauncher("Mac", MostUsedActivity.class);
        index = mostUsed.findViewById(R.id.side_index);
        // For Mac, child 3 is Q and selects row 3.
        assertEquals("GMNQS", letters(index));
        index.getChildAt(3).performClick();
        assertEquals(3, list(mostUsed).getSelectedItemPosition());

        // After a search, the letters and their rows are those of the rows shown.
        ((androidx.appcompat.widget.SearchView) screen.findViewById(R.id.search)).setQuery("s", false);
        index = screen.findViewById(R.id.side_index);
        // With s, the rows shown start with P or S, and S points at row 1 of the filtered list,
        // not at its place in the full list.
        assertEquals("PS", letters(index));
        index.getChildAt(1).performClick();
        assertEquals(1, list(screen).getSelectedItemPosition());
        ((androidx.appcompat.widget.SearchView) mostUsed.findViewById(R.id.search)).setQuery("QUICK", false);
        index = mostUsed.findViewById(R.id.side_index);
        // The search ignores case, so QUICK matches and leaves only Q.
        assertEquals("Q", letters(index));
        index.getChildAt(0).performClick();
        assertEquals(0, list(mostUsed).getSelectedItemPosition());
    }

    @Test
    public void letterIndexTakesTheFirstRowOfEachLetterWhateverItsCase() throws Exception {
        MainActivity screen = fromLauncher("Desktop", MainActivity.class);
        ArrayList<Message> words = new ArrayList<Message>();
        for (String word : new String[]{"copy", "Cut", "paste", "Print"}) {
            Message message = new Message();
            message.setWord(word);
            words.add(message);
        }
        // getIndexList is private, so it is called through reflection with a hand-built list.
        Method getIndexList = MainActivity.class.getDeclaredMethod("getIndexList", ArrayList.class);
        getIndexList.setAccessible(true);
        getIndexList.invoke(screen, words);
        // First letters are upper-cased, and each maps to the first row that has it: copy at 0 and
        // Cut share C, paste at 2 and Print share P.
        assertEquals(Map.of("C", 0, "P", 2), screen.mapIndex);
    }

    @Test
    public void searchFiltersByWordIgnoringCaseAndAnEmptyQueryShowsEveryRow() {
        MainActivity screen = fromLauncher("Text Editing", MainActivity.class);
        androidx.appcompat.widget.SearchView search = screen.findViewById(R.id.search);
        ListView list = list(screen);
        // Each case pairs a query with the first word expected; counts holds the row count for the
        // same index.
        String[][] cases = {{"PA", "Paste"}, {"zzz", ""}, {"", "Copy"}, {"S", "Paste"}, {"   ", "Copy"}};
        // Both the empty query and the all-space query show all 8 rows.
        int[] counts = {1, 0, 8, 3, 8};
        for (int i = 0; i < cases.length; i++) {
            search.setQuery(cases[i][0], false);
            // idle runs the work posted to the main looper, so any filtering done there has
            // finished before counting.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(cases[i][0], counts[i], list.getCount());
            if (counts[i] > 0) {
                assertEquals(cases[i][1], ((Message) list.getItemAtPosition(0)).getWord());
            }
        }

        MostUsedActivity mostUsed = fromLauncher("Mac", MostUsedActivity.class);
        ((androidx.appcompat.widget.SearchView) mostUsed.findViewById(R.id.search)).setQuery("NEW", false);
        // MostUsedActivity also ignores case: NEW matches two Mac rows.
        assertEquals(2, list(mostUsed).getCount());
    }

    @Test
    public void tappingTheCommandCopiesItsLine() {
        MainActivity screen = fromLauncher("Text Editing", MainActivity.class);
        row(list(screen), 2).findViewById(R.id.command_layout).performClick();
        // Row 2 is Cut; in MainActivity the copied line is the bare subword.
        assertEquals("Ctrl + X", clipboard());
        assertEquals("Command Copied To Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteIconTogglesTheShortcutInTheFavorites() {
        for (Class<? extends android.app.Activity> screenClass : Arrays.asList(MainActivity.class, MostUsedActivity.class)) {
            // MainActivity opens with Text Editing and MostUsedActivity with Windows; their first
            // rows have ids 7 and 0.
            android.app.Activity screen = fromLauncher(screenClass == MainActivity.class ? "Text Editing" : "Windows", screenClass);
            DatabaseHandler db = new DatabaseHandler(screen);
            android.view.View row = row(list(screen), 0);
            String id = screenClass == MainActivity.class ? "7" : "0";

            row.findViewById(R.id.favorite_icon).performClick();
            assertTrue(db.isExist("table_favorites", id));
            // The same row view switches to the filled drawable, and after the second click back
            // to the outline.
            assertEquals(R.drawable.ic_fav, icon(row, R.id.favorite_icon));
            // Only the end of the toast is checked, because it starts with the row's word.
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("added to Favorite list"));

            row.findViewById(R.id.favorite_icon).performClick();
            assertFalse(db.isExist("table_favorites", id));
            assertEquals(R.drawable.ic_fav_outline, icon(row, R.id.favorite_icon));
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("remove from Favorite list"));
        }
    }

    @Test
    public void tappingARowOpensItsEntryEvenWhenFiltered() {
        MainActivity screen = fromLauncher("Text Editing", MainActivity.class);
        ((androidx.appcompat.widget.SearchView) screen.findViewById(R.id.search)).setQuery("undo", false);
        // With the filter on, position 0 is the only match, Undo, so the tap uses the filtered
        // list's row.
        tap(list(screen), 0);
        CatagoryMassage detail = started(screen, CatagoryMassage.class);
        assertEquals("Undo", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        MostUsedActivity mostUsed = fromLauncher("Mac", MostUsedActivity.class);
        tap(list(mostUsed), 1);
        // MostUsedActivity sends a position extra, and row 1 of Mac carries 16 rather than 1.
        assertEquals(16, shadowOf(mostUsed).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void backClosesTheListScreens() {
        MainActivity main = fromLauncher("Desktop", MainActivity.class);
        main.findViewById(R.id.back).performClick();
        assertTrue(main.isFinishing());
        MostUsedActivity mostUsed = fromLauncher("Windows", MostUsedActivity.class);
        mostUsed.findViewById(R.id.back).performClick();
        assertTrue(mostUsed.isFinishing());
    }
}
