/*
 * Stand-in for the Fetch2 download library's Priority, which the registry does not serve: the order in
 * which queued requests start (higher first).
 */
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
