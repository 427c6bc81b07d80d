/*
 * Adapter for the discussions list: handleMessageBoardList refills it with the boards of one
 * session, and getView draws each name in the configured primary colour.
 */
package com.drabevan.sdkui.messaging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabevan.reactor.api.data.objects.messageboard.MessageBoard;
import com.drabevan.sdkui.QMLumiConfiguration;

import java.util.List;

/**
 * One row a board; the row view's tag is its board.
 */
public class MessageBoardListAdapter extends ArrayAdapter<MessageBoard> {

    private QMLumiConfiguration qmLumiConfiguration;

    public MessageBoardListAdapter(Context context, int resource, List<MessageBoard> boards,
                                   QMLumiConfiguration configuration) {
        super(context, resource, boards);
        qmLumiConfiguration = configuration;
    }

    public void handleMessageBoardList(List<MessageBoard> boards, int sessionId) {
        // Clearing first makes each call replace the earlier rows; an empty list leaves the
        // adapter empty.
        clear();
        for (MessageBoard board : boards) {
            // With session 7, boards 1 General and 3 Questions are kept and board 2 Elsewhere, of
            // session 8, is dropped.
            if (board.getSessionId() == sessionId) {
                add(board);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the row layout's root being a TextView, which super.getView also
        // needs.
        TextView row = (TextView) super.getView(position, convertView, parent);
        MessageBoard board = getItem(position);
        row.setText(board.getMessageBoardName());
        row.setTextColor(qmLumiConfiguration.getPrimaryColor());
        // Lets a click handler get the board from the row view alone.
        row.setTag(board);
        return row;
    }
}
