/*
 * Builds a fixed list of two newapp cells in onCreate and passes it, with this activity, to
 * CustomAdapter_newapp as the grid's adapter. Nothing is kept in fields, so the list is built
 * again each time the activity is created.
 */
package com.pririlix.qtame.free.btair;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * The "more apps" grid: this app's store page and the store's apps page.
 */
public class MoreApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ArrayList<newapp> apps = new ArrayList<>();
        // Insertion order fixes grid positions: cell 0 is this app's own store page and cell 1 is
        // the store's apps page, which the tests check by index.
        apps.add(new newapp(getString(R.string.app_name), R.drawable.app_page,
                "https://play.google.com/store/apps/details?id=com.pririlix.qtame.free.btair"));
        apps.add(new newapp(getString(R.string.more_apps), R.drawable.store_apps,
                "https://play.google.com/store/apps"));
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new CustomAdapter_newapp(this, apps));
    }
}
