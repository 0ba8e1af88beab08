/*
 * Draggable floating button. A move beyond the system touch slop starts a drag, and its positions
 * are reported to the FloatViewListener. On release, the button either animates toward the nearest
 * screen edge through DragUpdateListener or treats the touch as a click that opens ToolMenu. One
 * second after each release, SnapHandler slides the icon by half its size; the next touch drops
 * that pending message and cancels any running slide. Positions are only reported to the listener;
 * this class itself moves the icon only through its translation.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.ui.floatview.FloatViewListener;
import com.c3733.sdk.core.ui.floatview.panel.ToolMenu;
import com.c3733.sdk.core.util.AssetUtil;

public final class FloatButton extends FrameLayout implements View.OnClickListener {
    private ToolMenu toolPopup;
    /**
     * Receives touch, move and settle events; it may be null, and every call to it is guarded.
     */
    FloatViewListener callback;
    /**
     * Set once the finger has moved at least the touch slop away from downPoint in the current
     * gesture; reset on each ACTION_DOWN.
     */
    private boolean dragging;
    ImageView icon;
    int iconSize = ViewUtils.dp(90);
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used for the slop test.
     */
    private PointF downPoint;
    @SuppressLint("HandlerLeak")
    private Handler handler = new SnapHandler(this);
    /**
     * Slide started by SnapHandler; SnapAnimatorListener clears it when it ends, so a touch only
     * cancels an animation that is still current.
     */
    ObjectAnimator snapAnimator;

    public FloatButton(Context context) {
        super(context);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(AssetUtil.getBitmap("icon_float_tool"));
        addView(this.icon, new LayoutParams(iconSize, iconSize));
        setOnClickListener(this);
        downPoint = new PointF();
    }

    public final int getSize() {
        return iconSize;
    }

    public final void setCallback(FloatViewListener callback) {
        this.callback = callback;
    }

    /**
     * Posts message 1 carrying the side, delayed by 1000 ms. ACTION_DOWN removes every message 1,
     * so only the snap from a release that is not followed by another touch runs.
     */
    public final void scheduleSnap(boolean snapToLeft) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = snapToLeft;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public final void onClick(View view) {
        // ToolMenu is created on the first click and reused after that.
        if (toolPopup == null) {
            toolPopup = new ToolMenu(getContext());
        }
        toolPopup.show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                // Drops any pending snap and undoes the snap offset, so the whole icon is visible
                // while it is touched.
                handler.removeMessages(1);
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                icon.setTranslationX(0.0f);
                if (callback != null) {
                    callback.onTouchDown(this);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (callback != null) {
                    callback.onTouchUp(this);
                }
                // Positions are the icon's top-left corner: the touch point minus half the icon.
                // Example: rawX 500 with a 270 px icon gives 365.
                int touchPointX = (int) (event.getRawX() - this.iconSize / 2);
                int touchPointY = (int) (event.getRawY() - this.iconSize / 2);
                if (dragging) {
                    int endPos = getContext().getResources().getDisplayMetrics().widthPixels;
                    // Nearest edge: on a 1080 px wide screen with a 270 px icon the threshold is
                    // 540 − 135 = 405. So 365 animates to 0, and 500 animates to 1080 − 270 = 810.
                    if (touchPointX <= endPos / 2 - this.iconSize / 2) {
                        endPos = 0;
                    } else {
                        endPos -= this.iconSize;
                    }
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(touchPointX, endPos);
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(new DragUpdateListener(this, endPos, touchPointY));
                    valueAnimator.start();
                } else {
                    // A release without a drag counts as a click. This method never passes events
                    // to the superclass, so the click is fired here by hand.
                    performClick();
                    if (callback != null) {
                        callback.onSettled(this);
                    }
                }
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                // The snap side comes from the same release x and threshold as the edge choice.
                scheduleSnap(touchPointX < screenWidth / 2 - this.iconSize / 2);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (callback != null) {
                        int touchPointX = (int) (event.getRawX() - this.iconSize / 2);
                        int touchPointY = (int) (event.getRawY() - this.iconSize / 2);
                        callback.onMove(this, touchPointX, touchPointY);
                        break;
                    }
                } else if (ViewUtils.distance(this.downPoint, new PointF(event.getRawX(), event.getRawY())) >= ViewConfiguration
                        .get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    break;
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
