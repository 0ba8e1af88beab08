/*
 * A centred placeholder for an empty list: an image above a grey message. It defaults to "暂无数据"
 * and the "ic_empty" asset. setMessage and setImage replace either part after construction.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.util.AssetUtil;

/**
 * 列表没有内容时显示的图片和文字
 */
public final class EmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView messageView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, ViewUtils.dp(60), 0, ViewUtils.dp(60));
        imageView = new ImageView(context);
        // A fixed 160dp square for the image.
        addView(imageView, ViewUtils.dp(160), ViewUtils.dp(160));
        messageView = ViewUtils.createTextView(context, "暂无数据", 0xFF999999, ViewUtils.dp(26));
        addView(messageView, -2, -2);
        setImage("ic_empty");
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setImage(String name) {
        // Loads the bitmap by asset name through AssetUtil on every call.
        imageView.setImageBitmap(AssetUtil.getBitmap(name));
    }
}
