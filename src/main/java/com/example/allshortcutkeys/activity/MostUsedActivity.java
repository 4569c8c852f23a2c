/*
 * Lists shortcut rows fetched through MainMassagelist for the "TYPE" extra, with the same search,
 * letter index, copy and favorite handling as the category screen. Unlike that screen, each row's
 * copyable line shows the row's type rather than its subword. onCreate fills word via getWord,
 * hands that same list to ListAdapter, and builds the side index. Each search change filters word
 * in place and rebuilds the index from it. Opening favorites first goes through the counter
 * interstitial ad, and the Favorite screen is started from the ad's callback.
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

public class MostUsedActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener {


    /**
     * getWord opens this adapter for the row query; dbAdp is used only for the database step in
     * onCreate.
     */
    MessagesAdapter adp;
    /**
     * Shared with ListAdapter as objlist, so it shrinks and grows with each search.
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
     * Upper-cased first letter → first matching position in word. It is replaced on every query
     * change.
     */
    Map<String, Integer> mapIndex;
    SearchView editsearch;
    ListAdapter adapter;
    Boolean mSlideState = false;

    /**
     * Puts the given text on the clipboard as plain text and shows a confirming toast.
     */
    private void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(MostUsedActivity.this, "Command Copied To Clipboard", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_view));
        // Needed before any row is drawn, because getView checks favorites through it.
        db = new DatabaseHandler(this);
        Type = getIntent().getStringExtra("TYPE");
        TextView textView = findViewById(R.id.title);
        textView.setText(Type);
        Back = findViewById(R.id.back);
        favorite = findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Favorite screen is started inside the ad callback, so navigation waits for
                // the ad step.
                GoogleAds.getInstance().showCounterInterstitialAd(MostUsedActivity.this, () -> {
                    startActivity(new Intent(getApplicationContext(), Favorite.class));
                });
            }
        });
        message = new Message();
        // Binds the list view and creates adp; getWord depends on both, so this call comes first.
        initUIControls();
        dbAdp = new MessagesAdapter(this);
        // createDatabase followed by open and close runs before the first query issued by getWord.
        dbAdp.createDatabase();
        dbAdp.open();
        dbAdp.close();
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The returned list becomes the adapter's live list, replacing the empty one from
        // initUIControls.
        word = getWord();
        adapter = new ListAdapter(this, word);
        category_list.setAdapter(adapter);
        category_list.setTextFilterEnabled(true);
        category_list.setFastScrollEnabled(false);
        // Built from the full, unfiltered list on first display.
        getIndexList(word);
        displayIndex();
        editsearch = findViewById(R.id.search);
        editsearch.setQueryHint("Search Shortcuts");
        editsearch.setIconifiedByDefault(false);
        editsearch.setSubmitButtonEnabled(true);
        // Clearing focus, disabling focus and hiding the soft keyboard keep the keyboard hidden
        // when the screen opens. Unlike the category screen, this search view also shows a submit
        // button.
        editsearch.clearFocus();
        editsearch.setFocusable(false);
        editsearch.setOnQueryTextListener(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MostUsedActivity.this, CatagoryMassage.class);
                intent.putExtra("FromActivity", 0);
                // position indexes the filtered rows because word is the adapter's own list. The id,
                // not the index, travels as "position".
                intent.putExtra("position", word.get(position).getId());
                // Reuses an existing CatagoryMassage in the task by finishing the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Records, for each upper-cased first letter, the index of its earliest row in list order. For
     * example, "alt", "Ctrl", "Alt+Tab" give A→0 and C→1.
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
     * Clears the index column and refills it with one clickable letter per key, sorted
     * alphabetically.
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
     * objlist aliases the activity's word list; arraylist is a copy of the full contents, from
     * which every filter pass starts.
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
            // Gives the position, not the database id; the row id travels through the Message
            // instead.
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
            // text1 shows the type here, not the subword, so a tap on the command area copies the
            // type.
            txt1.setText(objlist.get(position).getType());
            TextView txt2 = view.findViewById(R.id.text2);
            txt2.setText(objlist.get(position).getMainType());
            final ImageView fav = view.findViewById(R.id.favorite_icon);
            if (db.isExist("table_favorites", objlist.get(position).getId() + "")) {
                fav.setImageResource(R.drawable.ic_fav);
            } else {
                fav.setImageResource(R.drawable.ic_fav_outline);
            }
            final TextView commandText = txt1;
            // Copies whatever this row's text1 displays, which is the type.
            command_layout.setOnClickListener((v) -> {
                copyToClipBoard(commandText.getText().toString());
            });
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the database at tap time whether the row is already a favorite, then
                    // removes or adds it and swaps the icon to match.
                    if (db.isExist("table_favorites", objlist.get(position).getId() + "")) {
                        db.deleteFavorites(objlist.get(position));
                        fav.setImageResource(R.drawable.ic_fav_outline);
                        Toast.makeText(MostUsedActivity.this, objlist.get(position).getWord() + "  remove from Favorite list", Toast.LENGTH_SHORT).show();
                    } else {
                        db.addOneFavorite(objlist.get(position));
                        fav.setImageResource(R.drawable.ic_fav);
                        Toast.makeText(MostUsedActivity.this, objlist.get(position).getWord() + "  added to Favorite list", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            return view;
        }

        /**
         * Case-insensitive substring match on word against the full copy, using the default
         * locale. An empty query restores everything; for example, "tab" keeps "Alt+Tab" only.
         * Redraws through the activity's adapter field.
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
     * Reads every row of the MainMassagelist cursor for Type into new Message objects, looking up
     * each column by name. It closes the cursor and then adp; with no rows it returns an empty
     * list.
     */
    public ArrayList<Message> getWord() {
        ArrayList<Message> word = new ArrayList<Message>();
        adp.open();
        Cursor cursor = adp.MainMassagelist(Type);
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
    public boolean onQueryTextChange(String newText) {
        // Trimming first means a query of only spaces acts as empty and shows all rows.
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

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
