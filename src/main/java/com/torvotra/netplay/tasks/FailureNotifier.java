package com.torvotra.netplay.tasks;

/**
 * Posted to the main thread; reports one fixed Portuguese message for any list-fetch failure.
 */
public final class FailureNotifier implements Runnable {

    private final ServerChecker.OnServerFoundListener listener;

    public FailureNotifier(ServerChecker.OnServerFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFailure("Falha ao buscar lista no painel");
    }
}
