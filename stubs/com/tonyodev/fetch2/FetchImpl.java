/*
 * Stand-in for the Fetch2 download library's Fetch implementation, which the registry does not
 * serve: downloads each enqueued request with HttpURLConnection on a worker thread (as many at once
 * as the configuration allows, higher priority first), writes the file, and posts
 * onAdded/onQueued/onStarted/onProgress/onDownloadBlockUpdated and then onCompleted or onError
 * (or onCancelled when the instance is closed) to the listeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

/**
 * Only the added, queued, started, progress, block-update, completed, error and cancelled
 * callbacks are ever posted; onPaused, onResumed, onRemoved, onDeleted and onWaitingNetwork never
 * are, because this stub offers none of the pause, resume, remove and delete calls that Fetch2
 * has.
 */
final class FetchImpl implements Fetch {
    /**
     * The progress interval is fixed here, and the configuration in this stub has no way to change
     * it, unlike Fetch2's FetchConfiguration.Builder.setProgressReportingInterval.
     */
    private static final long REPORT_EVERY_MS = 250;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Known downloads exist only in this set and in the queued jobs, so nothing outlives close()
     * or the process, unlike Fetch2, which records its downloads in a database.
     */
    private final Set<Integer> active = ConcurrentHashMap.newKeySet();
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor pool;
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        pool = new ThreadPoolExecutor(configuration.concurrentLimit, configuration.concurrentLimit, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "fetch-download");
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Error refused = closed ? Error.UNKNOWN : !active.add(request.getId()) ? Error.REQUEST_ALREADY_EXIST : null;
        if (refused != null) {
            if (func2 != null) main.post(() -> func2.call(refused));
            return this;
        }
        Job job = new Job(request, sequence.getAndIncrement());
        if (func != null) main.post(() -> func.call(request));
        post(job.snapshot(Status.ADDED, Error.NONE), FetchListener::onAdded);
        post(job.snapshot(Status.QUEUED, Error.NONE), (l, d) -> l.onQueued(d, false));
        pool.execute(job);
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.addIfAbsent(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        pool.shutdownNow();
    }

    private void post(Download download, BiConsumer<FetchListener, Download> call) {
        main.post(() -> {
            for (FetchListener l : listeners) call.accept(l, download);
        });
    }

    private static final class Failure extends IOException {
        final Error error;

        Failure(Error error, String message) {
            super(message);
            this.error = error;
        }
    }

    private static final class Block implements DownloadBlock {
        private final int downloadId;
        private final long end;
        private final long downloaded;

        Block(int downloadId, long end, long downloaded) {
            this.downloadId = downloadId;
            this.end = end;
            this.downloaded = downloaded;
        }

        @Override public int getDownloadId() { return downloadId; }
        @Override public int getBlockPosition() { return 0; }
        @Override public long getStartByte() { return 0; }
        @Override public long getEndByte() { return end; }
        @Override public long getDownloadedBytes() { return downloaded; }
        @Override public int getProgress() { return end > 0 ? (int) (downloaded * 100 / end) : -1; }
    }

    private final class Job implements Runnable, Comparable<Job> {
        final Request request;
        final long order;
        long downloaded;
        long total = -1;

        Job(Request request, long order) {
            this.request = request;
            this.order = order;
        }

        DownloadInfo snapshot(Status status, Error error) {
            return new DownloadInfo(request.getId(), request.getUrl(), request.getFile(), status, error, downloaded, total);
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.getPriority().compareTo(request.getPriority());
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        /**
         * The request's network type is never read, so a job starts as soon as a worker is free on
         * any network, unlike Fetch2, which holds a request until an allowed network is up.
         */
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(20_000);
                conn.setReadTimeout(20_000);
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new Failure(code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, "HTTP " + code);
                }
                total = conn.getContentLengthLong();
                File file = new File(request.getFile());
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    throw new Failure(Error.FILE_NOT_CREATED, e.toString());
                }
                post(snapshot(Status.DOWNLOADING, Error.NONE), (l, d) ->
                        l.onStarted(d, Collections.singletonList(new Block(d.getId(), d.getTotal(), 0)), 1));
                long start = SystemClock.uptimeMillis(), reported = start;
                try (InputStream in = conn.getInputStream(); OutputStream o = out) {
                    byte[] buf = new byte[16384];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (closed) {
                            post(snapshot(Status.CANCELLED, Error.NONE), FetchListener::onCancelled);
                            return;
                        }
                        o.write(buf, 0, n);
                        downloaded += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - reported >= REPORT_EVERY_MS) {
                            reported = now;
                            progress(now - start);
                        }
                    }
                }
                if (downloaded == 0 && total != 0) throw new Failure(Error.EMPTY_RESPONSE_FROM_SERVER, "empty body");
                total = downloaded;
                progress(SystemClock.uptimeMillis() - start);
                post(snapshot(Status.COMPLETED, Error.NONE), FetchListener::onCompleted);
            } catch (Failure e) {
                fail(e.error, e);
            } catch (UnknownHostException e) {
                fail(Error.UNKNOWN_HOST, e);
            } catch (SocketTimeoutException e) {
                fail(Error.CONNECTION_TIMED_OUT, e);
            } catch (IOException | RuntimeException e) {
                fail(Error.UNKNOWN, e);
            } finally {
                active.remove(request.getId());
                if (conn != null) conn.disconnect();
            }
        }

        private void progress(long elapsedMs) {
            long perSecond = elapsedMs > 0 ? downloaded * 1000 / elapsedMs : downloaded;
            long eta = total > 0 && perSecond > 0 ? (total - downloaded) * 1000 / perSecond : -1;
            DownloadInfo d = snapshot(Status.DOWNLOADING, Error.NONE);
            post(d, (l, x) -> {
                l.onProgress(x, eta, perSecond);
                l.onDownloadBlockUpdated(x, new Block(x.getId(), x.getTotal(), x.getDownloaded()), 1);
            });
        }

        private void fail(Error error, Throwable cause) {
            post(snapshot(Status.FAILED, error), (l, d) -> l.onError(d, error, cause));
        }
    }
}
