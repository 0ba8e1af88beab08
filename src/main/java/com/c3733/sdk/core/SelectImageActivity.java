/*
 * Relay activity: on creation it asks the system for any image through ACTION_GET_CONTENT and
 * hands the result to a static listener registered beforehand with setOnImageSelectListener.
 * Cancel or failure delivers null. deliver clears the listener after one use and finishes, so
 * every pick needs a fresh registration before the activity starts.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.c3733.sdk.core.util.Logger;

/**
 * 从相册选一张图片交给 OnImageSelectListener，取消时交给它 null
 */
public class SelectImageActivity extends Activity {

    public interface OnImageSelectListener {
        void onImageSelected(Uri uri);
    }

    private static final int REQUEST_IMAGE = 1;
    /**
     * Static so the caller can set it before this activity exists; a later registration replaces
     * an earlier one.
     */
    private static OnImageSelectListener listener;

    public static void setOnImageSelectListener(OnImageSelectListener imageSelectListener) {
        listener = imageSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            // When no app handles the request, startActivityForResult throws; the catch delivers
            // null and closes this activity.
            startActivityForResult(intent, REQUEST_IMAGE);
        } catch (Exception e) {
            Logger.error(e);
            deliver(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel returns a result other than RESULT_OK, and a result without data also maps to
        // null.
        deliver(resultCode == RESULT_OK && data != null ? data.getData() : null);
    }

    private void deliver(Uri uri) {
        if (listener != null) {
            listener.onImageSelected(uri);
            listener = null;
        }
        finish();
    }
}
