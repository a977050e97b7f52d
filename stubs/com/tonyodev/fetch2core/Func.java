/*
 * Stand-in for the Fetch2 download library's Func (fetch2core), which the registry does not serve: a
 * callback with one result, run on the main thread.
 */
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
