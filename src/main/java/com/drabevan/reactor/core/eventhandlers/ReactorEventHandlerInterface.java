/*
 * Receives each event postEvent delivers, always on the main thread.
 */
package com.drabevan.reactor.core.eventhandlers;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public interface ReactorEventHandlerInterface {
    void handleEvent(ReactorEvent event);
}
