/*
 * Static UI helpers for the SDK's screens. Sizes come from dp, which scales design-sheet units by
 * the shorter screen side of the context stored in GameSDK; the control builders use it for text
 * sizes, paddings and radii. Drawable helpers build rounded, per-corner and pressed-state
 * backgrounds from GradientDrawable. Navigation helpers start activities, outside apps, the game's
 * launcher and a WebDialog, turning launch failures into the toast "未找到相关应用". runOnUiThread lets
 * callers on any thread reach view code.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.webview.WebDialog;

import java.net.URLEncoder;

/**
 * 界面工具：尺寸换算、控件与背景的创建、打开页面和应用
 */
public final class ViewUtils {

    /**
     * 设计稿的宽度，dp() 把设计稿上的尺寸换算成像素
     */
    private static final float DESIGN_WIDTH = 750f;
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    /**
     * Before init stores an activity, the system resources' display metrics are used instead.
     */
    private static DisplayMetrics metrics() {
        Context context = GameSDK.defaultSDK().getContext();
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * 设计稿尺寸换算为像素，以屏幕较短的一边对应设计稿宽度
     */
    public static int dp(float size) {
        // Example: on a 1080x1920 screen the shorter side is 1080, so dp(32) = round(32 × 1080 /
        // 750) = round(46.08) = 46 px and dp(10) = 14 px. Using the shorter side keeps sizes the
        // same in portrait and landscape.
        return Math.round(size * Math.min(getScreenWidth(), getScreenHeight()) / DESIGN_WIDTH);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isValidPhone(String phone) {
        // Exactly eleven digits with a leading 1; a country prefix, spaces or dashes fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValidPassword(String password) {
        // Checks only the length, 6 to 20 characters inclusive; the characters themselves are not
        // checked.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static String encodeParam(String value) {
        try {
            // null is encoded as an empty string, and a space becomes "+". UTF-8 is a charset
            // every Java runtime must support, so the catch is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static TextView createTextView(Context context, String text, int color, float size) {
        return createAlignedTextView(context, text, color, Gravity.CENTER, false, size);
    }

    public static TextView createAlignedTextView(Context context, String text, int color, int gravity, boolean bold, float size) {
        TextView textView = new TextView(context);
        // A generated id lets these views be targets of RelativeLayout rules such as BELOW or
        // ALIGN.
        textView.setId(View.generateViewId());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setGravity(gravity);
        // The size is in raw pixels, so callers pass dp() results and the user's font-scale
        // setting does not apply.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    public static Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(createStateDrawable(0xFFFF6905, 0xFFFF4900, dp(10)));
        return button;
    }

    /**
     * 标题栏：标题居中，右侧一个文字按钮
     */
    public static RelativeLayout createTitleBar(Context context, TextView title, TextView action) {
        RelativeLayout bar = new RelativeLayout(context);
        // -2 and -1 give wrap_content width and match_parent height, so the title stays centred
        // whatever width the action text has.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -1);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bar.addView(title, p);
        // Side padding of dp(28) widens the action's touch area without moving the title.
        action.setPadding(dp(28), 0, dp(28), 0);
        p = new RelativeLayout.LayoutParams(-2, -1);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(action, p);
        return bar;
    }

    public static ImageView createImageView(Context context, String name) {
        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(AssetUtil.getBitmap(name));
        return imageView;
    }

    public static EditText createEditText(Context context, String hint, int hintColor, int strokeColor, int radius) {
        EditText editText = new EditText(context);
        editText.setId(View.generateViewId());
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(0xFF333333);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
        editText.setSingleLine();
        editText.setPadding(dp(20), dp(20), dp(20), dp(20));
        editText.setBackgroundDrawable(createStrokeDrawable(0xFFFFFFFF, radius, dp(2), strokeColor));
        return editText;
    }

    public static WebView createWebView(Context context, boolean javascript) {
        WebView webView = new WebView(context);
        webView.setId(View.generateViewId());
        WebSettings settings = webView.getSettings();
        // JavaScript follows the caller's flag, while DOM storage and wide-viewport fitting are
        // turned on for every WebView built here.
        settings.setJavaScriptEnabled(javascript);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return webView;
    }

    public static ProgressBar createProgressBar(Context context) {
        // The horizontal style with a maximum of 100 makes progress a percentage.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        return progressBar;
    }

    /**
     * 圆角矩形，strokeWidth 为 0 时没有边框
     */
    public static GradientDrawable createStrokeDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A stroke width of zero or less leaves the shape without a border; createRoundDrawable
        // relies on this by passing 0.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        return createStrokeDrawable(color, radius, 0, color);
    }

    public static GradientDrawable createCornerDrawable(int color, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the parameters, given as topLeft, bottomLeft, topRight, bottomRight, are
        // reordered here.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * 按下时换成 pressed 颜色的圆角背景
     */
    public static StateListDrawable createStateDrawable(int normal, int pressed, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty set matches
        // everything, so the pressed entry must be added before the default one.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressed, radius));
        drawable.addState(new int[]{}, createRoundDrawable(normal, radius));
        return drawable;
    }

    /**
     * 直角的按钮背景
     */
    public static StateListDrawable createPlainButtonBackground(int normal, int pressed) {
        return createStateDrawable(normal, pressed, 0);
    }

    public static ColorStateList createSelectedColorList(int selected, int normal) {
        // The same first-match rule applies: selected comes before the empty default state.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    public static void tint(Drawable drawable, int color) {
        // mutate() stops the filter from spreading to other drawables that share this one's state;
        // SRC_IN paints the drawable's opaque area in the given colour.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, long duration,
                                                 boolean fillAfter, int repeatCount, int pivotType) {
        // The pivot is the middle (0.5) in both directions when pivotType is RELATIVE_TO_SELF.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, 0.5f, pivotType, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setRepeatCount(repeatCount);
        return animation;
    }

    /**
     * 左右抖动，提示输入有误
     */
    public static void shake(View view) {
        // CycleInterpolator(4) over 400 ms gives four swings out to dp(10) px and back, 100 ms
        // each, ending where it started.
        TranslateAnimation animation = new TranslateAnimation(0, dp(10), 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(400);
        view.startAnimation(animation);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty, the SDK's own UUID is used instead.
        return TextUtils.isEmpty(id) ? AppConfig.getOrCreateUuid() : id;
    }

    /**
     * @param channelCode 接入方配置的渠道号
     * @return 渠道，没有配置时为 default
     */
    public static String getChannel(String channelCode) {
        // Surrounding spaces are trimmed, so " abc " becomes "abc"; null or "" gives "default".
        return isEmpty(channelCode) ? "default" : channelCode.trim();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A context that is not an Activity must add NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityByName(Context context, String className) {
        try {
            // A class that is not found, or a start that throws, ends in a log entry and a toast
            // instead of an exception for the caller.
            startActivity(context, Class.forName(className));
        } catch (Exception e) {
            Logger.error(e);
            ToastUtil.show("未找到相关应用");
        }
    }

    /**
     * 交给能打开这个链接的应用，没有时提示
     */
    public static void startView(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK is always added so any context works; when no app handles the scheme the
            // exception is caught and a toast is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
            ToastUtil.show("未找到相关应用");
        }
    }

    public static void joinQqGroup(Context context, String qqGroup) {
        startView(context, "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin="
                + encodeParam(qqGroup));
    }

    /**
     * 回到游戏：把游戏的启动页带到前台
     */
    public static void launchGame(Context context, String gameId, int from) {
        // The launch Intent of this app's own package brings back the game's launcher activity; it
        // is null when the package declares no launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            ToastUtil.show("未找到相关应用");
            return;
        }
        intent.putExtra("game_id", gameId);
        intent.putExtra("from", from);
        // NEW_TASK with RESET_TASK_IF_NEEDED brings an existing game task to the front instead of
        // starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 在网页窗口中打开链接
     *
     * @param title 标题，为 null 时不修改
     */
    public static void openUrl(final Context context, final String url, final String title) {
        openWeb(context, url, title, null);
    }

    private static void openWeb(final Context context, final String url, final String title, final byte[] postData) {
        // Building and loading the dialog touches views, so it is moved to the main thread;
        // openUrl can therefore be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDialog dialog = new WebDialog(context);
                if (title != null) {
                    dialog.setTitle(title);
                }
                dialog.setUrl(url);
                dialog.setPostData(postData);
                dialog.load();
            }
        });
    }

    /**
     * 打开充值中心，已登录时以 POST 带上登录信息
     */
    public static void showRecharge() {
        UserInfo user = CoreApi.getUserInfo();
        byte[] data = null;
        if (user != null) {
            // Form-encoded body with each value URL-encoded, e.g. token "a b" is sent as
            // token=a+b; after encoding it is plain ASCII, so the charset used by getBytes() does
            // not change the bytes.
            data = ("token=" + encodeParam(user.token) + "&uuid=" + encodeParam(AppConfig.getOrCreateUuid())
                    + "&game_id=" + encodeParam(AppConfig.getInstance().gameId)).getBytes();
        }
        // When no one is logged in, data stays null and the page opens without a body.
        openWeb(GameSDK.defaultSDK().getActivityContext(), ApiUrls.getRechargeUrl(), "充值中心", data);
    }

    public static void openCoupons() {
        openUrl(GameSDK.defaultSDK().getActivityContext(), ApiUrls.getCouponUrl(), "我的代金券");
    }
}
