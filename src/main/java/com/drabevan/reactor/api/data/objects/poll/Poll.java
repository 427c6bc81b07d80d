/*
 * Poll data: a poll of a session, its state and its questions; ChoiceQuestion adds a maximum
 * selection count and a list of Choice, each with a vote count that can grow. PollHandler reads
 * only the first question, as a ChoiceQuestion, and PollFragment shows its choices' text and, for
 * results, their votes.
 */
package com.drabevan.reactor.api.data.objects.poll;

import java.util.List;

public class Poll {

    /**
     * PollFragment treats every state but POLL_OPEN as read-only, adding vote counts only for
     * POLL_RESULTS and a message only for POLL_CLOSED.
     */
    public enum POLL_STATE { NO_POLL, POLL_OPEN, POLL_CLOSED, POLL_RESULTS }

    private Integer sessionId;
    private Integer pollId;
    private POLL_STATE pollState;
    private List<Question> pollQuestions;

    public Poll(Integer sessionId, Integer pollId, POLL_STATE pollState, List<Question> pollQuestions) {
        this.sessionId = sessionId;
        this.pollId = pollId;
        this.pollState = pollState;
        this.pollQuestions = pollQuestions;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public Integer getPollId() {
        return pollId;
    }

    public POLL_STATE getPollState() {
        return pollState;
    }

    public List<Question> getPollQuestions() {
        return pollQuestions;
    }

    public abstract static class Question {

        private Integer questionId;

        protected Question(Integer questionId) {
            this.questionId = questionId;
        }

        public Integer getQuestionId() {
            return questionId;
        }
    }

    public static class ChoiceQuestion extends Question {

        /**
         * PollFragment checks one row at a time when this is 1 and many otherwise, and refuses a
         * submit with more checked choices than this.
         */
        private int maxNumberOfSelections;
        private List<Choice> choices;

        public ChoiceQuestion(Integer questionId, int maxNumberOfSelections, List<Choice> choices) {
            super(questionId);
            this.maxNumberOfSelections = maxNumberOfSelections;
            this.choices = choices;
        }

        public int getMaxNumberOfSelections() {
            return maxNumberOfSelections;
        }

        public List<Choice> getChoices() {
            return choices;
        }
    }

    public static class Choice {

        private Integer choiceId;
        private String text;
        /**
         * Starts at 0, as the constructor leaves it unset; only addVote changes it, by one each
         * call.
         */
        private int votes;

        public Choice(Integer choiceId, String text) {
            this.choiceId = choiceId;
            this.text = text;
        }

        public Integer getChoiceId() {
            return choiceId;
        }

        public String getText() {
            return text;
        }

        public int getVotes() {
            return votes;
        }

        public void addVote() {
            votes++;
        }
    }
}
