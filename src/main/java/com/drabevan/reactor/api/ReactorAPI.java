/*
 * Holds the one client the screens reach through instance(): initialize stores the host's
 * ReactorServer, and the managers made by the getters forward each call to it. Events flow the
 * other way through postEvent, which queues them on the main looper and hands each to every
 * registered handler in order of registration. PollManager uses both paths: it posts a processing
 * event, calls the server, then posts success or failure from the server's callback. instance()
 * returns null until initialize has run.
 */
package com.drabevan.reactor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabevan.reactor.api.data.events.poll.SendPollAnswerEvent;
import com.drabevan.reactor.core.data.OnCompleteCallback;
import com.drabevan.reactor.core.data.events.ReactorEvent;
import com.drabevan.reactor.core.data.status.Status;
import com.drabevan.reactor.core.data.status.StatusSuccess;
import com.drabevan.reactor.core.eventhandlers.ReactorEventHandlerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The client. The host app calls initialize with its server link; the screens use instance().
 * Its managers send their calls through the link.
 */
public class ReactorAPI {

    /**
     * Each initialize call replaces this, so a new client starts with an empty handler list.
     */
    private static ReactorAPI instance;

    private final ReactorServer server;
    /**
     * Order of registration is order of delivery, which is why a handler added after a screen sees
     * each event after that screen has handled it.
     */
    private final List<ReactorEventHandlerInterface> handlers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ReactorAPI(ReactorServer server) {
        this.server = server;
    }

    /**
     * Replaces any earlier client without copying its handlers.
     */
    public static ReactorAPI initialize(ReactorServer server) {
        instance = new ReactorAPI(server);
        return instance;
    }

    public static ReactorAPI instance() {
        return instance;
    }

    public void registerReactorEventHandler(Context context, ReactorEventHandlerInterface handler) {
        // contains uses equals, so registering the same handler twice still delivers each event to
        // it once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeReactorEventHandler(ReactorEventHandlerInterface handler) {
        handlers.remove(handler);
    }

    /**
     * Delivers on the main thread to the handlers registered then, over a copy, since a handler
     * may remove itself while it runs.
     */
    public void postEvent(final ReactorEvent event) {
        // Posting instead of calling directly makes delivery asynchronous even on the main thread,
        // so handlers see the event only once the looper runs it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ReactorEventHandlerInterface handler : new ArrayList<>(handlers)) {
                    handler.handleEvent(event);
                }
            }
        });
    }

    /**
     * Each getter returns a new manager; managers hold no state beyond this client's server, so
     * one may be kept or made again.
     */
    public SessionManager getSessionManager() {
        return new SessionManager();
    }

    public DiscussionManager getDiscussionManager() {
        return new DiscussionManager();
    }

    public PollManager getPollManager() {
        return new PollManager();
    }

    public class SessionManager {
        public void viewSession(int sessionId, OnCompleteCallback callback) {
            server.viewSession(sessionId, callback);
        }
    }

    public class DiscussionManager {
        public void leaveMessageBoard(int messageBoardId, OnCompleteCallback callback) {
            server.leaveMessageBoard(messageBoardId, callback);
        }
    }

    public class PollManager {
        /** Posts processing, then successful on a StatusSuccess, else failed. */
        public void sendPollAnswer(int sessionId, int pollId, int questionId, List<Integer> choiceIds) {
            // Posted before the server call, so in the main looper's queue it always precedes the
            // outcome event posted from the callback.
            postEvent(new SendPollAnswerEvent.SendPollAnswerProcessingEvent());
            server.sendPollAnswer(sessionId, pollId, questionId, choiceIds, new OnCompleteCallback() {
                @Override
                public void onComplete(Status response) {
                    // Anything other than a StatusSuccess, including a StatusFailure or null, is
                    // reported as failed.
                    postEvent(response instanceof StatusSuccess
                            ? new SendPollAnswerEvent.SendPollAnswerSuccessfulEvent()
                            : new SendPollAnswerEvent.SendPollAnswerFailedEvent());
                }
            });
        }
    }
}
