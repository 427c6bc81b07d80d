/*
 * Robolectric tests of the poll screen driven through StandInServer: presentPoll changes the
 * poll's state, setConnected changes the connection, and idle runs the main looper so the
 * resulting events reach the screen. They cover answer validation and marking, the loading
 * indicator around sending, that a closed poll takes no answers and results count only valid ones,
 * when the screen closes, and the 30-second limit on a lost connection.
 */
package com.drabevan.sdkui;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.events.poll.SendPollAnswerEvent;
import com.drabevan.reactor.api.data.events.project.ProjectLeaveEvent;
import com.drabevan.reactor.api.data.events.session.SessionLeaveEvent;
import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.reactor.core.data.events.ReactorEvent;
import com.drabevan.sdkui.polling.LumiSdkPollActivity;
import com.drabevan.sdkui.polling.PollHandler;
import com.drabevan.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollScreenTest {

    private StandInServer server;
    private ActivityController<LumiSdkPollActivity> controller;
    private LumiSdkPollActivity screen;

    @Before
    public void start() {
        server = ScreensExample.startServer();
        controller = Robolectric.buildActivity(LumiSdkPollActivity.class, ScreensExample.configuration()).setup();
        screen = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every state change is followed by idle, since the screen sees it only once the looper runs.
     */
    private void present(Poll.POLL_STATE state) {
        server.presentPoll(state);
        idle();
    }

    private String message() {
        return ((TextView) screen.findViewById(R.id.pollMessage)).getText().toString();
    }

    private boolean loading() {
        return screen.getSupportFragmentManager().findFragmentByTag("loading") != null;
    }

    /**
     * Checks the given rows, presses submit and runs the looper so the send's events are handled
     * before asserting.
     */
    private ListView answer(int... rows) {
        ListView choices = screen.findViewById(R.id.pollChoices);
        for (int row : rows) {
            choices.setItemChecked(row, true);
        }
        screen.findViewById(R.id.pollSubmit).performClick();
        idle();
        return choices;
    }

    @Test
    public void openPollIsAnsweredAndMarked() {
        present(Poll.POLL_STATE.POLL_OPEN);
        // No row checked, so submitAnswer shows the no-choice label and sends nothing.
        answer();
        assertEquals("Choose first", message());

        // Registered after the screen, so it sees each event once the screen has handled it.
        final List<Boolean> loadingAfter = new ArrayList<>();
        ReactorAPI.instance().registerReactorEventHandler(screen, event -> {
            if (event instanceof SendPollAnswerEvent) {
                loadingAfter.add(loading());
            }
        });
        ListView choices = answer(0, 2);
        // true at the processing event and false at the successful one: loading shows while
        // sending and is gone on success.
        assertEquals(Arrays.asList(true, false), loadingAfter);
        // Rows 0 and 2, Red and Blue, stay checked from the recorded answer; Green does not.
        assertEquals("true false true", choices.isItemChecked(0) + " " + choices.isItemChecked(1) + " " + choices.isItemChecked(2));
        assertEquals("Received", message());
        // Presenting the open poll again is expected to keep the received label.
        present(Poll.POLL_STATE.POLL_OPEN);
        assertEquals("Received", message());
    }

    @Test
    public void closedPollThenResultsCountOnlyValidAnswers() {
        present(Poll.POLL_STATE.POLL_OPEN);
        answer(0, 2);
        // Sent straight through PollHandler with 999, which is no choice of the poll; the results
        // expect it to add nothing.
        new PollHandler().sendPollAnswer(7, 1, 10, Arrays.asList(101, 999));
        present(Poll.POLL_STATE.POLL_CLOSED);
        // Sent after closing, so it must be refused: Green still shows 0 votes in the results.
        new PollHandler().sendPollAnswer(7, 1, 10, Arrays.asList(101));
        idle();
        assertFalse(loading());
        assertEquals("Closed", message());
        assertFalse(screen.findViewById(R.id.pollSubmit).isShown());

        present(Poll.POLL_STATE.POLL_RESULTS);
        // Red and Blue have 1 vote each from the screen's answer of rows 0 and 2; neither direct
        // answer counted.
        assertEquals("Red: 1, Green: 0, Blue: 1", ScreensExample.rows(screen.findViewById(R.id.pollChoices)));
    }

    @Test
    public void noPollOrLeaveClosesResumedScreenAndBackDoesNot() {
        // Back is expected not to finish the screen, and NO_POLL while paused leaves it open;
        // NO_POLL finishes it only once resumed.
        screen.onBackPressed();
        controller.pause();
        present(Poll.POLL_STATE.NO_POLL);
        assertFalse(screen.isFinishing());
        controller.resume();
        present(Poll.POLL_STATE.NO_POLL);
        assertTrue(screen.isFinishing());
        // Each leave event runs against a new server and screen, since the earlier screen is
        // already finishing.
        for (ReactorEvent leave : new ReactorEvent[]{new ProjectLeaveEvent.ProjectLeaveSuccessfulEvent(), new SessionLeaveEvent.SessionLeaveSuccessfulEvent()}) {
            start();
            ReactorAPI.instance().postEvent(leave);
            idle();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void lostConnectionShowsLoadingAndClosesAfter30s() {
        server.setConnected(false);
        // 31 seconds passes the 30-second limit, so a connection lost from the start finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(screen.isFinishing());
        start();
        // Reconnecting before the limit and then presenting a poll keeps the screen open for the
        // later steps.
        server.setConnected(false);
        server.setConnected(true);
        present(Poll.POLL_STATE.POLL_OPEN);
        server.setConnected(false);
        idle();
        assertTrue(loading());
        server.setConnected(true);
        // Reconnecting clears loading and stops the close: 31 seconds later the screen is still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(loading());
        assertFalse(screen.isFinishing());

        // A second drop starts a new limit, which finishes the screen after 31 seconds.
        server.setConnected(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(screen.isFinishing());
    }
}
