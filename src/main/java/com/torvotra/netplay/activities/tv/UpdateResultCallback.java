/*
 * A stateless callback that casts each result to DownloadRequest and hands it to
 * UpdateActivity.ignoreDownloadRequest. A result of any other type throws ClassCastException.
 */
package com.torvotra.netplay.activities.tv;

import e5.DownloadRequest;

import o5.ResultCallback;

public final class UpdateResultCallback implements ResultCallback {
    @Override
    public final void onResult(Object result) {
        UpdateActivity.ignoreDownloadRequest((DownloadRequest) result);
    }
}
