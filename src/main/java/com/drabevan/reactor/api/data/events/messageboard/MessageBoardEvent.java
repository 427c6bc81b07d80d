/*
 * Base for message-board events; it carries no data of its own.
 */
package com.drabevan.reactor.api.data.events.messageboard;

import com.drabevan.reactor.core.data.events.ReactorEvent;

public abstract class MessageBoardEvent extends ReactorEvent {
}
