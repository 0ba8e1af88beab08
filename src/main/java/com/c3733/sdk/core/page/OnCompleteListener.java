/*
 * A single no-argument signal. FormPage fires it when a form completes, and FloatMenu also uses it
 * to load the next page.
 */
package com.c3733.sdk.core.page;

public interface OnCompleteListener {

    void onComplete();
}
