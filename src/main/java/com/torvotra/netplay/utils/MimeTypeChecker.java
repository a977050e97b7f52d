/*
 * Fetches a URL with a GET request in the background and reduces its Content-Type header to one of
 * two stream types. The result goes to the callback through AsyncTask's onPostExecute, which runs
 * on the main thread.
 */
package com.torvotra.netplay.utils;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MimeTypeChecker {

    public interface MimeTypeCallback {
        void onMimeTypeChecked(String mimeType);
    }

    public static void getMimeTypeFromUrl(String url, final MimeTypeCallback callback) {
        new AsyncTask<String, Void, String>() {
            @Override
            public String doInBackground(String... params) {
                String urlString = params[0];

                // Builds a new client with 5-second connect, read and write timeouts for each
                // lookup.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
                        .readTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
                        .writeTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(urlString)
                        .get()
                        .build();

                // Only the header is read; try-with-resources closes the response without
                // consuming the body.
                try (Response response = client.newCall(request).execute()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        // Matching is by case-sensitive substring, and both playlist types map to
                        // application/x-mpegURL; for example, "application/vnd.apple.mpegurl;
                        // charset=utf-8" yields application/x-mpegURL.
                        if (contentType.contains("video/mp2t")) {
                            return "video/mp2t";
                        } else if (contentType.contains("application/x-mpegURL")) {
                            return "application/x-mpegURL";
                        } else if (contentType.contains("application/vnd.apple.mpegurl")) {
                            return "application/x-mpegURL";
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Null means an I/O failure, a missing header or any other content type.
                return null;
            }

            @Override
            public void onPostExecute(String mimeType) {
                callback.onMimeTypeChecked(mimeType);
            }
        }.execute(url);
    }
}
