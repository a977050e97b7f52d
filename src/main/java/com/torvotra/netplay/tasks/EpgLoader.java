package com.torvotra.netplay.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.utils.EpgXmlParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fetches an EPG file over HTTP on one shared background thread and delivers the parsed map on the
 * main thread. Only the latest load is tracked.
 */
public class EpgLoader {

    public interface EpgLoadListener {
        void onEpgLoaded(Map<String, List<EpgProgram>> epgMap);
        void onEpgLoadFailed(String error);
    }

    /**
     * Single thread: a new load queues behind any task still unwinding after a cancel. The
     * executor is static, so after shutdown every later submit is rejected for the rest of the
     * process.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile Future<?> currentTask;

    /**
     * The previous load is cancelled first, so only the newest request's task stays tracked.
     */
    public static void loadFromUrl(Context context, String epgUrl, EpgLoadListener listener) {
        // Cancel any ongoing task
        cancelCurrentLoad();

        currentTask = executor.submit(new EpgTask(epgUrl, listener));
    }

    /**
     * Runs on the executor thread. The interrupt flag is checked just before posting; a cancel
     * that lands after that check still delivers.
     */
    static void runLoadFromUrl(EpgLoadListener listener, String epgUrl) {
        try {
            Map<String, List<EpgProgram>> epgMap = loadEpgData(epgUrl);
            if (!Thread.currentThread().isInterrupted()) {
                notifySuccess(listener, epgMap);
            }
        } catch (Exception e) {
            if (!Thread.currentThread().isInterrupted()) {
                notifyError(listener, e.getMessage());
            }
        }
    }

    /**
     * cancel(true) only interrupts the worker; the load notices this at its explicit checks.
     */
    public static void cancelCurrentLoad() {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }

    private static void notifySuccess(EpgLoadListener listener,
                                      Map<String, List<EpgProgram>> epgMap) {
        mainHandler.post(() -> deliverSuccess(listener, epgMap));
    }

    private static void deliverSuccess(EpgLoadListener listener,
                                       Map<String, List<EpgProgram>> epgMap) {
        if (listener != null) {
            listener.onEpgLoaded(epgMap);
        }
    }

    /**
     * Wrapped as an EpgTask in mode 0, which calls deliverError on the main thread.
     */
    private static void notifyError(EpgLoadListener listener, String error) {
        mainHandler.post(new EpgTask(listener, error));
    }

    /**
     * A null message is replaced by a fixed Portuguese text, so the listener never receives null.
     */
    static void deliverError(EpgLoadListener listener, String error) {
        if (listener != null) {
            listener.onEpgLoadFailed(error != null ? error : "Erro ao carregar EPG");
        }
    }

    private static Map<String, List<EpgProgram>> loadEpgData(String epgUrl) throws Exception {
        Map<String, List<EpgProgram>> epgMap = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(epgUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // 15 s to connect and 30 s between reads; a stalled server fails once one of these
            // runs out.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);

            // isInterrupted() leaves the flag set for the caller's checks.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }

            int responseCode = connection.getResponseCode();
            // Any status other than 200 is thrown with its code, e.g. "HTTP error code: 404".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP error code: " + responseCode);
            }

            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }

            inputStream = connection.getInputStream();

            // Parse EPG XML
            epgMap = EpgXmlParser.parseEpgXml(inputStream);

        } finally {
            if (inputStream != null) {
                // Close errors are swallowed so they cannot replace an exception already in
                // flight.
                try { inputStream.close(); } catch (Exception ignored) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return epgMap;
    }

    /**
     * After this the shared executor accepts no further loads for the life of the process.
     */
    public static void shutdown() {
        cancelCurrentLoad();
        executor.shutdown();
    }

}
