/*
 * Signals that the project was left; the discussions test expects the open screen to finish on it.
 */
package com.drabevan.reactor.api.data.events.project;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public abstract class ProjectLeaveEvent extends ReactorEvent {

    public static class ProjectLeaveSuccessfulEvent extends ProjectLeaveEvent {
    }
}
