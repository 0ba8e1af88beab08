/*
 * An image-load callback for the avatar. When no bitmap arrives it shows the bundled float_icon
 * asset and clears the background; a loaded bitmap leaves the view untouched.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c3733.sdk.core.load.image.ImageLoader;
import com.c3733.sdk.core.util.AssetUtil;

/**
 * 头像下载失败时改用默认头像
 */
final class AvatarLoadCallback implements ImageLoader.Callback {

    AvatarLoadCallback(RebateFloatView owner) {
    }

    @Override
    public void onLoaded(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            view.setImageBitmap(AssetUtil.getBitmap("float_icon"));
            view.setBackgroundColor(0);
        }
    }
}
