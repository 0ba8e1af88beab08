/*
 * Callbacks for a confirm action and for a switch between the active and inactive states.
 */
package com.c3733.sdk.core.ui.floatview.panel;

public interface StateListener {
    void onConfirm();

    void onStateChange(boolean isActive);
}
