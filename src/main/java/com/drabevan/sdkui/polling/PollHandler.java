/*
 * Connects the poll screen to the client: it pulls a poll's choices out and forwards an answer to
 * ReactorAPI's PollManager.
 */
package com.drabevan.sdkui.polling;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.objects.poll.Poll;

import java.util.List;

public class PollHandler {

    /** The choices of the poll's only question, a ChoiceQuestion. */
    public static List<Poll.Choice> getPollItemList(Poll p) {
        // Throws if the poll has no questions or its first is not a ChoiceQuestion.
        return ((Poll.ChoiceQuestion) p.getPollQuestions().get(0)).getChoices();
    }

    public void sendPollAnswer(int sessionId, int pollId, int questionId, List<Integer> choiceIds) {
        // Needs ReactorAPI.initialize to have run, as instance() is null before.
        ReactorAPI.instance().getPollManager().sendPollAnswer(sessionId, pollId, questionId, choiceIds);
    }
}
