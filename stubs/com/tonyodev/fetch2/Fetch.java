/*
 * Stand-in for the Fetch2 download library's Fetch, which the registry does not serve: a downloader.
 * Fetch.Impl.getInstance(configuration) makes one; enqueue starts the request (the callbacks and the
 * listeners run on the main thread).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

public interface Fetch {
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    boolean isClosed();

    void close();

    class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
