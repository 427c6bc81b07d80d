/*
 * Carries a list of message boards as a message-board event; the constructor keeps the given list
 * reference, which the getter returns unchanged.
 */
package com.drabevan.reactor.api.data.events.messageboard;

import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;

import java.util.List;

public class MessageBoardListEvent extends MessageBoardEvent {

    private List<MessageBoard> messageBoards;

    public MessageBoardListEvent(List<MessageBoard> message_boards) {
        messageBoards = message_boards;
    }

    public List<MessageBoard> getMessageBoards() {
        return messageBoards;
    }
}
