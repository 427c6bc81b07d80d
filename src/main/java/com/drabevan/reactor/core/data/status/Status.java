/*
 * Base of a call outcome; the subclass tells which outcome it is.
 */
package com.drabevan.reactor.core.data.status;

public abstract class Status {
}
