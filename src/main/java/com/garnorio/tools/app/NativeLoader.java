package com.garnorio.tools.app;

import android.content.Context;
import android.os.Handler;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Logger;

import java.io.File;

/**
 * Extracts the bundled native libraries to app storage and loads them.
 */
public final class NativeLoader {

    /**
     * Created on first call and reused after; the first call must come from a thread with a
     * Looper, because the constructor creates a Handler.
     */
    private static NativeLoader instance = null;
    /**
     * Filled by ExtractTask at the same index as libNames, and empty until extraction runs, so
     * loadLibs must run after the extract task has finished.
     */
    static String[] libPaths = {"", ""};
    /**
     * Index order is load order: libsubstrate.so loads before libspeed.so.
     */
    String[] libNames = {"libsubstrate.so", "libspeed.so"};
    public int speedLevel;
    public int[] speeds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private boolean loadAttempted;
    private boolean loaded;
    private Handler handler;

    public NativeLoader() {
        // A Handler with no argument binds to the calling thread's Looper, so ExtractTask runs on
        // that thread.
        handler = new Handler();
    }

    public static NativeLoader getInstance() {
        if (instance == null) {
            instance = new NativeLoader();
        }

        return instance;
    }

    /**
     * Returns true if any "lib*" directory under the app data directory contains libunity.so.
     */
    static boolean isUnityInstalled() {
        File dataDir = GameSDK.defaultSDK().getActivityContext().getFilesDir().getParentFile();
        if ((dataDir != null) && (dataDir.exists())) {
            File[] children = dataDir.listFiles();
            int count = children.length;
            for (int i = 0; i < count; i++) {
                File child = children[i];
                // Only lib* directories are searched, and the scan stops at the first libunity.so.
                if ((!child.getName().startsWith("lib")) || (!child.isDirectory()))
                    continue;
                File[] libFiles;
                int libCount = (libFiles = child.listFiles()).length;
                for (int n = 0; n < libCount; n++) {
                    File file = libFiles[n];
                    if (file.getName().equals("libunity.so")) {
                        return true;
                    }
                }

            }
            return false;
        }

        return false;
    }

    public final void extractAsync(Context context) {
        handler.post(new ExtractTask(this, context));
    }

    /**
     * Loads the extracted libraries once; later calls return the first result.
     */
    public final boolean loadLibs() {
        if (loadAttempted) {
            return loaded;
        }
        // Set before loading, so a failed load is never retried and later calls return false.
        loadAttempted = true;
        try {
            System.load(libPaths[0]);
            loaded = true;
            System.load(libPaths[1]);
            loaded = true;
        } catch (Throwable err) {
            Logger.error(err);
            loaded = false;
        }
        return loaded;
    }
}
