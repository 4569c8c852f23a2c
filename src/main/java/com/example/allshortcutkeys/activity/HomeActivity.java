/*
 * Builds the launcher list from every shortcut row. It reads all rows once and collects the
 * distinct maintype values, then the distinct type values, each in first-seen id order, and shows
 * both groups as one list. A tap passes the tapped string as the TYPE extra, to MostUsedActivity
 * for positions in the maintype part and to MainActivity for positions after it.
 */
package com.example.allshortcutkeys.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.MessagesAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The launcher: one list of the distinct maintypes, each opening MostUsedActivity, then the
 * distinct types, each opening MainActivity.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LinkedHashSet drops repeats while keeping the order the rows arrive in, which is id
        // order.
        LinkedHashSet<String> mainTypes = new LinkedHashSet<String>();
        LinkedHashSet<String> types = new LinkedHashSet<String>();
        MessagesAdapter adp = new MessagesAdapter(this);
        adp.createDatabase();
        adp.open();
        Cursor cursor = adp.RandomStatus();
        while (cursor.moveToNext()) {
            mainTypes.add(cursor.getString(cursor.getColumnIndex("maintype")));
            types.add(cursor.getString(cursor.getColumnIndex("type")));
        }
        cursor.close();
        adp.close();
        // Maintypes come first, so a position below mainTypes.size() is a maintype; with 2
        // maintypes and 3 types, position 1 is a maintype and position 4 is a type.
        ArrayList<String> categories = new ArrayList<String>(mainTypes);
        categories.addAll(types);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A value that is both a maintype and a type is listed twice, and each copy opens its
            // own screen.
            Class<?> screen = position < mainTypes.size() ? MostUsedActivity.class : MainActivity.class;
            startActivity(new Intent(this, screen).putExtra("TYPE", categories.get(position)));
        });
        setContentView(list);
    }
}
