package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the ads SDK's obfuscated handler (outside code, not served) that is told as each
 * bid signal completes, with or without a query.
 */
public class a_2 {
    private final Runnable onSignalDone;

    public a_2(Runnable onSignalDone) {
        this.onSignalDone = onSignalDone;
    }

    public void a() {
        onSignalDone.run();
    }
}
