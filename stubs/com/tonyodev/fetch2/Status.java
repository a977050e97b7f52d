/*
 * Stand-in for the Fetch2 download library's Status, which the registry does not serve: where a
 * download stands.
 */
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
