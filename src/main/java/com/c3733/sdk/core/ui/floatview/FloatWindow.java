/*
 * Manages a floating ball over an activity, plus an optional edge tool view, a bottom close zone
 * shown while dragging, and a one-off tip bubble next to the ball. The drag callbacks onTouchDown,
 * onMove, onSettled and onTouchUp move the ball and show the close zone; a release over the zone
 * either hides the ball or opens a menu. Package-private fields are shared with FloatHandler,
 * FloatReceiver, FloatScreenListener, FloatMenuCallbackImpl and FloatHideTask, which read and
 * change shown, hideRequested, lastToggleTime and the ball. Message 1 on hideHandler is the edge
 * snap, scheduled 2000 ms after each settle, refresh or rotation.
 */
package com.c3733.sdk.core.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.state.FloatSwitch;
import com.c3733.sdk.core.ui.floatview.tool.FloatMenu;
import com.c3733.sdk.core.ui.floatview.view.FloatIconView;
import com.c3733.sdk.core.ui.floatview.view.FloatCloseZone;
import com.c3733.sdk.core.ui.floatview.view.FloatButton;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ScreenListener;
import com.c3733.sdk.core.util.ScreenMonitor;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 悬浮球窗口管理
 */
@SuppressLint("InlinedApi")
public final class FloatWindow implements FloatController, FloatViewListener {
    /**
     * The window manager, views and the ball menu are all created with this activity.
     */
    private Activity activity;
    // 悬浮球
    FloatIconView ballView;
    // 边缘工具视图
    FloatButton edgeView;
    /**
     * The ball's position from the top-left. x is compared with (screenWidth - ballSize) / 2 to
     * decide which half of the screen the ball is on.
     */
    WindowManager.LayoutParams ballParams;

    private WindowManager.LayoutParams edgeParams;
    private WindowManager.LayoutParams closeParams;
    private WindowManager.LayoutParams tipParams;
    /**
     * Read once in the constructor and again in onScreenChanged; every clamp and side test uses
     * these cached values.
     */
    int screenWidth;
    private int screenHeight;
    private int ballSize;
    // 关闭区域视图
    private FloatCloseZone closeZone;
    // 气泡提示
    TextView tipView;
    /**
     * Obtained lazily in show() and set to null in hide(). The helper classes use it to add and
     * remove the ball directly.
     */
    WindowManager windowManager;

    /**
     * True while the ball is meant to be on screen. The receiver, the screen listener and the menu
     * callback clear or set it when they remove or re-add the ball.
     */
    boolean shown;
    /**
     * 是否停留在关闭区域
     */
    private boolean overCloseZone;

    /**
     * 是否气泡显示在左边
     */
    private boolean tipOnLeft;
    /**
     * Starts from speedupEnabled. show() turns it off for good when the edge tool switch is off,
     * so later calls skip the edge view.
     */
    private boolean edgeEnabled;
    private FloatMenu menu;
    /**
     * Set on touch down and cleared on the first move, so the close zone is added once per drag
     * rather than on every move.
     */
    private boolean dragging;
    /**
     * Once the user has hidden the ball, FloatScreenListener may show it again or remove it on
     * screen toggles.
     */
    boolean hideRequested;
    // 隐藏半边浮窗的任务链
    @SuppressLint("HandlerLeak")
    Handler hideHandler = new FloatHandler(this);

    private BroadcastReceiver toolReceiver = new FloatReceiver(this);
    private ScreenListener screenListener = new FloatScreenListener(this);
    // 上次浮窗状态切换时间
    long lastToggleTime;

    public FloatWindow(Activity activity) {
        this.activity = activity;
        hideRequested = false;
        screenWidth = ViewUtils.getScreenWidth();
        screenHeight = ViewUtils.getScreenHeight();
        // Registered here and on every show(), and cleared in hide().
        ScreenMonitor.getInstance().setListener(screenListener);
        // The edge tool is considered only if speedupEnabled is set when the window is
        // constructed.
        edgeEnabled = AppConfig.getInstance().speedupEnabled;
    }

    /**
     * 请求显示边缘工具视图
     */
    public static void showToolFloat() {
        // FloatReceiver gets this broadcast only between show(), which registers it, and hide(),
        // which unregisters it.
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", true);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    public final void show() {
        // Each object below is built only if it is missing, so repeated show() calls reuse views
        // and params; hide() sets most of them to null.
        if (windowManager == null) {
            windowManager = (WindowManager) this.activity.getSystemService(
                    Context.WINDOW_SERVICE);
        }
        if (ballView == null) {
            ballView = new FloatIconView(this.activity);
            ballView.setCallback(this);
            ballSize = ballView.getSize();
        }
        if (edgeEnabled && edgeView == null) {
            edgeView = new FloatButton(this.activity);
            edgeView.setCallback(this);
        }
        if (closeZone == null) {
            closeZone = new FloatCloseZone(this.activity);
        }
        // 气泡
        boolean showTip = AppConfig.isShowFloatTip();
        if (showTip && tipView == null) {
            tipView = ViewUtils.createTextView(this.activity, "申请返利", Color.WHITE,
                    ViewUtils.dp(20));
        }
        if (ballParams == null) {
            ballParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    1);
            ballParams.gravity = Gravity.LEFT | Gravity.TOP;
            int[] pos = AppConfig.getPosition();
            // 位置记忆
            ballParams.x = pos[0];
            ballParams.y = pos[1];
            // The saved position is clamped so the whole ball stays on screen. Example: with width
            // 1080 and ball size 100, a saved x of 1200 becomes 980.
            if (ballParams.x > screenWidth - ballSize) {
                ballParams.x = screenWidth - ballSize;
            }
            if (ballParams.y > screenHeight - ballSize) {
                ballParams.y = screenHeight - ballSize;
            }
            // The side test used throughout: with width 1080 and size 100, any x below 490 counts
            // as the left half.
            tipOnLeft = ballParams.x < (screenWidth - ballView.getSize()) / 2;
        }
        if (edgeEnabled && edgeParams == null) {
            edgeParams = new WindowManager.LayoutParams(edgeView.getSize(),
                    edgeView.getSize(), WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    1);
            edgeParams.gravity = Gravity.LEFT | Gravity.TOP;
            int[] pos = AppConfig.getToolPosition();
            // 位置记忆
            edgeParams.x = pos[0];
            edgeParams.y = pos[1];
        }
        if (closeParams == null) {
            closeParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    1);
            // 底部
            closeParams.gravity = Gravity.BOTTOM;
        }
        if (showTip && tipParams == null) {
            tipParams = new WindowManager.LayoutParams(ViewUtils.dp(119),
                    ViewUtils.dp(40), WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    1);
            tipParams.gravity = Gravity.LEFT | Gravity.TOP;
            // On the left the bubble starts a tenth of a ball width past the ball's right side; on
            // the right it ends a tenth before the ball's left side. Example: size 100, x 980,
            // bubble width w gives 980 - w - 10.
            if (tipOnLeft) {
                tipParams.x = (int) (ballParams.x + ballSize * 1.1F);
                tipView.setBackgroundDrawable(AssetUtil.getDrawable("bg_float_tip"));
            } else {
                tipParams.x = (int) (ballParams.x - tipParams.width - ballSize *
                        0.1F);
                tipView.setBackgroundDrawable(AssetUtil.getDrawable("bg_float_tip_right"));
            }
            tipParams.y = ballParams.y + ViewUtils.dp(25);
        }
        // Pending ball tasks are stopped before the views are added. The screen listener is
        // registered again because hide() clears it.
        ballView.cancelTasks();
        ScreenMonitor.getInstance().setListener(screenListener);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.3733sdk.tool.state");
            filter.addAction("action.3733sdk.hide_float");
            LightBroadcastManager.getInstance().registerReceiver(toolReceiver,
                    filter);

            // The edge view is added only when its switch is on; otherwise edge support is turned
            // off for this window.
            if (edgeEnabled) {
                if (FloatSwitch.getInstance().isEdgeToolEnabled()) {
                    windowManager.addView(edgeView, edgeParams);
                } else {
                    // 没有打开边缘工具栏开关的，屏蔽功能
                    edgeEnabled = false;
                }
            }
            // shown is set only after the ball is added. If an addView call throws, the exception
            // is logged and shown keeps its old value.
            windowManager.addView(ballView, ballParams);
            shown = true;
            // 气泡提示
            if (tipView != null && tipParams != null) {
                windowManager.addView(tipView, tipParams);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public final void onTouchDown(View view) {
        if (view == ballView) {
            // 移除隐藏的任务
            hideHandler.removeMessages(1);
            dragging = true;
        }
    }

    @Override
    public final void onMove(View view, int x, int y) {
        if (view == ballView) {
            // The close zone is skipped while the bubble is visible, just as onSettled and
            // onTouchUp skip it.
            if (dragging && tipView == null) {
                dragging = false;
                // 显示关闭区域
                try {
                    windowManager.addView(closeZone, closeParams);
                } catch (Exception ignored) {
                }
            }
            // 移动悬浮球和气泡
            ballParams.x = x;
            ballParams.y = y;
            windowManager.updateViewLayout(ballView, ballParams);

            // The ball's center is tested, not its corner: for size 100 at (40, 1500), the point
            // (90, 1550) is checked.
            if (closeZone.isInside(x + ballSize / 2, y + ballSize / 2)) {
                // 停留在关闭区域
                if (!overCloseZone) {
                    // 从关闭区域外首次进入区域，提供触觉反馈
                    closeZone.performHapticFeedback(HapticFeedbackConstants
                            .LONG_PRESS);
                }
                overCloseZone = true;
            } else {
                if (overCloseZone) {
                    // 首次离开关闭区域，提供触觉反馈
                    closeZone.performHapticFeedback(HapticFeedbackConstants
                            .LONG_PRESS);
                }
                overCloseZone = false;
            }
            if (tipView != null && tipParams != null) {
                // The bubble changes sides as the ball crosses the middle, and its background is
                // swapped only when the side actually changes.
                if (x < (screenWidth - ballView.getSize()) / 2) {
                    // 气泡在左边
                    tipParams.x = (int) (x + ballSize * 1.1F);
                    if (!tipOnLeft) {
                        tipView.setBackgroundDrawable(AssetUtil.getDrawable
                                ("bg_float_tip"));
                    }
                    tipOnLeft = true;
                } else {
                    // 气泡在右边
                    tipParams.x = (int) (x - tipParams.width - ballSize * 0.1F);
                    if (tipOnLeft) {
                        tipView.setBackgroundDrawable(AssetUtil.getDrawable
                                ("bg_float_tip_right"));
                    }
                    tipOnLeft = false;
                }
                // While dragging, the bubble sits ballSize / 3.6 below the ball's top, while
                // show() and onScreenChanged use dp(25).
                tipParams.y = (int) (ballParams.y + ballSize / 3.6F);

                windowManager.updateViewLayout(tipView, tipParams);
            }
        } else if (view == edgeView) {
            // The edge view follows the drag, but its position is saved only in onSettled.
            edgeParams.x = x;
            edgeParams.y = y;
            windowManager.updateViewLayout(edgeView, edgeParams);
        }
    }

    @Override
    public final void hide() {
        LightBroadcastManager.getInstance().unregisterReceiver(toolReceiver);
        if (windowManager != null) {
            if (ballView != null) {
                // The ball is released before it is removed; a removal failure is logged and
                // cleanup continues.
                ballView.release();
                try {
                    windowManager.removeView(ballView);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            // The edge view is removed only while edge support is still enabled, which is the case
            // in which show() added it.
            if (edgeView != null && edgeEnabled) {
                try {
                    windowManager.removeView(edgeView);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            if (tipView != null) {
                try {
                    windowManager.removeView(tipView);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        // These references are dropped so the next show() rebuilds the views and params, but the
        // tip bubble fields and the menu are kept.
        windowManager = null;
        ballView = null;
        closeZone = null;
        edgeView = null;
        ballParams = null;
        closeParams = null;
        edgeParams = null;
        // Clearing the screen listener stops FloatScreenListener from re-adding the ball after
        // hide().
        ScreenMonitor.getInstance().setListener(null);
        System.gc();
    }

    @Override
    public final void onSettled(View view) {
        if (view == ballView) {
            // 移除关闭区域视图
            if (tipView == null) {
                try {
                    windowManager.removeView(closeZone);
                } catch (Exception ignored) {
                }
            }
            // 启动隐藏的任务
            hideHandler.removeMessages(1);
            // The snap runs 2000 ms after release unless a new touch removes message 1 first.
            hideHandler.sendEmptyMessageDelayed(1, 2000);

            // The peek direction uses the same half-screen test as FloatHandler. The settled
            // position is saved so the next window starts there.
            ballView.playPeekAnimation(ballParams.x < (screenWidth - ballView.getSize()) / 2);
            AppConfig.setPosition(ballParams.x, ballParams.y);
        } else {
            // 记录位置
            AppConfig.setToolPosition(edgeParams.x, edgeParams.y);
        }
    }

    @Override
    public final void refresh() {
        // Besides reactivating the ball, refresh marks it shown and restarts the 2000 ms snap
        // timer.
        ballView.activate();
        // 显示边缘图标
        if (edgeEnabled && edgeView != null && edgeParams != null) {
            edgeView.setVisibility(View.VISIBLE);
            // The edge view is told which side to snap to by comparing its x with half the screen
            // width.
            edgeView.scheduleSnap(edgeParams.x < screenWidth / 2);
        }
        shown = true;
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public final void onTouchUp(View view) {
        // Acts only when a drag ends over the close zone and no bubble is shown.
        if (view == ballView && overCloseZone && tipView == null) {
            // When the hide tip flag is off, the ball is hidden directly. Otherwise a menu asks
            // first, and FloatMenuCallbackImpl can clear the flag, so later drops skip the menu.
            if (!AppConfig.isShowHideFloatTip()) {
                ballView.cancelTasks();
                shown = false;
                // 隐藏边缘图标
                if (edgeEnabled && edgeView != null) {
                    edgeView.setVisibility(View.GONE);
                }
                hideRequested = true;
                // Recording the time makes FloatScreenListener wait 2000 ms before it toggles the
                // ball again.
                lastToggleTime = SystemClock.elapsedRealtime();
                // 隐藏悬浮窗
                new Handler().postDelayed(new FloatHideTask(this), 400);
            } else {
                // 显示隐藏菜单
                if (menu == null) {
                    // The menu is created once and reused on later drops.
                    menu = new FloatMenu(this.activity);
                    menu.setCallback(new FloatMenuCallbackImpl(this));
                }
                // 结束隐藏的任务
                ballView.cancelTasks();
                menu.show();
            }
        }
    }

    @Override
    public final void onScreenChanged() {
        // Rotation is handled only while the ball is shown; otherwise the cached screen size stays
        // as it was.
        if (shown) {
            // 屏幕旋转之后，重新获取一次屏幕宽高
            screenWidth = ViewUtils.getScreenWidth();
            screenHeight = ViewUtils.getScreenHeight();

            // 移动悬浮球，吸附到边缘
            int x = ballParams.x;
            int y = ballParams.y;
            // The ball snaps to the nearer edge of the new screen. Example: with width 1920 and
            // size 100, x 900 becomes 0 and x 1000 becomes 1820. y is clamped so the ball stays
            // above the bottom.
            x = x < screenWidth / 2 ? 0 : (screenWidth - ballSize);
            y = y > screenHeight - ballSize ? screenHeight - ballSize : y;
            ballParams.x = x;
            ballParams.y = y;
            windowManager.updateViewLayout(ballView, ballParams);
            // 气泡跟随悬浮球，规则同 show()
            if (tipView != null && tipParams != null) {
                tipOnLeft = x < (screenWidth - ballSize) / 2;
                tipView.setBackgroundDrawable(AssetUtil.getDrawable(tipOnLeft ? "bg_float_tip" : "bg_float_tip_right"));
                tipParams.x = (int) (tipOnLeft ? x + ballSize * 1.1F : x - tipParams.width - ballSize * 0.1F);
                tipParams.y = y + ViewUtils.dp(25);
                windowManager.updateViewLayout(tipView, tipParams);
            }
            hideHandler.removeMessages(1);
            hideHandler.sendEmptyMessageDelayed(1, 2000);

            // The edge view is snapped using ballSize, not the edge view's own size.
            if (edgeEnabled && edgeParams != null && edgeView != null) {
                x = edgeParams.x;
                y = edgeParams.y;
                x = x < screenWidth / 2 ? 0 : (screenWidth - ballSize);
                y = y > screenHeight - ballSize ? screenHeight - ballSize : y;
                edgeParams.x = x;
                edgeParams.y = y;
                windowManager.updateViewLayout(edgeView, edgeParams);
            }
        }
    }

    @Override
    public final void onIconClick(View view) {
        // The first ball click while the bubble is shown turns the bubble off for good in
        // AppConfig and removes it.
        if (view == ballView && tipView != null) {
            // 不再显示气泡
            AppConfig.setShowFloatTip(false);
            try {
                windowManager.removeView(tipView);
            } catch (Exception e) {
                Logger.log(e);
                tipView = null;
                tipParams = null;
            }
            // Once tipView is null, the close zone, the edge snap and the hide-on-drop paths that
            // check it become active.
            tipView = null;
            tipParams = null;
        }
    }

}
