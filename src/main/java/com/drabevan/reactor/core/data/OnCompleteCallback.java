/*
 * Receives a call's outcome; ReactorAPI counts only a StatusSuccess as success.
 */
package com.drabevan.reactor.core.data;

import com.drabevan.reactor.core.data.status.Status;

public interface OnCompleteCallback {
    void onComplete(Status response);
}
