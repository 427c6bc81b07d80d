/*
 * Value for one session of a project with its name and joined flag; only sessionId is exposed
 * through a getter.
 */
package com.drabevan.reactor.api.data.objects.session;

public class Session {

    private int projectId;
    private int sessionId;
    private String sessionName;
    private boolean joined;

    public Session(int projectId, int sessionId, String sessionName, boolean joined) {
        this.projectId = projectId;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.joined = joined;
    }

    public int getSessionId() {
        return sessionId;
    }
}
