/*
 * Robolectric tests of the discussions screen against the StandInServer from ScreensExample; each
 * test starts a new server and screen, then runs the main looper so posted events reach the
 * screen. They check its title, colours and empty label, that only session 7's boards are listed,
 * that an empty board list swaps the list for the empty view, that tapping a board starts the
 * messaging screen with its ids, and that up or a project leave finishes it.
 */
package com.drabevan.sdkui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.events.messageboard.MessageBoardListEvent;
import com.drabevan.reactor.api.data.events.project.ProjectLeaveEvent;
import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;
import com.drabevan.sdkui.messaging.LumiSdkDiscussionsListActivity;
import com.drabevan.sdkui.messaging.LumiSdkMessagingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscussionsScreenTest {

    private LumiSdkDiscussionsListActivity screen;
    private ListView list;
    private View empty;

    @Before
    public void start() {
        // startServer initializes a new ReactorAPI, so every test gets a fresh client with the
        // same three boards.
        ScreensExample.startServer();
        screen = Robolectric.buildActivity(LumiSdkDiscussionsListActivity.class, ScreensExample.configuration()).setup().get();
        list = screen.findViewById(R.id.discussionList);
        empty = screen.findViewById(R.id.discussionEmptyBackground);
    }

    @Test
    public void startedScreenIsConfiguredAndViewsItsSession() {
        assertEquals("Discussions", screen.getSupportActionBar().getTitle());
        TextView title = screen.findViewById(R.id.title_textView);
        assertEquals("No discussions yet", title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) empty.getBackground()).getColor());
        // Board rows arrive through posted events, so the count is checked only after the looper
        // has run; two of the three boards belong to session 7.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
    }

    @Test
    public void boardListOrEmptyState() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("General, Questions", ScreensExample.rows(list));
        assertEquals(View.GONE, empty.getVisibility());

        // Posted straight to the client, an empty MessageBoardListEvent is expected to hide the
        // list and show the empty background.
        ReactorAPI.instance().postEvent(new MessageBoardListEvent(new ArrayList<MessageBoard>()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tappedBoardOpensItsMessagingScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Questions, board 3 of session 7.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LumiSdkMessagingActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra would show as 0 in the joined string; "3 7
        // 7" is board 3 and session 7 under both session keys.
        assertEquals("3 7 7", started.getIntExtra("lumiMessageBoardId", 0) + " "
                + started.getIntExtra("lumiJoinedSessionId", 0) + " " + started.getIntExtra("lumiSessionId", 0));
        LumiSdkMessagingActivity messaging = Robolectric.buildActivity(LumiSdkMessagingActivity.class, started).setup().get();
        assertEquals("Questions", messaging.getSupportActionBar().getTitle());
    }

    @Test
    public void upOrProjectLeaveClosesScreen() {
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());

        // A new server and screen, so the second check does not depend on the first screen, which
        // is already finishing.
        start();
        ReactorAPI.instance().postEvent(new ProjectLeaveEvent.ProjectLeaveSuccessfulEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
