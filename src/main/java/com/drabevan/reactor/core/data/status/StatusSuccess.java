/*
 * The only outcome PollManager reports as a successful answer.
 */
package com.drabevan.reactor.core.data.status;

public class StatusSuccess extends Status {
}
