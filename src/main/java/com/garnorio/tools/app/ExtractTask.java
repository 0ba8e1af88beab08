package com.garnorio.tools.app;

import android.content.Context;

import com.c3733.sdk.core.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ExtractTask implements Runnable {
    private final Context context;
    private NativeLoader owner;

    ExtractTask(NativeLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public final void run() {
        // Libraries are written to files/cc, and the folder is created if it does not exist.
        String path = context.getFilesDir().getAbsolutePath() + "/cc";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (int i = 0; i < owner.libNames.length; i++) {
            try {
                // Unity games get the 3D build of the libraries, others the 2D build
                boolean isUnity = NativeLoader.isUnityInstalled();
                Logger.debug("is unity", isUnity + "");
                InputStream in;
                if (isUnity) {
                    in = owner.getClass().getResourceAsStream("/com/c3733/sdk/core/resource/so/so3d/" + owner.libNames[i]);
                } else {
                    in = owner.getClass().getResourceAsStream("/com/c3733/sdk/core/resource/so/so2d/" + owner.libNames[i]);
                }

                // The path is recorded before copying, so it is set even if the copy then fails.
                NativeLoader.libPaths[i] = path + "/" + owner.libNames[i];
                File soFile = new File(NativeLoader.libPaths[i]);
                try (InputStream input = in; FileOutputStream fout = new FileOutputStream(soFile)) {
                    byte buf[] = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    int len = in.read(buf);
                    for (; len > 0; len = in.read(buf)) {
                        fout.write(buf, 0, len);
                    }

                    fout.flush();
                    in.close();
                    fout.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }
}
