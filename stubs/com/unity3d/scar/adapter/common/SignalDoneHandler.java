package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the ads SDK's handler (outside code, not served) that is told as each
 * bid signal completes, with or without a query.
 */
public class SignalDoneHandler {
    private final Runnable onSignalDone;

    public SignalDoneHandler(Runnable onSignalDone) {
        this.onSignalDone = onSignalDone;
    }

    public void signalDone() {
        onSignalDone.run();
    }
}
