/*
 * The three outcomes of sending a poll answer; PollManager posts Processing first, then Successful
 * or Failed, so handlers can match on the base class.
 */
package com.drabevan.reactor.api.data.events.poll;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public abstract class SendPollAnswerEvent extends ReactorEvent {

    public static class SendPollAnswerProcessingEvent extends SendPollAnswerEvent {
    }

    public static class SendPollAnswerSuccessfulEvent extends SendPollAnswerEvent {
    }

    public static class SendPollAnswerFailedEvent extends SendPollAnswerEvent {
    }
}
