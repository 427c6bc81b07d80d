/*
 * Failure outcome; ReactorAPI treats it like any other non-success Status.
 */
package com.drabevan.reactor.core.data.status;

public class StatusFailure extends Status {
}
