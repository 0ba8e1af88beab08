/*
 * Floating icon built on BaseLayout: an ImageView inside a container RelativeLayout, with touch
 * handling that follows FloatButton's. Drags past the touch slop report positions to the
 * FloatViewListener, and a drag's release animates to the nearest screen edge through
 * TouchUpdateListener. A plain tap opens FloatMenu and hides the icon until the menu is dismissed.
 * snapToEdge and playPeekAnimation change only the container's translation. snapAnimator is shared
 * with SnapEndListener, which clears it, as do cancelTasks and therefore release.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.ui.floatview.FloatViewListener;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.base.BaseLayout;

public final class FloatIconView extends BaseLayout
        implements DialogInterface.OnDismissListener, View.OnTouchListener {
    private RelativeLayout container;
    FloatViewListener callback;
    /**
     * Raw coordinates of the last down or up event; TouchUpdateListener also writes the animated x
     * here.
     */
    PointF downPoint;
    private boolean dragging;
    private ImageView icon;
    private int iconSize;
    /**
     * elapsedRealtime of the last accepted click, used for the 500 ms debounce.
     */
    private long lastClickTime;
    /**
     * Menu shown on a tap; onClick creates a new one if this field is null.
     */
    private FloatMenu popup = new FloatMenu(getContext());
    ObjectAnimator snapAnimator;
    /**
     * System touch slop in pixels, read in loadData.
     */
    private float touchSlop;

    public FloatIconView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        icon.setOnClickListener(this);
        icon.setOnTouchListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // Child clipping is off, so a translated container is not cut off at this layout's bounds.
        setClipChildren(false);
        container = new RelativeLayout(context);
        addView(container, new RelativeLayout.LayoutParams(-2, -2));
        icon = new ImageView(context);
        icon.setId(65537);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(AssetUtil.getBitmap("float_icon"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        container.addView(icon, params);
    }

    @Override
    protected final void initState(Context context) {
        // scale(90) sets the icon's edge length, which is used by the layout, the drag offsets and
        // the snap distances.
        iconSize = scale(90);
        downPoint = new PointF();
    }

    @Override
    protected final void loadData(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        if (callback != null) {
            // The listener learns of the screen change before the superclass handles the new
            // configuration.
            callback.onScreenChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void activate() {
        setVisibility(View.VISIBLE);
        // Makes the view visible and scales the container in from 0 to 1 over 300 ms.
        container.startAnimation(ViewUtils.createScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 300, false, 0, 1));
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    public final void setCallback(FloatViewListener listener) {
        callback = listener;
    }

    public final void snapToEdge(boolean snapToLeft) {
        // A snap animation that has not been cleared blocks a new one; SnapEndListener resets the
        // field when the animation ends.
        if (snapAnimator == null) {
            // Left snaps shift by minus half the icon and right snaps by plus half: a 270 px icon
            // gives ±135.
            float dx = snapToLeft ? -iconSize / 2 : iconSize / 2;
            // Nothing is started if the container already sits at that offset, and snapAnimator
            // then stays null.
            if (container.getTranslationX() != dx) {
                snapAnimator = ObjectAnimator.ofFloat(container, "translationX", 0.0f, dx);
                snapAnimator.setDuration(200);
                snapAnimator.setInterpolator(new LinearInterpolator());
                snapAnimator.addListener(new SnapEndListener(this));
                snapAnimator.start();
            }
        }
    }

    public final void playPeekAnimation(boolean snapToLeft) {
        // A nudge of a tenth of the icon, then back: 270 px gives +27 for a left snap and −27 for
        // a right snap.
        float dx = snapToLeft ? iconSize / 10 : -iconSize / 10;
        ObjectAnimator peekAnimator = ObjectAnimator.ofFloat(container, "translationX", 0.0f, dx, 0.0f);
        peekAnimator.setDuration(200);
        peekAnimator.setInterpolator(new LinearInterpolator());
        peekAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                // cancel ends the animator, which makes SnapEndListener clear the field; the
                // container is then reset so the full icon shows under the finger.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                if (callback != null) {
                    callback.onTouchDown(this);
                }
                container.setTranslationX(0.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (callback != null) {
                        int touchPointX = (int) (event.getRawX() - this.iconSize / 2);
                        int touchPointY = (int) (event.getRawY() - this.iconSize / 2);
                        callback.onMove(this, touchPointX, touchPointY);
                        break;
                    }
                } else if (ViewUtils.distance(this.downPoint, new PointF(event.getRawX(), event.getRawY())) >= this.touchSlop) {
                    dragging = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release point is stored before any animation starts; TouchUpdateListener
                // then keeps updating its x.
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                if (dragging) {
                    int touchPointX = (int) (event.getRawX() - this.iconSize / 2);
                    int touchPointY = (int) (event.getRawY() - this.iconSize / 2);
                    int endPos = getResources().getDisplayMetrics().widthPixels;
                    // Same edge rule as FloatButton: with a 1080 px width and a 270 px icon, an x
                    // above 405 goes to 810 and anything else goes to 0.
                    if (touchPointX > endPos / 2 - this.iconSize / 2) {
                        endPos -= this.iconSize;
                    } else {
                        endPos = 0;
                    }
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(touchPointX, endPos);
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(new TouchUpdateListener(this, endPos, touchPointY));
                    valueAnimator.start();
                } else {
                    // A tap fires the icon's click listener, which is this view's onClick.
                    icon.performClick();
                    if (callback != null) {
                        callback.onSettled(this);
                    }
                }
                // onTouchUp comes last, after the click or the edge animation has started.
                if (callback != null) {
                    callback.onTouchUp(this);
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Debounce: with clicks at 1000 ms and 1300 ms on the elapsedRealtime clock, the second is
        // ignored because 300 < 500.
        if (now - this.lastClickTime >= 500) {
            this.lastClickTime = now;
            if (callback != null) {
                callback.onIconClick(this);
            }
            if (this.popup == null) {
                this.popup = new FloatMenu(getContext());
            }
            popup.show();
            // The icon is hidden while the menu is open; onDismiss brings it back once the menu
            // closes.
            popup.setOnDismissListener(this);
            setVisibility(View.GONE);
        }
    }

    public final void onDismiss(DialogInterface dialog) {
        if (this.callback != null) {
            FloatViewListener listener = this.callback;
        }
        // activate shows the icon again with its scale-in animation.
        activate();
    }

    public final void refreshPopup() {
        if (popup != null) {
            popup.refresh();
        }
    }

    /**
     * 停止贴边动画，悬浮球完整显示
     */
    public final void cancelTasks() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
        container.setTranslationX(0.0f);
    }

    /**
     * 悬浮窗关闭时调用：停止动画并关闭面板
     */
    public final void release() {
        cancelTasks();
        if (popup != null) {
            // The listener is removed first, so dismissing the menu here does not call onDismiss
            // and show the icon again.
            popup.setOnDismissListener(null);
            popup.dismiss();
        }
    }

    public final int getSize() {
        return iconSize;
    }
}
