/*
 * Two boolean queries, one about dismissal and one about staying on screen; SupportWebView returns
 * false for both.
 */
package com.c3733.sdk.core.ui.floatview.view;

public interface WindowPolicy {
    boolean canDismiss();

    boolean keepOnScreen();
}
