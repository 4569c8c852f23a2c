/*
 * Lists the entries stored in the favourites table and lets the user open, copy or unfavourite
 * them. onCreate loads the favourites once from DatabaseHandler into word, then shows either the
 * list or the empty-state layout. Tapping a row starts CatagoryMassage with that entry's id in the
 * "position" extra. Each row's own views copy its command line to the clipboard or remove the
 * favourite; a removal closes the screen.
 */
package com.example.allshortcutkeys.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.Message;
import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;

import java.util.ArrayList;

public class Favorite extends AppCompatActivity {


    private ImageView back;
    private DatabaseHandler db;
    private LinearLayout No_Notification;
    private ListView category_list;
    private ListAdapter adapter;
    /**
     * Loaded once in onCreate and never reloaded here; a removal closes the screen instead of
     * refreshing this list.
     */
    private ArrayList<Message> word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);

        No_Notification = findViewById(R.id.no_notify);
        category_list = findViewById(R.id.category_list);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });

        db = new DatabaseHandler(getApplicationContext());
        word = db.getAllFavorites();

        // An empty result hides the list and shows the empty-state layout in its place.
        if (word.size() != 0) {
            category_list.setVisibility(View.VISIBLE);
            No_Notification.setVisibility(View.GONE);
            adapter = new Favorite.ListAdapter(Favorite.this, word);
            category_list.setAdapter(adapter);
        } else {
            category_list.setVisibility(View.GONE);
            No_Notification.setVisibility(View.VISIBLE);

        }

        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Favorite.this, CatagoryMassage.class);
                intent.putExtra("FromActivity", 1);
                // The entry's database id, not its row index in this list, is sent under
                // "position", and FromActivity is set to 1.
                intent.putExtra("position", word.get(i).getId());
                // FLAG_ACTIVITY_CLEAR_TOP means that if a CatagoryMassage is already in the task,
                // the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }


    /**
     * Adapter over the favourites list. Its fields txt, txt1 and command_layout are overwritten on
     * every getView call, so listeners must capture per-row locals and not these fields.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Message> objlist;
        TextView txt;
        TextView txt1;
        LinearLayout command_layout;


        public ListAdapter(Context contex, ArrayList<Message> messages) {
            context = contex;
            objlist = messages;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // convertView is not reused: every row is inflated fresh, so click listeners and
            // icons from a recycled row never carry over.
            convertView = inflater.inflate(R.layout.catagory_list_raw, null);

            txt = convertView.findViewById(R.id.text);
            command_layout = convertView.findViewById(R.id.command_layout);
            txt1 = convertView.findViewById(R.id.text1);

            txt.setText(objlist.get(position).getWord());
            txt1.setText(objlist.get(position).getSubWord() + " - " + objlist.get(position).getType());

            TextView txt2 = convertView.findViewById(R.id.text2);
            txt2.setText(objlist.get(position).getMainType());

            final ImageView fav = convertView.findViewById(R.id.favorite_icon);
            // Each row checks the table again, so the icon shows whether the id is still stored
            // when the row is drawn.
            if (db.isExist("table_favorites", "" + objlist.get(position).getId())) {
                fav.setImageResource(R.drawable.ic_fav);
            } else
                fav.setImageResource(R.drawable.ic_fav_outline);


            // The copied text is the "subword - type" line shown in this row's text1.
            final TextView commandText = txt1;
            command_layout.setOnClickListener(v -> copyToClipBoard(commandText.getText().toString()));

            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only removal is handled; if the id is no longer stored, the tap does
                    // nothing. After a delete, the activity finishes, because word and the adapter
                    // still hold the removed entry.
                    if (db.isExist("table_favorites", "" + objlist.get(position).getId())) {
                        db.deleteFavorites(objlist.get(position));
                        fav.setImageResource(R.drawable.ic_fav_outline);
                        Toast.makeText(Favorite.this, objlist.get(position).getWord() + "  remove from Favorite list", Toast.LENGTH_SHORT)
                                .show();
                        finish();

                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return objlist.size();
        }

        @Override
        public Object getItem(int pos) {
            return objlist.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row index doubles as the item id; the database id is not used here.
            return pos;
        }
    }

    /**
     * Puts the text on the primary clip as plain text and confirms with a short toast.
     */
    private void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Command Copied To Clipboard", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        // Closes directly, with no ad step or speech to stop, unlike CatagoryMassage.
        finish();
    }
}
