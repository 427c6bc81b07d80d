package com.drabevan.sdkui.messaging;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.drabevan.sdkui.QMLumiConfiguration;

/**
 * The messaging screen of one board, started from the discussions list.
 */
public class LumiSdkMessagingActivity extends AppCompatActivity {

    private QMLumiConfiguration qmLumiConfiguration;
    private int messageBoardId;
    private int joinedSessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        qmLumiConfiguration = new QMLumiConfiguration(b);
        messageBoardId = b.getInt("lumiMessageBoardId");
        joinedSessionId = b.getInt("lumiJoinedSessionId");
        setTitle(b.getString("lumiMessageBoardName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
