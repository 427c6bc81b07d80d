/*
 * Carries a whole Poll, with its state and questions, to registered handlers.
 */
package com.drabevan.reactor.api.data.events.poll;

import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.reactor.core.data.events.ReactorEvent;

public class PollStateEvent extends ReactorEvent {

    private Poll poll;

    public PollStateEvent(Poll poll) {
        this.poll = poll;
    }

    public Poll getPoll() {
        return poll;
    }
}
