/*
 * Hosts the poll screen for one session and drives it from events delivered while the activity is
 * resumed. handleEvent routes poll state changes to openPoll, closePoll or showResults. Each of
 * these finds or creates a PollFragment for the poll's session and poll ids and puts it in the
 * container under a fixed tag. Answer-send events toggle a loading indicator, answer-status events
 * go to the matching fragment, and leave events or a lasting disconnect finish the activity.
 * current_poll holds the last poll acted on and is shared by the state filter and the connection
 * timer.
 */
package com.drabevan.sdkui.polling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.drabevan.reactor.api.ReactorAPI;
import com.drabevan.reactor.api.data.events.poll.PollAnswerStatusEvent;
import com.drabevan.reactor.api.data.events.poll.PollStateEvent;
import com.drabevan.reactor.api.data.events.poll.SendPollAnswerEvent;
import com.drabevan.reactor.api.data.events.project.ProjectLeaveEvent;
import com.drabevan.reactor.api.data.events.session.SessionLeaveEvent;
import com.drabevan.reactor.api.data.objects.poll.Poll;
import com.drabevan.reactor.core.data.events.ReactorEvent;
import com.drabevan.reactor.core.data.events.system.ServiceConnectionEvent;
import com.drabevan.reactor.core.eventhandlers.ReactorEventHandlerInterface;
import com.drabevan.sdkui.QMLumiConfiguration;
import com.drabevan.sdkui.R;
import com.drabevan.sdkui.Utilities;

public class LumiSdkPollActivity extends AppCompatActivity implements ReactorEventHandlerInterface {

    private QMLumiConfiguration qmLumiConfiguration;

    /**
     * Last poll whose state change was handled; shouldReactToPoll replaces it, and the connection
     * handling reads its state.
     */
    private Poll current_poll = null;

    // Network workaround
    private ServiceConnectionEvent mCurrentNetworkStatus;
    /**
     * Set on a connection loss; cleared when the timer closes the activity or when a reconnect
     * clears the indicator during an open poll. The field above holds the latest connection event,
     * which the timer reads when it fires.
     */
    private boolean mHandlerIsRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            qmLumiConfiguration = new QMLumiConfiguration(b);
        }

        setContentView(R.layout.activity_lumi_sdk_poll);
        // The placeholder is added only on first creation; after recreation the fragment manager
        // restores whatever fragment was in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When ReactorAPI.instance() is null no handler is registered, and no events reach this
        // activity.
        if (ReactorAPI.instance() != null) {
            ReactorAPI.instance().registerReactorEventHandler(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ReactorAPI.instance() != null) {
            ReactorAPI.instance().removeReactorEventHandler(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the user cannot leave by pressing back; the screen closes only
        // through the finish calls driven by events.
        return;
    }

    @Override
    public void handleEvent(ReactorEvent event) {
        // Checks run in this order: poll state, answer status, send-answer progress, leave events,
        // then connection changes; each event goes to the first branch that matches.
        if (event instanceof PollStateEvent) {
            handlePollStateEvent(((PollStateEvent) event).getPoll());
        } else if (event instanceof PollAnswerStatusEvent) {
            handlePollAnswerStatusEvent((PollAnswerStatusEvent) event);
        } else if (event instanceof SendPollAnswerEvent) {
            handleSendPollAnswerEvent((SendPollAnswerEvent) event);
        } else if (shouldCloseActivity(event)) {
            finish();
        } else if (event instanceof ServiceConnectionEvent) {
            handleServiceConnectionEvent((ServiceConnectionEvent)event);
        }
    }

    void handleSendPollAnswerEvent( SendPollAnswerEvent event ) {
        // Processing starts the loading indicator, and either success or failure stops it.
        if (event instanceof SendPollAnswerEvent.SendPollAnswerProcessingEvent) {
            // We are sending the poll answer
            Utilities.startLoading(getSupportFragmentManager());
        } else if (event instanceof SendPollAnswerEvent.SendPollAnswerSuccessfulEvent ) {
            // The answer was sent
            Utilities.stopLoading(getSupportFragmentManager());
        } else if (event instanceof SendPollAnswerEvent.SendPollAnswerFailedEvent) {
            // Sending failed
            Utilities.stopLoading(getSupportFragmentManager());
        }
    }

    /**
     * Handles the poll change
     */
    void handlePollStateEvent(Poll p) {
        // Repeated events for an unchanged state are dropped before the switch.
        if (shouldReactToPoll(p)) {
            switch (p.getPollState()) {
                // No poll, or any state not listed, closes the activity.
                case NO_POLL:
                    finish();
                    break;
                case POLL_OPEN: {
                    openPoll(p);
                    break;
                }
                case POLL_CLOSED: {
                    closePoll(p);
                    break;
                }
                case POLL_RESULTS: {
                    showResults(p);
                    break;
                }
                default: {
                    finish();
                    break;
                }
            }
        }
    }

    void handlePollAnswerStatusEvent( PollAnswerStatusEvent event ) {
        // Status for a poll other than the one on screen is dropped, because getPollFragment
        // returns null for other ids.
        PollFragment pf = getPollFragment(event.getPollAnswerStatus().getSessionId(), event.getPollAnswerStatus().getPollId());
        if (pf != null) {
            pf.changeAnswerStatus(event.getPollAnswerStatus());
        }
    }

    /**
     * Reacts only when the state differs from current_poll's, and stores p as current_poll when it
     * does. The first poll seen is always handled. Example: OPEN followed by OPEN is ignored even
     * if the second has a different poll id, while OPEN followed by CLOSED is handled.
     */
    boolean shouldReactToPoll(Poll p) {
        boolean reacted = true;
        if (current_poll == null ) {
            current_poll = p;
        } else if ( current_poll.getPollState() != p.getPollState() ) {
            current_poll = p;
        } else {
            reacted = false;
        }
        return reacted;
    }

    void openPoll(Poll p) {
        Log.d("Lumi - Poll Status:","Open");
        // find the fragment and call open poll
        Poll.ChoiceQuestion question = null;
        // Only a poll with exactly one question, which must be a ChoiceQuestion, is shown; any
        // other poll leaves the screen unchanged, although current_poll has already been updated.
        if ( p.getPollQuestions().size() == 1 && p.getPollQuestions().get(0) instanceof Poll.ChoiceQuestion) {
            question = (Poll.ChoiceQuestion) p.getPollQuestions().get(0);
        }

        if ( question != null ) {
            PollFragment poll_fragment = getPollFragment(p.getSessionId(), p.getPollId());
            // An existing fragment is reused only when its session and poll ids match; otherwise a
            // new one is created with its own PollHandler.
            if ( poll_fragment == null ) {
                poll_fragment = PollFragment.newInstance(new PollHandler(), p.getSessionId(), p.getPollId(), question.getQuestionId(),qmLumiConfiguration);
            }
            // The fragment gets its items before the transaction, and the replace under the
            // class-name tag is what lets getPollFragment find it later.
            poll_fragment.openPoll(PollHandler.getPollItemList(p), question.getMaxNumberOfSelections());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, poll_fragment, PollFragment.class.getCanonicalName())
                    .commit();
        }
    }

    void closePoll(Poll p) {
        Log.d("Lumi - Poll Status:","Close");

        Poll.ChoiceQuestion question = null;
        if ( p.getPollQuestions().size() == 1 && p.getPollQuestions().get(0) instanceof Poll.ChoiceQuestion) {
            question = (Poll.ChoiceQuestion) p.getPollQuestions().get(0);
        }

        if ( question != null ) {
            // Same lookup-or-create as openPoll, so closing a poll that never opened on this
            // screen still puts up a fragment for it.
            PollFragment poll_fragment = getPollFragment(p.getSessionId(), p.getPollId());
            if (poll_fragment == null) {
                poll_fragment = PollFragment.newInstance(new PollHandler(), p.getSessionId(), p.getPollId(), question.getQuestionId(), qmLumiConfiguration);
            }
            poll_fragment.closePoll(PollHandler.getPollItemList(p), question.getMaxNumberOfSelections());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, poll_fragment, PollFragment.class.getCanonicalName())
                    .commit();
        }
    }

    void showResults(Poll p) {
        Log.d("Lumi - Poll Status:","Results");

        Poll.ChoiceQuestion question = null;
        if ( p.getPollQuestions().size() == 1 && p.getPollQuestions().get(0) instanceof Poll.ChoiceQuestion) {
            question = (Poll.ChoiceQuestion) p.getPollQuestions().get(0);
        }

        if ( question != null ) {
            PollFragment poll_fragment = getPollFragment(p.getSessionId(), p.getPollId());
            if (poll_fragment == null) {
                // As in openPoll and closePoll, a fragment for another poll is replaced by a new
                // one for this poll.
                poll_fragment = PollFragment.newInstance(new PollHandler(), p.getSessionId(), p.getPollId(), question.getQuestionId(), qmLumiConfiguration);
            }
            poll_fragment.showResults(PollHandler.getPollItemList(p), question.getMaxNumberOfSelections());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, poll_fragment, PollFragment.class.getCanonicalName())
                    .commit();
        }
    }

    /**
     * Like it says on the tin.  Get the instance of a specific poll fragment.
     */
    PollFragment getPollFragment( Integer session_id, Integer poll_id ) {
        // Pending transactions run first, so a fragment just committed by openPoll, closePoll or
        // showResults is found by its tag.
        getSupportFragmentManager().executePendingTransactions();
        PollFragment pf = (PollFragment) getSupportFragmentManager().findFragmentByTag(PollFragment.class.getCanonicalName());
        if (pf != null) {
            // Ids are compared as int values, because != on the Integer objects would test
            // identity; a fragment for another session or poll counts as not found.
            if (pf.getSessionId().intValue() != session_id.intValue() || pf.getPollId().intValue() != poll_id.intValue() ) {
                pf = null;
            }
        }
        return pf;
    }

    boolean shouldCloseActivity(ReactorEvent event) {
        boolean ret = false;
        if ( event instanceof ProjectLeaveEvent.ProjectLeaveSuccessfulEvent) {
            ret = true;
        } else if ( event instanceof SessionLeaveEvent.SessionLeaveSuccessfulEvent ) {
            ret = true;
        }
        return ret;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_lumi_sdk_poll, container, false);
        }

    }

    /**
     * Handles connection changes; closes the activity if the connection stays down.
     */
    void handleServiceConnectionEvent(ServiceConnectionEvent event) {
        // The event is stored first so that a timer already pending sees the latest status when it
        // fires.
        mCurrentNetworkStatus = event;

        // Set timer to time out
        if (event instanceof ServiceConnectionEvent.ServiceConnectionLostEvent) {
            mHandlerIsRunning = true;
            Handler handler = new Handler(Looper.getMainLooper());
            // Each loss posts its own 30000 ms timer on the main looper, and none is cancelled.
            // When one fires, it closes the activity only if the latest stored event is a
            // Disconnected event; if the latest is still Lost, or is Connected, it does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If we are still disconnected, close out the session
                    if (mCurrentNetworkStatus instanceof ServiceConnectionEvent.ServiceConnectionDisconnectedEvent) {
                        // The indicator started during the loss is stopped before finishing only
                        // if a poll is still open.
                        if (current_poll != null && current_poll.getPollState() == Poll.POLL_STATE.POLL_OPEN) {
                            Utilities.stopLoading(getSupportFragmentManager());
                        }
                        mHandlerIsRunning = false;
                        finish();
                    }
                }
            }, 30000);
            // If poll is open, start the activity indicator
            if (current_poll != null && current_poll.getPollState() == Poll.POLL_STATE.POLL_OPEN) {
                // The indicator starts right after the timer is posted, and only when current_poll
                // is open.
                Utilities.startLoading(getSupportFragmentManager());
            }
        }
        // If we are reconnected while the timer is running and a poll is open,
        // remove the activity indicator
        else if (event instanceof ServiceConnectionEvent.ServiceConnectionConnectedEvent) {
            // The flag is cleared only here, when a poll is open, so a reconnect with no open poll
            // leaves mHandlerIsRunning true.
            if (mHandlerIsRunning && current_poll != null && current_poll.getPollState() == Poll.POLL_STATE.POLL_OPEN) {
                Utilities.stopLoading(getSupportFragmentManager());
                mHandlerIsRunning = false;
            }
        }

    }
}
