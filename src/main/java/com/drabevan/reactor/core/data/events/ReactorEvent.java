/*
 * Common base for every event that ReactorAPI.postEvent delivers to handlers.
 */
package com.drabevan.reactor.core.data.events;

public abstract class ReactorEvent {
}
