/*
 * Displays one poll question's choices and sends the checked ones: the owner builds it with
 * newInstance, then calls openPoll, closePoll or showResults, and changeAnswerStatus once an
 * answer is recorded. Each of these stores its input and calls draw, which rebuilds the list,
 * submit button and message from the stored fields. submitAnswer reads the checked rows, checks
 * their count against maxNumberOfSelections and hands the ids to PollHandler.
 */
package com.drabevan.sdkui.polling;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.reactor.api.data.objects.poll.PollAnswerStatus;
import com.drabevan.sdkui.QMLumiConfiguration;
import com.drabevan.sdkui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one poll: open for an answer, closed, or with its results. A state handed in before there
 * is a view is kept and drawn when the view is made.
 */
public class PollFragment extends Fragment {

    /**
     * Set only through newInstance; a fragment made by the bare constructor has them all null.
     */
    private PollHandler pollHandler;
    private Integer sessionId;
    private Integer pollId;
    private Integer questionId;
    private QMLumiConfiguration qmLumiConfiguration;

    /**
     * Changed together in setPoll; state stays null until the first such call, which keeps draw
     * from reading a null choices list.
     */
    private Poll.POLL_STATE state;
    private List<Poll.Choice> choices;
    private int maxNumberOfSelections;
    /**
     * Non-null only after changeAnswerStatus; setPoll resets it, so a state change redraws without
     * answer marks unless changeAnswerStatus is called again.
     */
    private PollAnswerStatus answerStatus;

    /**
     * Null until onCreateView; draw tests choiceList to know whether the views exist.
     */
    private ListView choiceList;
    private TextView message;
    private Button submit;

    public static PollFragment newInstance(PollHandler handler, Integer sessionId, Integer pollId,
                                           Integer questionId, QMLumiConfiguration configuration) {
        PollFragment fragment = new PollFragment();
        fragment.pollHandler = handler;
        fragment.sessionId = sessionId;
        fragment.pollId = pollId;
        fragment.questionId = questionId;
        fragment.qmLumiConfiguration = configuration;
        return fragment;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public Integer getPollId() {
        return pollId;
    }

    /**
     * openPoll, closePoll and showResults differ only in the state they pass to setPoll;
     * maxSelections also picks single or multiple checking.
     */
    public void openPoll(List<Poll.Choice> items, int maxSelections) {
        setPoll(Poll.POLL_STATE.POLL_OPEN, items, maxSelections);
    }

    public void closePoll(List<Poll.Choice> items, int maxSelections) {
        setPoll(Poll.POLL_STATE.POLL_CLOSED, items, maxSelections);
    }

    public void showResults(List<Poll.Choice> items, int maxSelections) {
        setPoll(Poll.POLL_STATE.POLL_RESULTS, items, maxSelections);
    }

    /**
     * Keeps the answer until the next setPoll and redraws with its marks.
     */
    public void changeAnswerStatus(PollAnswerStatus status) {
        answerStatus = status;
        draw();
    }

    private void setPoll(Poll.POLL_STATE pollState, List<Poll.Choice> items, int maxSelections) {
        state = pollState;
        choices = items;
        maxNumberOfSelections = maxSelections;
        answerStatus = null;
        draw();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_poll, container, false);
        rootView.setBackgroundColor(qmLumiConfiguration.getBackgroundColor());
        choiceList = rootView.findViewById(R.id.pollChoices);
        message = rootView.findViewById(R.id.pollMessage);
        message.setTextColor(qmLumiConfiguration.getPrimaryColor());
        submit = rootView.findViewById(R.id.pollSubmit);
        // A missing label key gives null, which the button shows as empty text.
        submit.setText(qmLumiConfiguration.getString("LABEL_LUMI_POLL_SUBMIT"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });
        // Draws any state stored before the view existed; without this an early openPoll would
        // stay invisible.
        draw();
        return rootView;
    }

    /**
     * Sends the checked choices, unless none is checked or more than the maximum.
     */
    private void submitAnswer() {
        List<Integer> choiceIds = new ArrayList<>();
        // Row i shows choices.get(i), since draw built the rows in that order; checking rows 0 and
        // 2 of Red, Green, Blue with ids 100, 101, 102 sends 100 and 102.
        for (int i = 0; i < choices.size(); i++) {
            if (choiceList.isItemChecked(i)) {
                choiceIds.add(choices.get(i).getChoiceId());
            }
        }
        // No checked row shows the no-choice label and sends nothing; with a maximum of 2, three
        // checked rows show the too-many label instead.
        if (choiceIds.isEmpty()) {
            message.setText(qmLumiConfiguration.getString("LABEL_LUMI_POLL_NO_CHOICE"));
        } else if (choiceIds.size() > maxNumberOfSelections) {
            message.setText(qmLumiConfiguration.getString("LABEL_LUMI_POLL_TOO_MANY_CHOICES"));
        } else {
            // The fragment changes nothing here; marks and the received label appear only when
            // changeAnswerStatus is called.
            pollHandler.sendPollAnswer(sessionId, pollId, questionId, choiceIds);
        }
    }

    private void draw() {
        // Both guards matter: before onCreateView there are no views, and before a setPoll call
        // there is no state or choice list.
        if (choiceList == null || state == null) {
            return;
        }
        boolean open = state == Poll.POLL_STATE.POLL_OPEN;
        boolean single = maxNumberOfSelections == 1;
        List<String> rows = new ArrayList<>();
        for (Poll.Choice choice : choices) {
            // Only POLL_RESULTS appends votes, as in "Red: 1"; other states show the bare text.
            rows.add(state == Poll.POLL_STATE.POLL_RESULTS ? choice.getText() + ": " + choice.getVotes() : choice.getText());
        }
        // Open rows are checkable, one at a time when the maximum is 1.
        choiceList.setChoiceMode(!open ? ListView.CHOICE_MODE_NONE
                : single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // The row layout matches the choice mode, so open rows show a radio button for a maximum
        // of 1 or a check box otherwise, and other states use plain rows.
        choiceList.setAdapter(new ArrayAdapter<String>(getContext(), !open ? android.R.layout.simple_list_item_1
                : single ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Recolours each row on every bind, since rows may be reused views.
                row.setTextColor(qmLumiConfiguration.getPrimaryColor());
                return row;
            }
        });
        // GONE rather than hidden, so a poll that can't be answered leaves no empty space for the
        // button.
        submit.setVisibility(open ? View.VISIBLE : View.GONE);
        // Sets or clears the message on every draw, so a no-choice warning from submitAnswer lasts
        // only until the next draw.
        message.setText(state == Poll.POLL_STATE.POLL_CLOSED ? qmLumiConfiguration.getString("LABEL_LUMI_POLL_CLOSED") : null);
        if (answerStatus != null) {
            // Checks exactly the answered ids: a choice absent from answerStatus is unchecked, and
            // ids matching no choice are ignored.
            for (int i = 0; i < choices.size(); i++) {
                choiceList.setItemChecked(i, answerStatus.getChoiceIds().contains(choices.get(i).getChoiceId()));
            }
            // Replaces the closed label set above when both apply.
            message.setText(qmLumiConfiguration.getString("LABEL_LUMI_POLL_ANSWER_RECEIVED"));
        }
    }
}
