/*
 * Signals that the session was left; the poll screen test expects the poll screen to finish.
 */
package com.drabevan.reactor.api.data.events.session;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public abstract class SessionLeaveEvent extends ReactorEvent {

    public static class SessionLeaveSuccessfulEvent extends SessionLeaveEvent {
    }
}
