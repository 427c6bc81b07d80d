/*
 * Connection-state events; because Lost extends Disconnected, a handler testing for
 * ServiceConnectionDisconnectedEvent also catches a lost connection, while Connected stands apart.
 */
package com.drabevan.reactor.core.data.events.system;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public abstract class ServiceConnectionEvent extends ReactorEvent {

    public static class ServiceConnectionConnectedEvent extends ServiceConnectionEvent {
    }

    public static class ServiceConnectionDisconnectedEvent extends ServiceConnectionEvent {
    }

    /** A lost connection is down too. */
    public static class ServiceConnectionLostEvent extends ServiceConnectionDisconnectedEvent {
    }
}
