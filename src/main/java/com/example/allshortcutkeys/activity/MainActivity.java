/*
 * Shows the shortcut rows of one category, named by the "TYPE" intent extra, in a searchable list
 * with a side index of letters. onCreate loads the rows once through getWord into word.
 * ListAdapter then uses that same list as its live list while keeping its own full copy. Typing in
 * the search view makes filter rewrite word in place, after which the letter index is rebuilt from
 * it. Tapping a row opens CatagoryMassage with the row's id, tapping the command text copies it to
 * the clipboard, and the star icon toggles the row in the favorites table through DatabaseHandler.
 */
package com.example.allshortcutkeys.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.adapter.Message;
import com.adapter.MessagesAdapter;
import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vocsy.ads.GoogleAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Loader used by getWord. dbAdp below is used only for the createDatabase, open and close
     * sequence in onCreate.
     */
    MessagesAdapter adp;
    /**
     * The same list object as the adapter's objlist. Every search clears and refills it, so after
     * a search it holds only the matching rows.
     */
    ArrayList<Message> word;
    MessagesAdapter dbAdp;
    Message message;
    ImageView Back, favorite;
    ListView category_list;
    ArrayList<Message> subword;
    String Type;
    DatabaseHandler db;

    /**
     * Maps an upper-cased first letter to the position of the first row in word that starts with
     * it. getIndexList rebuilds it on every query change, and onClick reads it.
     */
    Map<String, Integer> mapIndex;
    SearchView editsearch;
    ListAdapter adapter;
    Boolean mSlideState = false;

    /**
     * Replaces the primary clip with a plain-text clip of the given text, then confirms with a
     * short toast.
     */
    private void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(MainActivity.this, "Command Copied To Clipboard", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_view));
        // Created before the list adapter because getView queries it for every row.
        db = new DatabaseHandler(this);
        Type = getIntent().getStringExtra("TYPE");
        TextView textView = findViewById(R.id.title);
        textView.setText(Type);
        Back = findViewById(R.id.back);
        favorite = findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Favorite.class));
            }
        });
        message = new Message();
        // Must run before getWord, because it binds category_list and creates adp, which getWord
        // opens.
        initUIControls();
        dbAdp = new MessagesAdapter(this);
        // Runs the createDatabase, open and close sequence on a separate adapter before getWord
        // issues its first query through adp.
        dbAdp.createDatabase();
        dbAdp.open();
        dbAdp.close();
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Replaces the empty list made by initUIControls. ListAdapter keeps a reference to this
        // exact list, not a copy.
        word = getWord();
        adapter = new ListAdapter(this, word);
        category_list.setAdapter(adapter);
        category_list.setTextFilterEnabled(true);
        category_list.setFastScrollEnabled(false);
        // At start the index covers every row, because no filter has run yet.
        getIndexList(word);
        displayIndex();
        editsearch = findViewById(R.id.search);
        editsearch.setQueryHint("Search Shortcuts");
        editsearch.setIconifiedByDefault(false);
        // Turning off focus, clearing focus and hiding the soft keyboard keep the screen from
        // opening with the keyboard up.
        editsearch.setFocusable(false);
        editsearch.clearFocus();
        editsearch.setOnQueryTextListener(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, CatagoryMassage.class);
                intent.putExtra("FromActivity", 0);
                // Because word is the adapter's live list, position indexes the currently filtered
                // rows. The "position" extra carries the row's id, not its list index.
                intent.putExtra("position", word.get(position).getId());
                // If a CatagoryMassage is already in the task, the activities above it are
                // finished instead of another copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    /**
     * Walks word in order and keeps only the first position for each upper-cased first letter. For
     * example, "copy", "Cut", "paste" give C→0 and P→2; the later "Cut" is skipped by the null
     * check.
     */
    private void getIndexList(ArrayList<Message> word) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < word.size(); i++) {
            String key = word.get(i).getWord();
            key = key.substring(0, 1);
            if (mapIndex.get(key.toUpperCase()) == null)
                mapIndex.put(key.toUpperCase(), i);
        }
    }
    /**
     * Removes the old letters, then adds one TextView per key in alphabetical order. The sort is
     * needed because the map keeps list order, not letter order. Each letter uses this activity as
     * its click listener.
     */
    private void displayIndex() {
        LinearLayout indexLayout = findViewById(R.id.side_index);
        indexLayout.removeAllViews();
        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        Collections.sort(indexList);
        for (String index : indexList) {
            textView = (TextView) getLayoutInflater().inflate(R.layout.side_item_index, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        TextView selectedIndex = (TextView) v;
        category_list.setSelection(mapIndex.get(selectedIndex.getText()));
    }
    public void initUIControls() {
        category_list = findViewById(R.id.category_list);
        word = new ArrayList<Message>();
        subword = new ArrayList<Message>();
        adp = new MessagesAdapter(this);
    }

    /**
     * objlist is the caller's list itself, while arraylist is a copy of its contents taken at
     * construction. filter always rebuilds objlist from arraylist, so each search narrows from the
     * full set, not from the last result.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Message> objlist;
        public ArrayList<Message> arraylist = new ArrayList<Message>();
        TextView txt, txt1;
        LinearLayout command_layout;

        public ListAdapter(Context context, ArrayList<Message> llist) {
            this.context = context;
            objlist = llist;
            arraylist.addAll(llist);
        }

        @Override
        public int getCount() {
            return objlist.size();
        }

        @Override
        public Object getItem(int position) {
            return objlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position, not the row id; this is why the click handler reads the id
            // from the Message instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.catagory_list_raw, null);
            txt = view.findViewById(R.id.text);
            txt1 = view.findViewById(R.id.text1);
            command_layout = view.findViewById(R.id.command_layout);
            txt.setText(objlist.get(position).getWord());
            txt1.setText(objlist.get(position).getSubWord());
            TextView txt2 = view.findViewById(R.id.text2);
            txt2.setText(objlist.get(position).getMainType());
            final ImageView fav = view.findViewById(R.id.favorite_icon);
            if (db.isExist("table_favorites", objlist.get(position).getId() + "")) {
                fav.setImageResource(R.drawable.ic_fav);
            } else {
                fav.setImageResource(R.drawable.ic_fav_outline);
            }
            final TextView commandText = txt1;
            // The lambda captures this row's own text1 view, so the copied text is the subword
            // shown in that row.
            command_layout.setOnClickListener((v) -> {
                copyToClipBoard(commandText.getText().toString());
            });
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Existence is checked again at click time rather than read from the icon, so
                    // the toggle follows the database. A present row is deleted and gets the
                    // outline icon; an absent row is added and gets the filled icon.
                    if (db.isExist("table_favorites", objlist.get(position).getId() + "")) {
                        db.deleteFavorites(objlist.get(position));
                        fav.setImageResource(R.drawable.ic_fav_outline);
                        Toast.makeText(MainActivity.this, objlist.get(position).getWord() + "  remove from Favorite list", Toast.LENGTH_SHORT).show();
                    } else {
                        db.addOneFavorite(objlist.get(position));
                        fav.setImageResource(R.drawable.ic_fav);
                        Toast.makeText(MainActivity.this, objlist.get(position).getWord() + "  added to Favorite list", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            return view;
        }

        /**
         * Lower-cases the query with the default locale and keeps rows whose word contains it
         * anywhere; an empty query restores all rows. For example, "co" keeps "Copy" and "Unicode"
         * but drops "Paste". It notifies through the activity's adapter field, which is this
         * instance.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            objlist.clear();
            if (charText.length() == 0) {
                objlist.addAll(arraylist);
            } else {
                for (Message wp : arraylist) {
                    if (charText.length() != 0 && wp.getWord().toLowerCase(Locale.getDefault()).contains(charText)) {
                        objlist.add(wp);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens adp and copies each row of the Massagelist cursor for the current Type into a new
     * Message, reading columns by name. It closes the cursor before the adapter. The loop is
     * bounded by getCount and calls moveToNext once per pass; with zero rows it returns an empty
     * list.
     */
    public ArrayList<Message> getWord() {
        ArrayList<Message> word = new ArrayList<Message>();
        adp.open();
        Cursor cursor = adp.Massagelist(Type);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Message sub = new Message();
            int id = cursor.getInt(cursor
                    .getColumnIndex("id"));
            String maintype = cursor.getString(cursor
                    .getColumnIndex("maintype"));
            String type = cursor.getString(cursor
                    .getColumnIndex("type"));
            String rword = cursor.getString(cursor
                    .getColumnIndex("word"));
            String subword = cursor.getString(cursor
                    .getColumnIndex("subword"));
            String description = cursor.getString(cursor
                    .getColumnIndex("description"));
            String imagelink = cursor.getString(cursor
                    .getColumnIndex("imagelink"));
            sub.setId(id);
            sub.setMainType(maintype);
            sub.setType(type);
            sub.setWord(rword);
            sub.setSubWord(subword);
            sub.setDescription(description);
            sub.setImageLink(imagelink);
            word.add(sub);
            cursor.moveToNext();
        }
        cursor.close();
        adp.close();
        return word;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        editsearch.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText.trim());
        // word is the filtered list, so the letters and their positions follow the rows shown.
        getIndexList(word);
        displayIndex();
        category_list.invalidate();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
