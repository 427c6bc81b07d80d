/*
 * Carries a PollAnswerStatus, the choice ids recorded for one poll of a session, to registered
 * handlers.
 */
package com.drabevan.reactor.api.data.events.poll;

import com.drabevan.reactor.api.data.objects.poll.PollAnswerStatus;
import com.drabevan.reactor.core.data.events.ReactorEvent;

public class PollAnswerStatusEvent extends ReactorEvent {

    /**
     * Set only by the constructor; no setter changes it later.
     */
    private PollAnswerStatus pollAnswerStatus;

    public PollAnswerStatusEvent(PollAnswerStatus pollAnswerStatus) {
        this.pollAnswerStatus = pollAnswerStatus;
    }

    public PollAnswerStatus getPollAnswerStatus() {
        return pollAnswerStatus;
    }
}
