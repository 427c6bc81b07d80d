/*
 * Value holding the choice ids answered for one poll of a session; PollFragment checks exactly the
 * rows whose choice id appears in choiceIds and shows the received label.
 */
package com.drabevan.reactor.api.data.objects.poll;

import java.util.List;

public class PollAnswerStatus {

    private Integer sessionId;
    private Integer pollId;
    private List<Integer> choiceIds;

    public PollAnswerStatus(Integer sessionId, Integer pollId, List<Integer> choiceIds) {
        this.sessionId = sessionId;
        this.pollId = pollId;
        this.choiceIds = choiceIds;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public Integer getPollId() {
        return pollId;
    }

    public List<Integer> getChoiceIds() {
        return choiceIds;
    }
}
