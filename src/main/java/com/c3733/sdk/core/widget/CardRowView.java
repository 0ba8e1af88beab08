/*
 * One row of a gift list. The constructor builds three parts: a game-name header, a line with the
 * name and content texts beside a claim button, and a selectable card code. bind fills the row
 * from a CardInfo and the card of the row above. The header shows only when a new game starts, and
 * the row shows either the button or the code. Tapping the button hands the bound card to the
 * adapter's loadCardPass.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.CardListAdapter;
import com.c3733.sdk.core.bean.CardInfo;

/**
 * 礼包的一行：游戏名（与上一行不同时显示）、礼包名和内容、领取按钮或卡密
 */
public final class CardRowView extends LinearLayout implements View.OnClickListener {

    private final CardListAdapter adapter;
    private final TextView gameView, nameView, contentView, passView;
    private final Button getButton;
    /**
     * The card last passed to bind; onClick uses it, so bind must run before the button is tapped.
     */
    private CardInfo card;

    public CardRowView(Context context, CardListAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setPadding(ViewUtils.dp(28), ViewUtils.dp(16), ViewUtils.dp(28), ViewUtils.dp(16));
        gameView = ViewUtils.createAlignedTextView(context, "", 0xFF999999, Gravity.LEFT, false, ViewUtils.dp(24));
        addView(gameView, -1, -2);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, -1, -2);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the texts take all the width the fixed-size button leaves.
        row.addView(texts, new LayoutParams(0, -2, 1));
        nameView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.LEFT, true, ViewUtils.dp(30));
        texts.addView(nameView, -1, -2);
        contentView = ViewUtils.createAlignedTextView(context, "", 0xFF666666, Gravity.LEFT, false, ViewUtils.dp(24));
        texts.addView(contentView, -1, -2);
        getButton = ViewUtils.createButton(context, "领取");
        getButton.setOnClickListener(this);
        row.addView(getButton, ViewUtils.dp(130), ViewUtils.dp(60));

        passView = ViewUtils.createAlignedTextView(context, "", 0xFFFF6905, Gravity.LEFT, false, ViewUtils.dp(26));
        // Selectable so the user can copy the code.
        passView.setTextIsSelectable(true);
        addView(passView, -1, -2);
    }

    public void bind(CardInfo card, CardInfo lastCard) {
        this.card = card;
        // Rows are grouped by game name. The first row (lastCard null) shows the header, and so
        // does any row whose name differs from the row above. For cards A, A, B, the header shows
        // on rows 1 and 3.
        boolean newGame = lastCard == null || !lastCard.gameName.equals(card.gameName);
        gameView.setVisibility(newGame ? VISIBLE : GONE);
        gameView.setText(card.gameName);
        nameView.setText(card.name);
        contentView.setText(card.content);
        // An empty code shows the claim button; a non-empty code hides the button and shows the
        // code instead.
        boolean got = !ViewUtils.isEmpty(card.cardPass);
        getButton.setVisibility(got ? GONE : VISIBLE);
        passView.setVisibility(got ? VISIBLE : GONE);
        passView.setText("卡密：" + card.cardPass);
    }

    @Override
    public void onClick(View v) {
        adapter.loadCardPass(card);
    }
}
