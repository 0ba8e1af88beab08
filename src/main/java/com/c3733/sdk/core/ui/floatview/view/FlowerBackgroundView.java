/*
 * Paints the decorative layer of the rebate panel's header: a flower image and three translucent
 * filled ovals, all sized in the owner's scaled units. The gradient that the owner sets as this
 * view's background is drawn first, so these shapes sit on top of it.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.c3733.sdk.core.util.AssetUtil;

final class FlowerBackgroundView extends View {

    private RectF bounds;
    private Paint paint;
    private Drawable flowerDrawable;
    private int unit;

    FlowerBackgroundView(RebateFloatView owner, Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();

        flowerDrawable = AssetUtil.getDrawable("ic_flower");
        // Bounds are fixed once here, so onDraw never repositions the flower; they form a
        // 114-by-114 scaled square whose corner is at (350, 119).
        flowerDrawable.setBounds(owner.scale(350), owner.scale(119), owner.scale(464), owner.scale(233));
        // Base step for every oval. For example, if scale(10) returns 10, the first oval spans -10
        // to 200 across and -80 to 80 down, so its upper half is clipped off.
        unit = owner.scale(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        flowerDrawable.draw(canvas);

        // One RectF is reused and rewritten before each arc, so drawing allocates nothing.
        bounds.left = -unit;
        bounds.top = -(unit << 3);
        bounds.right = unit * 20;
        bounds.bottom = (unit << 3);
        paint.setColor(0x09000000);
        // A 360-degree sweep with useCenter true fills the whole oval.
        canvas.drawArc(bounds, 0, 360, true, paint);

        bounds.left = unit * 10;
        bounds.top = unit * 26;
        bounds.right = unit << 5;
        bounds.bottom = unit * 48;
        paint.setColor(0x06000000);
        canvas.drawArc(bounds, 0, 360, true, paint);

        // Anchored to the measured width so it tracks the right edge. With unit 10 it is a
        // 60-by-60 circle starting 50 from the right, so 10 of it overhangs.
        bounds.left = getMeasuredWidth() - unit * 5;
        bounds.top = unit * 27;
        bounds.right = bounds.left+ unit * 6;
        bounds.bottom = bounds.top + unit * 6;
        paint.setColor(0x11FFFFFF);
        canvas.drawArc(bounds, 0, 360, true, paint);
    }

}
