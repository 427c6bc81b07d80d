/*
 * Value for one board, keyed by messageBoardId and tied to sessionId; MessageBoardListAdapter
 * keeps only boards whose sessionId matches the screen's session.
 */
package com.drabevan.reactor.api.data.objects.messageboard;

public class MessageBoard {

    private int messageBoardId;
    private String messageBoardName;
    private int sessionId;

    public MessageBoard(int messageBoardId, String messageBoardName, int sessionId) {
        this.messageBoardId = messageBoardId;
        this.messageBoardName = messageBoardName;
        this.sessionId = sessionId;
    }

    public int getMessageBoardId() {
        return messageBoardId;
    }

    public String getMessageBoardName() {
        return messageBoardName;
    }

    public int getSessionId() {
        return sessionId;
    }
}
