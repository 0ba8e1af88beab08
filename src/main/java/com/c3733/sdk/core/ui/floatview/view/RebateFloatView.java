/*
 * Builds a personal-centre page for a floating panel. The page stacks a gradient header (avatar,
 * real-name badge, name, balance, coupon card), a debug entry, a player-group panel, a
 * recharge-rebate section and a VIP price section. initViews creates every child and keeps it in a
 * field. loadData styles the coupon title and calls refresh, which copies the UserInfo and
 * GameConfig singletons into those views and shows or hides whole sections. refresh can run again
 * whenever that data changes, but only after initViews. bindListeners sends every clickable child
 * to the one onClick, which dispatches by view identity.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.FloatViewBase;
import com.c3733.sdk.core.load.image.ImageLoader;
import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.floatview.dialog.CertificationDialog;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.AvatarImageView;
import com.c3733.sdk.core.widget.CardLayout;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

/**
 * Lint's ResourceAsColor check is silenced for the whole class. Every color passed in this class
 * is a literal ARGB int, not a resource id.
 */
@SuppressLint("ResourceAsColor")
public final class RebateFloatView extends FloatViewBase {

    private RelativeLayout topContainer;
    private View flowerBackground;
    private AvatarImageView avatarView;
    private TextView certificationText, userNameText, balanceText, chargeHintText, switchAccountText;

    private FrameLayout couponContainer;
    private TextView couponTitle, couponCountText;

    private TextView debugButton;

    private RelativeLayout qqGroupPanel;
    private TextView qqGroupText, joinGroupText;

    private RelativeLayout rebatePanel;
    private TextView rebateTitle, applyRebateText, rebateNoticeText;
    private LinearLayout rebateList;
    private TextView rebateText;
    private LinearLayout moreRow;
    private TextView viewAllText;
    private ImageView expandArrow;
    private Button submitButton;
    private EmptyView emptyView;

    private LinearLayout vipContainer;
    private TextView vipTitle, vipNote;

    /**
     * Target for avatar, switch-account and open-panel requests from onClick. It is used without a
     * null check, so the constructor must receive a non-null listener.
     */
    RebateListener listener;

    /**
     * Created lazily by the first refresh that finds an avatar URL, then reused by later
     * refreshes.
     */
    private ImageLoader imageLoader;

    /**
     * The listener is assigned only after super returns, so any code the superclass constructor
     * runs still sees it as null.
     */
    public RebateFloatView(Context context, RebateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xffffffff);
        // Children stack in addView order: header, debug button, group panel, splitter, rebate
        // panel, VIP container.
        setOrientation(VERTICAL);

        // 顶部背景容器
        topContainer = new RelativeLayout(context);
        topContainer.setPadding(0, 0, 0, 0);
        addView(topContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 花朵和渐变背景
        flowerBackground = new FlowerBackgroundView(this, context);
        // The left-to-right orange gradient is the view's background, so it is drawn beneath
        // FlowerBackgroundView's own onDraw shapes.
        flowerBackground.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0xffff7350, 0xfffe9e7d}));
        // The header background has a fixed height of scale(376). It carries no position rules, so
        // it sits at the top-left and the other header children overlay it.
        RelativeLayout.LayoutParams backgroundLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scale(376));
        topContainer.addView(flowerBackground, backgroundLp);

        // 用户头像
        avatarView = new AvatarImageView(context);
        // A hashCode-based id gives RelativeLayout something to reference; switchAccountText is
        // placed BELOW this id.
        avatarView.setId(avatarView.hashCode());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(scale(170), scale(170));
        avatarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        avatarLp.topMargin = scale(40);
        avatarLp.rightMargin = scale(40);
        topContainer.addView(avatarView, avatarLp);

        // 是否实名认证
        certificationText = ViewUtils.createTextView(context, "未实名认证", 0xffffffff, scale(20));
        certificationText.setCompoundDrawablePadding(scale(5));
        certificationText.setPadding(scale(5), scale(5), scale(20), scale(5));
        // Selected means certified. refresh toggles setSelected, which switches the text between
        // orange and grey and the background between white and light grey.
        certificationText.setTextColor(ViewUtils.createSelectedColorList(0xffff6905, 0xff9a9a9a));
        StateListDrawable certificationBackground = new StateListDrawable();
        certificationBackground.addState(new int[] {android.R.attr.state_selected},
                ViewUtils.createCornerDrawable(0xffffffff, 0, 0, scale(50), scale(50)));
        // The empty state set matches every state. StateListDrawable uses the first matching
        // entry, so this fallback must be added after the selected entry.
        certificationBackground.addState(new int[] {}, ViewUtils.createCornerDrawable(0xfff5f5f5, 0, 0, scale(50), scale(50)));
        certificationText.setBackgroundDrawable(certificationBackground);
        RelativeLayout.LayoutParams certificationLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, scale(46));
        certificationLp.topMargin = scale(21);
        topContainer.addView(certificationText, certificationLp);

        // ID、余额等
        LinearLayout userInfo = new LinearLayout(context);
        // This id lets couponContainer be placed BELOW the user info column.
        userInfo.setId(userInfo.hashCode());
        userInfo.setPadding(scale(28), 0, 0, 0);
        userInfo.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams userInfoLp = new RelativeLayout.LayoutParams(
                scale(400), ViewGroup.LayoutParams.WRAP_CONTENT);
        userInfoLp.addRule(RelativeLayout.BELOW, certificationText.getId());
        userInfoLp.topMargin = scale(60);
        topContainer.addView(userInfo, userInfoLp);

        // 名字
        userNameText = ViewUtils.createAlignedTextView(context, "UserName", 0xffffffff, Gravity.LEFT, false, scale(40));
        // Single line with an end ellipsis keeps long names inside the 400-unit-wide column.
        userNameText.setSingleLine();
        userNameText.setEllipsize(TextUtils.TruncateAt.END);
        userInfo.addView(userNameText);

        // 余额
        balanceText = ViewUtils.createTextView(context, "平台币:", 0xffffffff, scale(30));
        balanceText.setBackgroundDrawable(ViewUtils.createRoundDrawable(0x33ffffff, scale(5)));
        Drawable balanceIcon = AssetUtil.getDrawable("ic_charge_ptb");
        balanceIcon.setBounds(0, 0, scale(44), scale(44));
        balanceText.setCompoundDrawablePadding(scale(5));
        // Only the right-hand compound drawable is set, so the coin icon follows the text.
        balanceText.setCompoundDrawables(null, null, balanceIcon, null);
        balanceText.setPadding(scale(15), scale(10), scale(15), scale(10));
        balanceText.setSingleLine();
        balanceText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams balanceLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceLp.topMargin = scale(33);
        userInfo.addView(balanceText, balanceLp);

        // 充值提示
        chargeHintText = ViewUtils.createAlignedTextView(context, "充值平台币", 0xffffffff, Gravity.CENTER, false, scale(24));
        // The charge hint starts hidden, though its click is still bound in bindListeners.
        chargeHintText.setVisibility(GONE);
        Drawable chargeHintIcon = AssetUtil.getDrawable("ic_trangle_right");
        chargeHintIcon.setBounds(0, 0, scale(14), scale(20));
        chargeHintText.setCompoundDrawablePadding(scale(10));
        chargeHintText.setCompoundDrawables(null, null, chargeHintIcon, null);
        chargeHintText.setPadding(scale(25), scale(10), scale(25), scale(10));
        chargeHintText.setBackgroundDrawable(ViewUtils.createStateDrawable(0xffff6a52, 0xffff553e,  scale(100)));
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = scale(25);
        userInfo.addView(chargeHintText, hintLp);

        // 切换账号
        switchAccountText = ViewUtils.createTextView(context, "切换账号", 0xffff6905, scale(18));
        switchAccountText.setPadding(scale(10), 0, scale(10), 0);
        switchAccountText.setCompoundDrawablePadding(scale(5));
        Drawable switchIcon = AssetUtil.getDrawable("ic_switch");
        switchAccountText.setBackgroundDrawable(ViewUtils.createStateDrawable(0x55ffffff, 0x88ffffff, scale(5)));
        switchIcon.setBounds(0, 0, scale(20), scale(16));
        switchAccountText.setCompoundDrawables(switchIcon, null, null, null);
        RelativeLayout.LayoutParams switchAccountLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, scale(34));
        switchAccountLp.addRule(RelativeLayout.BELOW, avatarView.getId());
        switchAccountLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchAccountLp.rightMargin = scale(68);
        switchAccountLp.topMargin = scale(15);
        topContainer.addView(switchAccountText, switchAccountLp);

        // 代金卷
        couponContainer = new CardLayout(context);
        couponContainer.setPadding(scale(20), scale(20), scale(20), scale(20));
        RelativeLayout.LayoutParams couponLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponLp.addRule(RelativeLayout.BELOW, userInfo.getId());
        couponLp.topMargin = scale(18);
        topContainer.addView(couponContainer, couponLp);

        couponTitle = ViewUtils.createAlignedTextView(context, "我的代金券", 0xff000000, Gravity.CENTER_VERTICAL, false, scale(32));
        couponTitle.setBackgroundDrawable(ViewUtils.createStateDrawable(0xffffffff, 0xfff5f5f5 ,scale(10)));
        couponTitle.setPadding(scale(20), scale(20), scale(20), scale(20));
        couponTitle.setCompoundDrawablePadding(scale(10));
        // The title fills the card; couponCountText is layered over it on the right by the
        // FrameLayout gravity.
        couponContainer.addView(couponTitle,  ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        couponCountText = ViewUtils.createAlignedTextView(context, "共0张", 0xff666666, Gravity.CENTER_VERTICAL, false, scale(28));
        // The count label starts hidden, but refresh still rewrites its text on every call.
        couponCountText.setVisibility(GONE);
        Drawable couponIcon = AssetUtil.getDrawable("arrow_right_black");
        couponIcon.setBounds(0, 0, scale(13), scale(18));
        couponCountText.setCompoundDrawables(null, null, couponIcon, null);
        couponCountText.setPadding(scale(20), scale(30), scale(25), scale(30));
        couponCountText.setCompoundDrawablePadding(scale(10));
        FrameLayout.LayoutParams couponCountLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponCountLp.gravity = Gravity.RIGHT;
        couponContainer.addView(couponCountText, couponCountLp);

        // 调试面板
        debugButton = ViewUtils.createAlignedTextView(context, "调试面板", 0xffff0000, Gravity.CENTER_VERTICAL, false, scale(30));
        // Hidden by default; refresh shows it only when userInfo.debugEnabled is true.
        debugButton.setVisibility(GONE);

        debugButton.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0, scale(5), scale(2), 0xffff0000));
        debugButton.setPadding(scale(26),0, scale(23), 0);
        Drawable debugIcon = AssetUtil.getDrawable("arrow_right_orange");
        debugIcon.setBounds(0, 0, scale(16), scale(30));
        debugButton.setCompoundDrawables(null, null, debugIcon, null);
        LinearLayout.LayoutParams debugLp = new LinearLayout.LayoutParams(scale(595), scale(90));
        debugLp.topMargin = scale(39);
        debugLp.leftMargin = scale(27);
        addView(debugButton, debugLp);

        // 《xxx》玩家群
        qqGroupPanel = new RelativeLayout(context);
        qqGroupPanel.setPadding(scale(28), 0, scale(28), scale(38));
        addView(qqGroupPanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View qqSplitter = new View(context);
        qqSplitter.setBackgroundColor(0xfff5f5f5);
        // The splitter is a child of the page itself, not of qqGroupPanel. It therefore stays
        // visible even when refresh hides the group panel.
        addView(qqSplitter, ViewGroup.LayoutParams.MATCH_PARENT, scale(4));

        // The title wraps the host app's name in 《》 book-title marks.
        TextView qqTitle = ViewUtils.createTextView(context,
                "《" + ViewUtils.getAppName(context) + "》玩家群", 0xff000000, scale(32));
        qqTitle.setCompoundDrawablePadding(scale(13));
        Drawable qqTitleIcon = ViewUtils.createColorDrawable(0xffff6905);
        qqTitleIcon.setBounds(0, 0, scale(6), scale(32));
        qqTitle.setCompoundDrawables(qqTitleIcon, null, null, null);
        RelativeLayout.LayoutParams qqTitleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qqTitleLp.topMargin = scale(7);
        qqGroupPanel.addView(qqTitle, qqTitleLp);

        // refresh replaces this text with the configured group number whenever one exists;
        // otherwise it hides the whole panel.
        qqGroupText = ViewUtils.createAlignedTextView(context, "QQ群：123456", 0xff333333, Gravity.CENTER_VERTICAL, false, scale(28));
        qqGroupText.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0, scale(5), scale(1), 0xffd6d6d6));
        qqGroupText.setPadding(scale(26),0, scale(23), 0);
        RelativeLayout.LayoutParams qqGroupTextLp = new RelativeLayout.LayoutParams(scale(595), scale(80));
        qqGroupTextLp.addRule(RelativeLayout.BELOW, qqTitle.getId());
        qqGroupTextLp.topMargin = scale(30);

        qqGroupPanel.addView(qqGroupText, qqGroupTextLp);

        joinGroupText = ViewUtils.createAlignedTextView(context, "点击加入", 0xffff6905, Gravity.CENTER_VERTICAL, false, scale(28));
        joinGroupText.setPadding(scale(26),0, scale(23), 0);
        joinGroupText.setCompoundDrawablePadding(scale(10));
        Drawable joinGroupIcon = AssetUtil.getDrawable("arrow_right_orange");
        joinGroupIcon.setBounds(0, 0, scale(10), scale(20));
        joinGroupText.setCompoundDrawables(null, null, joinGroupIcon, null);
        RelativeLayout.LayoutParams joinGroupLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, scale(80));
        joinGroupLp.addRule(RelativeLayout.BELOW, qqTitle.getId());
        joinGroupLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        joinGroupLp.topMargin = scale(30);
        qqGroupPanel.addView(joinGroupText, joinGroupLp);

        // 充值返利
        rebatePanel = new RelativeLayout(context);
        rebatePanel.setPadding(scale(28), scale(33), scale(28), scale(20));
        addView(rebatePanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rebateTitle = ViewUtils.createTextView(context, "充值返利", 0xff000000, scale(32));
        rebateTitle.setCompoundDrawablePadding(scale(13));
        Drawable rebateTitleIcon = ViewUtils.createColorDrawable(0xffff6905);
        rebateTitleIcon.setBounds(0, 0, scale(6), scale(32));
        rebateTitle.setCompoundDrawables(rebateTitleIcon, null, null, null);
        RelativeLayout.LayoutParams rebateTitleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rebateTitleLp.topMargin = scale(7);
        rebatePanel.addView(rebateTitle, rebateTitleLp);

        applyRebateText = ViewUtils.createTextView(context, "提交返利申请", 0xff31aaff, scale(24));
        applyRebateText.setCompoundDrawablePadding(scale(5));
        Drawable applyRebateIcon = AssetUtil.loadDrawable("arrow_right_orange", ".png");
        applyRebateIcon.setBounds(0, 0, scale(8), scale(16));
        // Tinted to the same blue as applyRebateText's text so the arrow matches the label.
        ViewUtils.tint(applyRebateIcon, 0xff31aaff);
        applyRebateText.setCompoundDrawables(null, null, applyRebateIcon, null);
        RelativeLayout.LayoutParams applyRebateLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, scale(46));
        applyRebateLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rebatePanel.addView(applyRebateText, applyRebateLp);

        rebateNoticeText = ViewUtils.createAlignedTextView(context, "请在充值后24小时内向客服提交返利申请哦！",
                0xffff0000, Gravity.LEFT, false, scale(24));
        RelativeLayout.LayoutParams rebateNoticeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rebateNoticeLp.addRule(RelativeLayout.BELOW, rebateTitle.getId());
        rebateNoticeLp.topMargin = scale(30);
        rebatePanel.addView(rebateNoticeText, rebateNoticeLp);

        // Holds rebateText, moreRow and submitButton. The LayoutTransition animates the height
        // change when onClick switches rebateText between 4 and 100 lines.
        rebateList = new LinearLayout(context);
        rebateList.setGravity(Gravity.CENTER);
        rebateList.setOrientation(LinearLayout.VERTICAL);
        rebateList.setLayoutTransition(new LayoutTransition());
        RelativeLayout.LayoutParams rebateListLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rebateListLp.addRule(RelativeLayout.BELOW, rebateNoticeText.getId());
        rebateListLp.topMargin = scale(30);
        rebatePanel.addView(rebateList, rebateListLp);

        // 返利说明
        rebateText = ViewUtils.createAlignedTextView(context, "", 0xff000000, Gravity.LEFT, false, scale(28));
        rebateText.setEllipsize(TextUtils.TruncateAt.END);
        // Collapsed height is four lines with an end ellipsis; onClick raises it to 100 when
        // expanded.
        rebateText.setMaxLines(4);
        rebateText.setLineSpacing(scale(10), 1);
        rebateList.addView(rebateText, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 第二行：查看所有返利及展开箭头
        moreRow = new LinearLayout(context);
        moreRow.setOrientation(LinearLayout.HORIZONTAL);
        moreRow.setGravity(Gravity.CENTER);
        rebateList.addView(moreRow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        viewAllText = ViewUtils.createTextView(context, "查看所有返利", 0xff666666, scale(24));
        viewAllText.setCompoundDrawablePadding(scale(10));
        viewAllText.setPadding(scale(10), scale(15), scale(10), scale(20));
        moreRow.addView(viewAllText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        expandArrow = ViewUtils.createImageView(context, "arrow_down");
        moreRow.addView(expandArrow, scale(24), scale(14));

        // submitButton opens the same activity as applyRebateText.
        submitButton = ViewUtils.createButton(context, "点我提交返利申请");
        rebateList.addView(submitButton, ViewGroup.LayoutParams.MATCH_PARENT, scale(70));

        // Shown by refresh in place of rebateList and rebateNoticeText when the config has no
        // rebate.
        emptyView = new EmptyView(context);
        emptyView.setImage("ic_no_rebate");
        emptyView.setMessage("暂无返利内容");
        emptyView.setVisibility(GONE);
        RelativeLayout.LayoutParams emptyViewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scale(500));
        emptyViewLp.topMargin = scale(30);
        rebatePanel.addView(emptyView, emptyViewLp);

        // vip 价格表
        vipContainer = new LinearLayout(context);
        vipContainer.setOrientation(LinearLayout.VERTICAL);
        addView(vipContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View vipSplitter = new View(context);
        vipSplitter.setBackgroundColor(0xfff5f5f5);
        vipContainer.addView(vipSplitter, ViewGroup.LayoutParams.MATCH_PARENT, scale(4));

        vipTitle = ViewUtils.createTextView(context, "VIP价格表", 0xff000000, scale(32));
        vipTitle.setCompoundDrawablePadding(scale(13));
        Drawable vipTitleIcon = ViewUtils.createColorDrawable(0xffff6905);
        vipTitleIcon.setBounds(0, 0, scale(6), scale(32));
        vipTitle.setPadding(scale(28), scale(41), 0, 0);
        vipTitle.setCompoundDrawables(vipTitleIcon, null, null, null);
        vipContainer.addView(vipTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        vipNote = ViewUtils.createTextView(context, "*部分游戏月卡、基金、理财、礼包不算VIP经验和充值*",
                0xffff0000, scale(22));
        vipNote.setPadding(scale(28), scale(28), scale(28), scale(28));

        vipContainer.addView(vipNote, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void loadData(Context context) {
        // The text is two lines: a title, then a grey, smaller second line whose last phrase
        // carries CoinClickSpan. Offsets: the first segment including the newline is 15 chars, the
        // middle sentence is 24 and the final phrase is 10. This gives a total length of 49, so
        // the grey and size spans cover 15 to 49 and the click span covers 39 to 49.
        SpannableString ss = new SpannableString("示例游戏-做更懂你的游戏平台\n"
                + "轻松领金币，简单拿奖励！今天您还有金币未领取哦！" + "点我领取金币吧 >>");
        ss.setSpan(new ForegroundColorSpan(0xff888888), "示例游戏-做更懂你的游戏平台\n".length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(scale(24)), "示例游戏-做更懂你的游戏平台\n".length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new CoinClickSpan(this, scale(24)), "示例游戏-做更懂你的游戏平台\n".length()
                + "轻松领金币，简单拿奖励！今天您还有金币未领取哦！".length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adds scale(5) of extra spacing between the title line and the styled second line.
        couponTitle.setLineSpacing(scale(5), 1);
        couponTitle.setText(ss);

        // The static text is set; refresh now fills everything that depends on the user and the
        // config.
        refresh();
    }

    /**
     * Reads UserInfo and GameConfig fresh on each call and overwrites the views, so calling it
     * twice with the same data gives the same result.
     */
    public void refresh() {
        UserInfo userInfo = UserInfo.getInstance();
        debugButton.setVisibility(userInfo.debugEnabled? VISIBLE: GONE);

        // With no avatar URL, the bundled bitmap is shown and the background is set to 0 (fully
        // transparent). This replaces the white fill set in initViews.
        if (ViewUtils.isEmpty(userInfo.avatarUrl)) {
            avatarView.setImageBitmap(AssetUtil.getBitmap("float_icon"));
            avatarView.setBackgroundColor(0);
        } else {
            if (imageLoader == null) {
                imageLoader = new ImageLoader();
            }
            imageLoader.load(avatarView, userInfo.avatarUrl, new AvatarLoadCallback(this));
        }

        // Formats with the default locale; for example, a couponCount of 3 gives "共3张".
        couponCountText.setText(String.format("共%d张", userInfo.couponCount));
        // Certification codes as used here and in onClick: 1 means under review, 2 means
        // certified, and any other value means not certified.
        if (userInfo.certificationState == 2) {
            Drawable certificated = AssetUtil.getDrawable("ic_certificated");
            certificated.setBounds(0, 0, scale(16), scale(20));
            certificationText.setCompoundDrawables(certificated, null, null, null);
        } else {
            Drawable unCertificate = AssetUtil.getDrawable("ic_no_certificate");
            // Grey tint matches the unselected text color set by the color list in initViews.
            ViewUtils.tint(unCertificate, 0xff9a9a9a);
            unCertificate.setBounds(0, 0, scale(22), scale(20));
            certificationText.setCompoundDrawables(unCertificate, null, null, null);
        }
        certificationText.setText(userInfo.certificationState == 2 ? "已实名认证": "未实名认证");
        // One selected flag drives both the StateListDrawable background and the text color list.
        certificationText.setSelected(userInfo.certificationState == 2);
        userNameText.setText(userInfo.userName);
        // The balance line goes through Html.fromHtml, so any markup in the concatenated string is
        // parsed rather than shown literally.
        balanceText.setText(Html.fromHtml("平台币：" + userInfo.platformCoins + "个"));

        // With a rebate, the list and notice are shown and the config text is parsed as HTML.
        // Without one, both are hidden and the empty view takes their place.
        if (GameConfig.getInstance().hasRebate()) {
            rebateList.setVisibility(VISIBLE);
            rebateNoticeText.setVisibility(VISIBLE);
            // Only this branch writes rebateText; the else branch leaves the previous text in the
            // hidden list.
            rebateText.setText(Html.fromHtml(GameConfig.getInstance().getRebateText()));
            emptyView.setVisibility(GONE);
        } else {
            rebateList.setVisibility(GONE);
            rebateNoticeText.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }

        List<?> vips = GameConfig.getInstance().getVipList();
        // A null list and an empty list both hide the VIP section.
        if (vips != null && !vips.isEmpty()) {
            vipContainer.setVisibility(VISIBLE);
        } else {
            vipContainer.setVisibility(GONE);
        }

        String qqNumber = GameConfig.getInstance().getQqGroup();
        // An empty group number hides the panel, and onClick then never sees a joinGroupText click
        // because the panel is gone.
        if (ViewUtils.isEmpty(qqNumber)) {
            qqGroupPanel.setVisibility(GONE);
        } else {
            qqGroupPanel.setVisibility(VISIBLE);
            qqGroupText.setText("QQ群：" + qqNumber);
        }
    }

    @Override
    protected void bindListeners() {
        // Every view is bound to this class, and onClick tells them apart by reference.
        avatarView.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        chargeHintText.setOnClickListener(this);
        switchAccountText.setOnClickListener(this);
        joinGroupText.setOnClickListener(this);
        applyRebateText.setOnClickListener(this);
        debugButton.setOnClickListener(this);
        moreRow.setOnClickListener(this);
        rebateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        certificationText.setOnClickListener(this);

        // Long-press on the debug button has a separate handler; a normal click still goes to
        // onClick.
        debugButton.setOnLongClickListener(new DebugLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. A click from any view not matched below does nothing.
        if (v == avatarView) { // 点击头像
            listener.onAvatarClick();
        } else if (v == couponContainer) { // 点击代金卷
            ViewUtils.openCoupons();
        } else if (v == switchAccountText) {
            listener.onSwitchAccount();
        } else if (v == applyRebateText || v == submitButton) {
            ViewUtils.startActivityByName(getContext(), "com.a3733.gamebox.ui.fanli.FanliMainActivity");
        } else if (v == joinGroupText) {
            ViewUtils.joinQqGroup(getContext(), GameConfig.getInstance().getQqGroup());
        } else if (v == chargeHintText || v == balanceText) {
            // Each click builds a new ChargePage and hands the same listener to it.
            listener.openPanel(new ChargePage(getContext(), listener));
        } else if (v == debugButton) {
            ViewUtils.startActivity(getContext(), DebugActivity.class);
        } else if (v == moreRow || v == rebateText) {
            // viewAllText's selected flag is the only record of expansion. From collapsed (false),
            // a click selects it, allows 100 lines, sets the label to "收起" ("collapse") and turns
            // the arrow 180 degrees; the next click reverses all four.
            boolean expanded = viewAllText.isSelected();
            viewAllText.setSelected(!expanded);
            rebateText.setMaxLines(expanded? 4: 100);
            viewAllText.setText(expanded? "查看所有返利": "收起");
            expandArrow.setRotation(expanded? 0: 180);
        } else if (v == certificationText) {
            // The certification state is re-read at click time, so it reflects changes made since
            // the last refresh.
            switch (UserInfo.getInstance().certificationState) {
                case 1:
                    ToastUtil.show("审核中");
                    break;
                case 2:
                    ToastUtil.show("已实名认证");
                    break;
                default:
                    // Any state other than 1 or 2 opens the certification dialog.
                    new CertificationDialog(getContext()).showDialog();
                    break;
            }
        }
    }

}
