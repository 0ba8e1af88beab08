/*
 * One order row. On the left is the game icon. In the middle are the product with its amount, and
 * the order id with its time. On the right is the payment state above a "咨询客服" link. bind fills
 * the texts and starts loading the icon through a new ImageLoader over the given ImageCache.
 * Tapping the link opens a SupportWebView in the float panel, then loads its agent page.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.load.image.ImageLoader;
import com.c3733.sdk.core.net.image.ImageCache;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;
import com.c3733.sdk.core.ui.floatview.view.SupportWebView;

/**
 * 订单的一行：游戏图标、商品、金额、时间、支付状态，“咨询客服”在面板中打开客服中心
 */
public final class OrderItemView extends LinearLayout implements View.OnClickListener {

    /**
     * The panel that hosts the support page opened by onClick.
     */
    private final FloatMenu panel;
    private final ImageView iconView;
    private final TextView productView, detailView, stateView, serviceView;

    public OrderItemView(Context context, FloatMenu panel) {
        super(context);
        this.panel = panel;
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ViewUtils.dp(28), ViewUtils.dp(16), ViewUtils.dp(28), ViewUtils.dp(16));
        iconView = new ImageView(context);
        addView(iconView, ViewUtils.dp(80), ViewUtils.dp(80));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(ViewUtils.dp(20), 0, 0, 0);
        addView(texts, new LayoutParams(0, -2, 1));
        productView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.LEFT, true, ViewUtils.dp(28));
        texts.addView(productView, -1, -2);
        detailView = ViewUtils.createAlignedTextView(context, "", 0xFF999999, Gravity.LEFT, false, ViewUtils.dp(22));
        texts.addView(detailView, -1, -2);
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(VERTICAL);
        side.setGravity(Gravity.RIGHT);
        addView(side, -2, -2);
        stateView = ViewUtils.createTextView(context, "", 0xFFFF6905, ViewUtils.dp(24));
        side.addView(stateView, -2, -2);
        serviceView = ViewUtils.createTextView(context, "咨询客服", 0xFF31AAFF, ViewUtils.dp(24));
        serviceView.setOnClickListener(this);
        side.addView(serviceView, -2, -2);
    }

    public void bind(OrderInfo order, ImageCache imageCache) {
        // For example, product "Gold" with amount "6" shows "Gold  ¥6".
        productView.setText(order.productName + "  ¥" + order.amount);
        detailView.setText(order.orderId + "  " + order.time);
        stateView.setText(order.paid ? "已支付" : "未支付");
        // Clears the old icon first, so a reused row never shows another order's icon while
        // loading or when this order has none.
        iconView.setImageBitmap(null);
        if (!ViewUtils.isEmpty(order.gameIcon)) {
            new ImageLoader(imageCache).load(iconView, order.gameIcon, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The page is opened in the panel before loadAgentPage runs.
        SupportWebView page = new SupportWebView(getContext(), panel);
        panel.openPanel(page);
        page.loadAgentPage();
    }
}
