/*
 * Declares the three calls ReactorAPI's managers forward, each handing its outcome back as a
 * Status to the given callback.
 */
package com.drabevan.reactor.api;

import com.drabevan.reactor.core.data.OnCompleteCallback;

import java.util.List;

/**
 * The link to the server, handed in by the host app; its own events come through postEvent.
 */
public interface ReactorServer {

    void viewSession(int sessionId, OnCompleteCallback callback);

    void leaveMessageBoard(int messageBoardId, OnCompleteCallback callback);

    /**
     * choiceIds are the ids of the checked choices, passed on as PollFragment collected them.
     */
    void sendPollAnswer(int sessionId, int pollId, int questionId, List<Integer> choiceIds, OnCompleteCallback callback);
}
