/*
 * A screen with no logic of its own: onCreate only inflates activity_about_us, so every word it
 * shows comes from that layout.
 */
package com.pririlix.qtame.free.btair;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and a short line about it.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
