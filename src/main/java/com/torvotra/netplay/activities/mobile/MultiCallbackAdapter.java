/*
 * One class implements several callback interfaces, so each instance can stand in for any of them.
 * The mode given at construction picks the branch inside dispatch, extract and then, while
 * onResult, apply, onError and onFailure ignore it. An instance therefore acts as intended only
 * for the interface its mode was chosen for.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import common.Converter;
import common.ScrollController;
import errors.ErrorCallback;
import events.StateDispatcher;
import events.StateEvent;
import events.StateListener;

public final class MultiCallbackAdapter implements listeners.ResultCallback, LibraryVersionComponent.VersionExtractor, OnFailureListener, ScrollController, SuccessContinuation, StateDispatcher, ErrorCallback, Converter {
    // Selects which callback target is used.
    public final int mode;

    public MultiCallbackAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void dispatch(StateListener listener, StateEvent event, boolean flag) {
        // Modes 10 to 13 select start, change, end and clear; every other mode calls onReset,
        // including modes meant for extract or then. For example, an instance built with mode 2
        // calls onReset here. The flag argument is not read.
        switch (this.mode) {
            case 10:
                listener.onEventStarted(event);
                break;
            case 11:
                listener.onEventChanged(event);
                break;
            case 12:
                listener.onEventEnded(event);
                break;
            case 13:
                listener.onCleared();
                break;
            default:
                listener.onReset();
        }
    }

    @Override
    public void onResult(Object downloadRequest) {
        // The argument is cast to downloads.DownloadRequest, so any other type throws
        // ClassCastException.
        UpdateActivity.onDownloadRequest((downloads.DownloadRequest) downloadRequest);
    }

    @Override
    public Object apply(Object report) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) report);
    }

    @Override
    public void onError(Exception exception) {
        // Errors are ignored here.
    }

    @Override
    public String extract(Object context) {
        // Modes 1, 2 and 3 select distinct FirebaseCommonRegistrar helpers, and any other mode,
        // such as 10, falls to the default. The argument must be a Context.
        return switch (this.mode) {
            case 1 -> FirebaseCommonRegistrar.c((Context) context);
            case 2 -> FirebaseCommonRegistrar.b((Context) context);
            case 3 -> FirebaseCommonRegistrar.d((Context) context);
            default -> FirebaseCommonRegistrar.a((Context) context);
        };
    }

    @Override
    public void onFailure(Exception throwable) {
        FirebaseCrashlytics.a(throwable);
    }

    @Override
    public Task then(Object fetchResponse) {
        // Mode 8 expects a ConfigContainer, while mode 7 and the default expect a
        // ConfigFetchHandler.FetchResponse; the wrong type for the mode throws ClassCastException.
        return switch (this.mode) {
            case 7 -> FirebaseRemoteConfig.g((ConfigFetchHandler.FetchResponse) fetchResponse);
            case 8 -> FirebaseRemoteConfig.d((ConfigContainer) fetchResponse);
            default -> FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) fetchResponse);
        };
    }
}
