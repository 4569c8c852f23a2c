/*
 * Shows one shortcut entry at a time from the list built by Word(): its type, title, a description
 * that is read aloud, an image from the app's assets and a favourite toggle. The field position is
 * the shared index into that list. onCreate fills it from a deep link, saved state or extras. The
 * prev and next buttons move it with wrap-around, and the share button and favourite toggle read
 * it. Each Word() call re-runs the adapter query and builds a fresh list, and onSaveInstanceState
 * stores position so getIdFromIntent can restore it.
 */
package com.example.allshortcutkeys.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.Message;
import com.adapter.MessagesAdapter;
import com.example.allshortcutkeys.R;
import com.example.allshortcutkeys.database.DatabaseHandler;
import com.mapzen.speakerbox.Speakerbox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vocsy.ads.GoogleAds;

public class CatagoryMassage extends AppCompatActivity {
    ImageView next, prev, Back;
    TextView tv_action_title, tv_main_category, share;
    /**
     * position is the index into the list returned by Word() for the entry on screen; the click
     * handlers below all read it, and prev and next update it.
     */
    int position, FromActivity;
    MessagesAdapter adp;
    Speakerbox speakerbox;
    static final String DEEP_LINK_TO_SHARE = "";

    private DatabaseHandler databaseHandler;


     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_xml);

        GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_view));

         // Built from the application context; it speaks each entry's description and is stopped
         // in onBackPressed.
         speakerbox = new Speakerbox(getApplication());
         databaseHandler = new DatabaseHandler(getApplicationContext());


        TextView txt = findViewById(R.id.text);
        ImageView shortcut = findViewById(R.id.shortcut_image);
        txt.setMovementMethod(new ScrollingMovementMethod());


        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);
        tv_action_title = findViewById(R.id.title);
        tv_main_category = findViewById(R.id.title1);
        // getIdFromIntent yields -10 when no deep link, extra or saved value supplies one, so any
        // negative result falls back to the "position" extra, which itself defaults to 0.
        position = getIdFromIntent(getIntent(), savedInstanceState);
        if(position< 0)  {
            position = getIntent().getIntExtra("position", 0);
        }

        FromActivity = getIntent().getIntExtra("FromActivity", 0);
        // adp must be created before the first Word() call below, because Word() opens and queries
        // it.
        adp = new MessagesAdapter(this);
        tv_main_category.setText(Word().get(position).getType());
        tv_action_title.setText(Word().get(position).getWord());
        txt.setText(Word().get(position).getDescription());
        // Speaks whatever text the view now holds, so the spoken text always matches the
        // description on screen.
        speakerbox.play(txt.getText());

        // IO stream resource
         InputStream streams = null;
        try
        {
            // get input stream
            String ims = Word().get(position).getImageLink();
            // Image names are relative to the assets folder image/. If open throws, streams stays
            // null and the decode below yields no bitmap, so the image view is cleared instead of
            // the screen failing.
            streams = getResources().getAssets().open("image/" + ims);
        }
        catch (IOException ex)
        {
            Log.w("EL", ex);
        }
        // load image as Bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(streams);
        // The stream is closed only after decoding, since decodeStream reads from it; a close
        // failure is only logged.
        try { if (streams != null) streams.close(); } catch (IOException ex) { Log.w("EL", ex); }
        shortcut.setImageBitmap(bitmap);
        final ImageView fav = findViewById(R.id.favorite_icon);
        // The favourites table is checked by the entry id as a string, so the starting icon shows
        // whether this id is stored.
        if (databaseHandler.isExist("table_favorites", "" + Word().get(position).getId())) {
            fav.setImageResource(R.drawable.ic_fav);
        } else
            fav.setImageResource(R.drawable.ic_fav_outline);

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is re-checked in the table at click time instead of being cached, so
                // each tap flips whatever is stored now and the icon follows the stored state.
                if (databaseHandler.isExist("table_favorites", "" + Word().get(position).getId())) {
                    databaseHandler.deleteFavorites(Word().get(position));
                    fav.setImageResource(R.drawable.ic_fav_outline);
                    Toast.makeText(CatagoryMassage.this, Word().get(position).getWord() + "  remove from favorite list", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    databaseHandler.addOneFavorite(Word().get(position));
                    fav.setImageResource(R.drawable.ic_fav);
                    Toast.makeText(CatagoryMassage.this, Word().get(position).getWord() + "  added to favorite list", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Word() == null)
                    return;

                // IO stream resource
                InputStream stream = null;

                // Steps back one entry. Every lookup in this branch uses index position - 1, and
                // position is decremented only at the end, so the text, image and icon all come
                // from the same entry.
                if (position > 0) {
                    tv_main_category.setText(Word().get(position - 1).getType());
                    txt.setText(Word().get(position - 1).getDescription());
                    tv_action_title.setText(Word().get(position - 1).getWord());
                    speakerbox.play(txt.getText());


                    try
                    {
                        // get input stream
                        String ims = Word().get(position - 1).getImageLink();
                        stream = getResources().getAssets().open("image/" + ims);
                    }
                    catch (IOException ex)
                    {
                        Log.w("EL", ex);
                    }
                    // load image as Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    try { if (stream != null) stream.close(); } catch (IOException ex) { Log.w("EL", ex); }
                    shortcut.setImageBitmap(bitmap);


                    if (databaseHandler.isExist("table_favorites", "" + Word().get(position - 1).getId())) {
                        fav.setImageResource(R.drawable.ic_fav);
                    } else
                        fav.setImageResource(R.drawable.ic_fav_outline);

                    position--;

                } else {

                    // At index 0 it wraps to the last entry: with 5 entries, prev from 0 shows
                    // index 4 and sets position to 4.
                    tv_main_category.setText(Word().get(Word().size() - 1).getType());
                    txt.setText(Word().get(Word().size() - 1).getDescription());
                    tv_action_title.setText(Word().get(Word().size() - 1).getWord());
                    speakerbox.play(txt.getText());

                    try
                    {
                        // get input stream
                        String ims = Word().get(Word().size() - 1).getImageLink();
                        stream = getResources().getAssets().open("image/" + ims);
                    }
                    catch (IOException ex)
                    {
                        Log.w("EL", ex);
                    }
                    // load image as Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    try { if (stream != null) stream.close(); } catch (IOException ex) { Log.w("EL", ex); }
                    shortcut.setImageBitmap(bitmap);


                    // The icon is refreshed for the newly shown entry, because the toggle listener
                    // reads position and must match what is displayed.
                    if (databaseHandler.isExist("table_favorites", "" + Word().get(Word().size() - 1).getId())) {
                        fav.setImageResource(R.drawable.ic_fav);
                    } else
                        fav.setImageResource(R.drawable.ic_fav_outline);


                    position = Word().size() - 1;
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Word() == null)
                    return;

                // IO stream resource
                InputStream stream = null;

                // Steps forward unless the last index is shown: with 5 entries, next from position
                // 3 shows index 4 and sets position to 4.
                if (position < Word().size() - 1) {
                    tv_main_category.setText(Word().get(position + 1).getType());
                    txt.setText(Word().get(position + 1).getDescription());
                    tv_action_title.setText(Word().get(position + 1).getWord());
                    speakerbox.play(txt.getText());

                    try
                    {
                        // get input stream
                        String ims = Word().get(position + 1).getImageLink();
                        stream = getResources().getAssets().open("image/" + ims);
                    }
                    catch (IOException ex)
                    {
                        Log.w("EL", ex);
                    }
                     // load image as Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    try { if (stream != null) stream.close(); } catch (IOException ex) { Log.w("EL", ex); }
                    shortcut.setImageBitmap(bitmap);

                    if (databaseHandler.isExist("table_favorites", "" + Word().get(position + 1).getId())) {
                        fav.setImageResource(R.drawable.ic_fav);
                    } else
                        fav.setImageResource(R.drawable.ic_fav_outline);


                    position++;
                } else {

                    // From the last index it wraps to the first: with 5 entries, next from 4 shows
                    // index 0 and resets position to 0.
                    tv_main_category.setText(Word().get(0).getType());
                    txt.setText(Word().get(0).getDescription());
                    tv_action_title.setText(Word().get(0).getWord());
                    speakerbox.play(txt.getText());

                    try
                    {
                        // get input stream
                        String ims = Word().get(0).getImageLink();
                        stream = getResources().getAssets().open("image/" + ims);
                    }
                    catch (IOException ex)
                    {
                        Log.w("EL", ex);
                    }
                     // load image as Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    try { if (stream != null) stream.close(); } catch (IOException ex) { Log.w("EL", ex); }
                    shortcut.setImageBitmap(bitmap);

                    if (databaseHandler.isExist("table_favorites", "" + Word().get(0).getId())) {
                        fav.setImageResource(R.drawable.ic_fav);
                    } else
                        fav.setImageResource(R.drawable.ic_fav_outline);


                    position = 0;
                }
            }
        });


        Back = findViewById(R.id.back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so speech stops and the ad step runs before the
                // screen closes.
                onBackPressed();
            }
        });



        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The message contains the current entry's word, a slash followed by the current
                // index, and a store link built from this app's package name.
                String app_url = getString(R.string.app_name) + "\n\n Check below " + Word().get(position).getWord() + " Shortcuts Link in our app  \n" + "/" + position + "\n\n If You can't have  " + getString(R.string.app_name) + " ,please click below link to install our app, \n http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                // A chooser is shown so the user picks which app receives the text.
                startActivity(Intent.createChooser(sendIntent , "Share via"));
            }
        });


    }

    // Returns the ID from a deep link, the extras or the saved state; -10 if none is found
    public static int getIdFromIntent(Intent intent, Bundle savedInstanceState) {

        // A VIEW intent that carries data takes priority over the other sources.
        String action = intent.getAction();
        String data = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                // Takes the text after the last slash, so a data string ending in "/12" yields 12.
                // If parsing fails, the exception is swallowed and the extras or saved state are
                // used instead.
                String id = data.substring(data.lastIndexOf("/") + 1);
                return Integer.parseInt(id);
            } catch (Exception e) {
            }
        }

        // With no saved state, only the "_ID" extra counts. After recreation, only the saved "_ID"
        // counts, and it is read back as the Integer that onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return -10;
            }
            return extras.getInt("_ID", -10);
        } else {

            if (savedInstanceState.containsKey("_ID")) {
                return ((Integer) savedInstanceState.getSerializable("_ID")).intValue();
            }
            return -10;
        }
    }

    /**
     * Builds the entry list from the cursor returned by adp.RandomStatus(). The adapter is opened
     * before the query and closed, together with the cursor, afterwards. List index i matches
     * cursor row i, and an empty cursor gives an empty list.
     */
    public ArrayList<Message> Word() {
        ArrayList<Message> word = new ArrayList<Message>();

        adp.open();
        Cursor cursor = adp.RandomStatus();
        // moveToFirst plus one moveToNext per loop pass walks the rows in cursor order; bounding
        // the loop by getCount keeps it from reading past the last row.
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            Message list = new Message();
            // Columns are looked up by name on every row, so the code depends on these exact
            // column names in the query result, not on their order.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String maintype = cursor.getString(cursor.getColumnIndex("maintype"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String word1 = cursor.getString(cursor.getColumnIndex("word"));
            String subword = cursor.getString(cursor.getColumnIndex("subword"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String imagelink = cursor.getString(cursor.getColumnIndex("imagelink"));

            list.setId(id);
            list.setMainType(maintype);
            list.setType(type);
            list.setWord(word1);
            list.setSubWord(subword);

            list.setDescription(description);
            list.setImageLink(imagelink);


            // Inserting at index i keeps list order equal to cursor order, and the other screens
            // index entries by that order.
            word.add(i, list);
            cursor.moveToNext();
        }
        cursor.close();
        adp.close();


        return word;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by getIdFromIntent as an Integer, so a recreated screen keeps its entry.
        outState.putSerializable("_ID", Integer.valueOf(position));
    }

    @Override
    public void onBackPressed() {

        // Speech is stopped before anything else. finish runs only inside the ad helper's
        // callback.
        speakerbox.stop();
        GoogleAds.getInstance().showCounterInterstitialAd(this, () -> {
            finish();
        });
    }
}
