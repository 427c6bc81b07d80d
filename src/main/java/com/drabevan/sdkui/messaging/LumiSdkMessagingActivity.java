/*
 * Messaging screen titled with the board name from its Intent and closed by the action bar's up
 * arrow.
 */
package com.drabevan.sdkui.messaging;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The messaging screen of one board, started from the discussions list.
 */
public class LumiSdkMessagingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra gives null when the extra is missing; the discussions test expects the
        // tapped board's name here.
        setTitle(getIntent().getStringExtra("lumiMessageBoardName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
