/*
 * Shared fixtures for the screen tests and a runnable example: startServer builds a StandInServer
 * with fixed boards and a poll and gives it to ReactorAPI, configuration builds the extras both
 * screens read, and showScreens starts both screens and prints their rows. rows turns a list into
 * one comma-separated string, which the tests compare.
 */
package com.drabevan.sdkui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;
import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.sdkui.messaging.LumiSdkDiscussionsListActivity;
import com.drabevan.sdkui.polling.LumiSdkPollActivity;
import com.drabevan.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: hands the client its server link, then starts both screens with the
 * configuration bundle as extras. Run it with `mvn test -Dtest=ScreensExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensExample {

    /** Session 7 holds two boards; its poll 1 asks for up to two colours. */
    static StandInServer startServer() {
        // Ids 100 to 102 are what an answer sends; this order is the row order on screen.
        List<Poll.Choice> choices = Arrays.asList(new Poll.Choice(100, "Red"), new Poll.Choice(101, "Green"), new Poll.Choice(102, "Blue"));
        // Starts in NO_POLL until presentPoll moves it; its only question, id 10, is a
        // ChoiceQuestion allowing 2 selections, as PollHandler requires.
        Poll poll = new Poll(7, 1, Poll.POLL_STATE.NO_POLL, Arrays.<Poll.Question>asList(new Poll.ChoiceQuestion(10, 2, choices)));
        // Board 2 is in session 8, so a screen for session 7 lists only General and Questions.
        StandInServer server = new StandInServer(Arrays.asList(new MessageBoard(1, "General", 7),
                new MessageBoard(2, "Elsewhere", 8), new MessageBoard(3, "Questions", 7)), poll);
        // Replaces any earlier client, so each call leaves no handlers from an earlier screen.
        ReactorAPI.initialize(server);
        return server;
    }

    static Intent configuration() {
        Bundle b = new Bundle();
        b.putInt("lumiSessionId", 7);
        // Screens read these through QMLumiConfiguration; keys left out, such as the
        // too-many-choices label, read as null.
        b.putInt("lumiPrimaryColor", Color.BLUE);
        b.putInt("lumiBackgroundColor", Color.WHITE);
        b.putInt("lumiBarTintColor", Color.DKGRAY);
        b.putString("LABEL_LUMI_DISCUSSIONS_LIST_TITLE", "Discussions");
        b.putString("LABEL_LUMI_EMPTY_DISCUSSIONS_LIST_TITLE", "No discussions yet");
        b.putString("LABEL_LUMI_POLL_SUBMIT", "Send");
        b.putString("LABEL_LUMI_POLL_NO_CHOICE", "Choose first");
        b.putString("LABEL_LUMI_POLL_CLOSED", "Closed");
        b.putString("LABEL_LUMI_POLL_ANSWER_RECEIVED", "Received");
        return new Intent().putExtras(b);
    }

    @Test
    public void showScreens() {
        StandInServer server = startServer();
        LumiSdkDiscussionsListActivity discussions = Robolectric.buildActivity(LumiSdkDiscussionsListActivity.class, configuration()).setup().get();
        LumiSdkPollActivity poll = Robolectric.buildActivity(LumiSdkPollActivity.class, configuration()).setup().get();
        // The poll screen shows no rows until a state is presented; idle then delivers the queued
        // events to both screens.
        server.presentPoll(Poll.POLL_STATE.POLL_OPEN);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Boards: " + rows(discussions.findViewById(R.id.discussionList)));
        System.out.println("Poll choices: " + rows(poll.findViewById(R.id.pollChoices)));
    }

    /** The text of each row the list shows. */
    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, so text is read even for rows
            // not laid out; the cast needs TextView rows, which both lists produce.
            rows.append(i == 0 ? "" : ", ").append(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        return rows.toString();
    }
}
