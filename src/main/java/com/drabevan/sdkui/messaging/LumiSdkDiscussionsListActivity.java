/*
 * Shows the message boards of one session as a list and opens the messaging screen for a tapped
 * board. Styling, strings and the project, session and name values all come from a
 * QMLumiConfiguration built from the launching intent's extras. The list starts empty and is
 * filled only when a MessageBoardListEvent reaches handleEvent, which can happen only between
 * onResume and onPause while this activity is registered as the event handler. A tap stores the
 * board in current_messageBoard, which loadMessageDetailsActivity then reads to build the next
 * screen's extras.
 */
package com.drabevan.sdkui.messaging;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.events.messageboard.MessageBoardEvent;
import com.drabevan.reactor.api.data.events.messageboard.MessageBoardListEvent;
import com.drabevan.reactor.api.data.events.project.ProjectLeaveEvent;
import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;
import com.drabevan.reactor.api.data.objects.session.Session;
import com.drabevan.reactor.core.data.OnCompleteCallback;
import com.drabevan.reactor.core.data.events.ReactorEvent;
import com.drabevan.reactor.core.data.status.Status;
import com.drabevan.reactor.core.data.status.StatusFailure;
import com.drabevan.reactor.core.data.status.StatusSuccess;
import com.drabevan.reactor.core.eventhandlers.ReactorEventHandlerInterface;
import com.drabevan.sdkui.QMLumiConfiguration;
import com.drabevan.sdkui.R;

import java.util.ArrayList;
import java.util.List;

public class LumiSdkDiscussionsListActivity  extends AppCompatActivity implements ReactorEventHandlerInterface {

    /**
     * Board from the last row tap; it stays null until a tap, so loadMessageDetailsActivity must
     * only run after one.
     */
    MessageBoard current_messageBoard = null;

    private QMLumiConfiguration qmLumiConfiguration;

    private ListView messageBoardList;

    private MessageBoardListAdapter messageBoardListAdapter;

    private View mBackgroundView;
    /**
     * Latest list from a MessageBoardListEvent, replaced whole on each event and null before the
     * first one.
     */
    private List<MessageBoard> mDiscussionBoards;
    /**
     * Boards keyed by message board id; a tapped board found here is left first instead of being
     * opened.
     */
    private SparseArray<MessageBoard> subscribed_messageboards = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configuration is needed on every creation, including recreation after a state save
        Bundle b = getIntent().getExtras();
        // Every later step in onCreate dereferences qmLumiConfiguration, so the launching intent
        // must carry extras.
        if (b != null) {
            qmLumiConfiguration = new QMLumiConfiguration(b);
        }

        ActionBar ab = getSupportActionBar();
        // Styling is applied only to an action bar that exists and is visible; the title is looked
        // up by key in the configuration.
        if (ab != null && ab.isShowing()) {
            ab.setBackgroundDrawable(new ColorDrawable(qmLumiConfiguration.getBarTintColor()));
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(qmLumiConfiguration.getString("LABEL_LUMI_DISCUSSIONS_LIST_TITLE"));
        }

        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_lumi_sdk_discussion_list);

        messageBoardList = findViewById(R.id.discussionList);

        // Empty-state view; handleDiscussionEvent shows either it or the list, depending on
        // whether any boards arrived.
        mBackgroundView = findViewById(R.id.discussionEmptyBackground);
        mBackgroundView.setBackgroundColor(qmLumiConfiguration.getBackgroundColor());

        TextView title = findViewById(R.id.title_textView);
        title.setText(qmLumiConfiguration.getString("LABEL_LUMI_EMPTY_DISCUSSIONS_LIST_TITLE"));
        title.setTextColor(qmLumiConfiguration.getPrimaryColor());

        TextView message = findViewById(R.id.subtitle_textView);
        message.setText(qmLumiConfiguration.getString("LABEL_LUMI_EMPTY_DISCUSSIONS_LIST_MESSAGE"));
        message.setTextColor(qmLumiConfiguration.getPrimaryColor());

        // The adapter starts with an empty list and is filled later by handleMessageBoardList, so
        // no rows show until the first MessageBoardListEvent.
        messageBoardListAdapter = new MessageBoardListAdapter(this,
                R.layout.message_board_list_item,
                new ArrayList<MessageBoard>(),
                qmLumiConfiguration);

        // Background image
        View backgroundView = findViewById(R.id.container);
        Drawable backgroundImage = qmLumiConfiguration.getBackgroundDrawable(this);
        // Without a configured drawable the container keeps its layout background.
        if (backgroundImage != null) {
            backgroundView.setBackgroundDrawable(backgroundImage);
        }

        messageBoardList.setAdapter(messageBoardListAdapter);



        messageBoardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row view's tag is read as the MessageBoard for the tapped row.
                current_messageBoard = (MessageBoard) view.getTag();

                // in case the user spams click the listview,
                // disable it until we get a reply from leave call
                messageBoardList.setEnabled(false);

                // we might need to leave the message board before joining the new one
                if (subscribed_messageboards.get(current_messageBoard.getMessageBoardId(), null ) != null) {
                    // On the leave path the list is re-enabled when the leave call completes,
                    // whatever its status, and the details screen is not opened, so the user must
                    // tap again.
                    ReactorAPI.instance().getDiscussionManager().leaveMessageBoard(current_messageBoard.getMessageBoardId(), new OnCompleteCallback() {
                        @Override
                        public void onComplete(Status response) {
                            messageBoardList.setEnabled(true);
                        }
                    });
                } else {
                    // A board not found in subscribed_messageboards is opened at once, with the
                    // list re-enabled first.
                    messageBoardList.setEnabled(true);
                    loadMessageDetailsActivity();
                }
            }
        });

        // Only the session id of this Session is used; viewSession reports its outcome to a
        // callback that takes no action on any status.
        Session current_session = new Session(qmLumiConfiguration.getProjectId(),
                qmLumiConfiguration.getSessionId(),
                qmLumiConfiguration.getSessionName(),
                false);


        ReactorAPI.instance().getSessionManager().viewSession(current_session.getSessionId(), new OnCompleteCallback() {
            @Override
            public void onComplete(Status response) {
                if ( response instanceof StatusSuccess ) {
                } else if ( response instanceof StatusFailure ) {

                } else {

                }
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
        // With the handler removed, events that arrive while paused, including a new board list,
        // never reach this activity.
        ReactorAPI.instance().removeReactorEventHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with removal in onPause, so events are delivered only while the
        // activity is resumed.
        ReactorAPI.instance().registerReactorEventHandler(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lumi_sdk_messaging, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The up button in the action bar closes this screen; every other item goes to the default
        // handling.
        if ( item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void handleEvent(ReactorEvent event) {
        // Board events are handled first; any other event is only checked for whether it should
        // close the screen.
        if (event instanceof MessageBoardEvent) {
            handleDiscussionEvent((MessageBoardEvent)event);
        }  else if (shouldCloseActivity(event)) {
            finish();
        }
    }

    private void handleDiscussionEvent(MessageBoardEvent event) {
        // Other MessageBoardEvent subtypes are ignored.
        if (event instanceof MessageBoardListEvent) {
            mDiscussionBoards = ((MessageBoardListEvent) event).getMessageBoards();
            // The adapter receives the list together with the configured session id.
            messageBoardListAdapter.handleMessageBoardList(mDiscussionBoards, qmLumiConfiguration.getSessionId());

            // isEmpty is called on the event's list, so the event must carry a non-null list.
            if (mDiscussionBoards.isEmpty()) {

                messageBoardList.setVisibility(View.GONE);
                mBackgroundView.setVisibility(View.VISIBLE);

            } else {

                messageBoardList.setVisibility(View.VISIBLE);
                mBackgroundView.setVisibility(View.GONE);

            }
        }
    }

    public void loadMessageDetailsActivity() {
        // The extras start from the configuration's bundle, so the messaging screen receives the
        // configuration values together with the tapped board's name, id and session id.
        Intent intent = new Intent(this, LumiSdkMessagingActivity.class);
        Bundle b = qmLumiConfiguration.getBundle();
        b.putString("lumiMessageBoardName", current_messageBoard.getMessageBoardName());
        b.putInt("lumiMessageBoardId", current_messageBoard.getMessageBoardId());
        b.putInt("lumiJoinedSessionId",current_messageBoard.getSessionId());
        intent.putExtras(b);
        startActivity(intent);
    }

    boolean shouldCloseActivity(ReactorEvent event) {
        boolean ret = false;
        // Only a successful project leave closes this screen; session-leave events do not.
        if ( event instanceof ProjectLeaveEvent.ProjectLeaveSuccessfulEvent) {
            ret = true;
        }
        return ret;
    }

}
