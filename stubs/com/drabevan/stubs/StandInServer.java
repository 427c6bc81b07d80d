package com.drabevan.stubs;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.ReactorServer;
import com.drabevan.reactor.api.data.events.messageboard.MessageBoardListEvent;
import com.drabevan.reactor.api.data.events.poll.PollAnswerStatusEvent;
import com.drabevan.reactor.api.data.events.poll.PollStateEvent;
import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;
import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.reactor.api.data.objects.poll.PollAnswerStatus;
import com.drabevan.reactor.core.data.OnCompleteCallback;
import com.drabevan.reactor.core.data.events.system.ServiceConnectionEvent;
import com.drabevan.reactor.core.data.status.StatusFailure;
import com.drabevan.reactor.core.data.status.StatusSuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the server the client talks to, which is not part of this project. It works on the
 * data it is given: the boards of all sessions and the current poll, whose choices count the votes
 * of each valid answer. The presenter's poll changes and the connection's drops and returns reach
 * the client as the server's events.
 */
public class StandInServer implements ReactorServer {

    private final List<MessageBoard> boards;
    private Poll poll;

    public StandInServer(List<MessageBoard> boards, Poll poll) {
        this.boards = boards;
        this.poll = poll;
    }

    @Override
    public void viewSession(int sessionId, OnCompleteCallback callback) {
        // The list holds every board; the client keeps those of its session.
        callback.onComplete(new StatusSuccess());
        ReactorAPI.instance().postEvent(new MessageBoardListEvent(boards));
    }

    @Override
    public void leaveMessageBoard(int messageBoardId, OnCompleteCallback callback) {
        for (MessageBoard board : boards) {
            if (board.getMessageBoardId() == messageBoardId) {
                callback.onComplete(new StatusSuccess());
                return;
            }
        }
        callback.onComplete(new StatusFailure());
    }

    @Override
    public void sendPollAnswer(int sessionId, int pollId, int questionId, List<Integer> choiceIds, OnCompleteCallback callback) {
        List<Poll.Choice> chosen = new ArrayList<>();
        int max = -1;
        if (poll.getSessionId() == sessionId && poll.getPollId() == pollId && poll.getPollState() == Poll.POLL_STATE.POLL_OPEN) {
            for (Poll.Question question : poll.getPollQuestions()) {
                if (question.getQuestionId() == questionId && question instanceof Poll.ChoiceQuestion) {
                    max = ((Poll.ChoiceQuestion) question).getMaxNumberOfSelections();
                    for (Poll.Choice choice : ((Poll.ChoiceQuestion) question).getChoices()) {
                        if (choiceIds.contains(choice.getChoiceId())) {
                            chosen.add(choice);
                        }
                    }
                }
            }
        }
        // max stays -1 unless the open poll holds the question, so only its own choices, up to its
        // maximum, pass.
        if (chosen.size() != choiceIds.size() || chosen.size() > max) {
            callback.onComplete(new StatusFailure());
            return;
        }
        for (Poll.Choice choice : chosen) {
            choice.addVote();
        }
        callback.onComplete(new StatusSuccess());
        ReactorAPI.instance().postEvent(new PollAnswerStatusEvent(new PollAnswerStatus(sessionId, pollId, choiceIds)));
    }

    /** The presenter puts the poll in the given state. */
    public void presentPoll(Poll.POLL_STATE state) {
        poll = new Poll(poll.getSessionId(), poll.getPollId(), state, poll.getPollQuestions());
        ReactorAPI.instance().postEvent(new PollStateEvent(poll));
    }

    public void setConnected(boolean connected) {
        ReactorAPI.instance().postEvent(connected ? new ServiceConnectionEvent.ServiceConnectionConnectedEvent()
                : new ServiceConnectionEvent.ServiceConnectionLostEvent());
    }
}
