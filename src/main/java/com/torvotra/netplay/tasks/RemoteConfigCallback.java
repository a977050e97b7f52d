package com.torvotra.netplay.tasks;

import com.torvotra.netplay.models.Server;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

/**
 * Fields are plain Objects and are cast by role. onComplete treats them as checker, server,
 * credentials and listener; then casts them to other types. Using an instance in the other role
 * throws ClassCastException.
 */
public final class RemoteConfigCallback implements OnCompleteListener, Continuation {

    private final Object serverChecker;
    private final Object server;
    private final Object username;
    private final Object password;
    public final Object listener;

    public RemoteConfigCallback(Object serverChecker, Object server, Object username, Object password, Object listener) {
        this.serverChecker = serverChecker;
        this.server = server;
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task tracker) {
        ServerChecker.onRemoteConfigFetched((ServerChecker) serverChecker, (Server) server, (String) username, (String) password,
                (ServerChecker.OnServerFoundListener) listener, tracker);
    }

    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler) serverChecker, (Task) server,
                (Task) username, (Date) password,
                (Map) listener, task);
    }
}
