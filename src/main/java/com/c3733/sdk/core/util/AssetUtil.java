/*
 * Loads files and PNG images packed as classpath resources next to this class. Text is read fresh
 * on each call. Images are decoded once per file name and kept in a static map, and each Drawable
 * wraps the shared Bitmap using the SDK context's resources.
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.c3733.sdk.GameSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 jar 包内 /com/c3733/sdk/core/resource/ 下的图片和文件
 */
public final class AssetUtil {

    private static final String IMAGE_DIR = "/com/c3733/sdk/core/resource/image/";
    /**
     * Lives for the whole process and entries are never removed; access goes through synchronized
     * decode.
     */
    private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    private AssetUtil() {
    }

    /**
     * @param path 资源的完整路径
     * @return 文件内容，找不到时为 null
     */
    public static String readResource(String path) {
        InputStream in = AssetUtil.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end, which stops the loop; each chunk is copied with its real
            // length.
            for (int len = in.read(buf); len > 0; len = in.read(buf)) {
                out.write(buf, 0, len);
            }
            in.close();
            // Bytes are decoded as UTF-8 whatever the platform default is.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Synchronized so two threads neither decode the same file at once nor race on the HashMap; a
     * missing file is not cached and is looked up again next time.
     */
    private static synchronized Bitmap decode(String file) {
        Bitmap bitmap = bitmaps.get(file);
        if (bitmap == null) {
            InputStream in = AssetUtil.class.getResourceAsStream(IMAGE_DIR + file);
            if (in == null) {
                Logger.warn("image not found: " + file);
                return null;
            }
            bitmap = BitmapFactory.decodeStream(in);
            bitmaps.put(file, bitmap);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(String name) {
        // name comes without an extension, so "logo" reads image/logo.png.
        return decode(name + ".png");
    }

    public static Drawable getDrawable(String name) {
        return loadDrawable(name, ".png");
    }

    /**
     * 每次返回新的 Drawable，着色不会影响其它使用同一图片的地方
     */
    public static Drawable loadDrawable(String name, String extension) {
        // All returned Drawables share one cached Bitmap; only the Drawable objects are new.
        return new BitmapDrawable(GameSDK.defaultSDK().getContext().getResources(), decode(name + extension));
    }
}
