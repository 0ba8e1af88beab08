/*
 * Holds the current session's token and ratio in one shared instance. ratioOrDefault returns the
 * caller's fallback while ratio is below 1, for example 1.0 when ratio is 0.5, and reset clears
 * both fields.
 */
package com.c3733.sdk.core;

public final class SessionState {

    private final static SessionState shared = new SessionState();

    public String token;
    public double ratio;

    private SessionState() {
    }

    public static SessionState getShared() {
        return shared;
    }

    public final double ratioOrDefault(double defaultValue) {
        return ratio < 1 ? defaultValue : ratio;
    }

    public final void reset() {
        this.token = null;
        this.ratio = 0.0;
    }

}
