/*
 * An ImageView that clips its drawing to a centred circle, which gives round avatars.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public final class AvatarImageView extends ImageView {

    private final Path clip = new Path();

    public AvatarImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side: 120x80 gives radius 40 at centre (60, 40). The path
        // is rebuilt on each draw, so size changes are followed.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
