/*
 * Popup laid over PaymentActivity for paying with a prepaid card. initView builds the title bar, a
 * single-choice list of card types, the number and password fields and a submit button, then loads
 * the card types from the server into the shared channels list. Tapping a row remembers that type.
 * Submit checks the type, then number and password, and sends them with the order to payByCard. On
 * a successful reply the popup closes itself through activity.close(), and the order query gives
 * the final result.
 */
package com.c3733.sdk.core.ui.pay.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.PayChannelAdapter;
import com.c3733.sdk.core.bean.PayChannel;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.view.PayChannelView;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡支付：选卡种，填卡号与卡密，提交后查询订单
 */
public final class CardPayPopup extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final PaymentActivity activity;
    /**
     * Also the adapter's backing list, so filling it and calling notifyDataSetChanged is all that
     * updates the rows; these are bean PayChannel objects, not the channel classes of the same
     * simple name.
     */
    private final List<PayChannel> channels = new ArrayList<PayChannel>();
    private ListView channelList;
    private EditText numberInput, passwordInput;
    private TextView closeButton;
    private Button submitButton;
    /**
     * Null until a row is tapped; submit refuses to send without it.
     */
    private PayChannel selected;

    public CardPayPopup(PaymentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Clickable, so taps on the popup are consumed and do not reach the cashier page beneath.
        setClickable(true);
        setPadding(ViewUtils.dp(28), 0, ViewUtils.dp(28), ViewUtils.dp(28));
        closeButton = ViewUtils.createTextView(activity, "关闭", 0xFF666666, ViewUtils.dp(26));
        closeButton.setOnClickListener(this);
        addView(ViewUtils.createTitleBar(activity, ViewUtils.createTextView(activity, "充值卡支付", 0xFF000000,
                ViewUtils.dp(32)), closeButton), -1, ViewUtils.dp(90));

        channelList = new ListView(activity);
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        channelList.setOnItemClickListener(this);
        final PayChannelAdapter adapter = new PayChannelAdapter(activity, PayChannelView.TYPE_CARD, channels);
        channelList.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take whatever space the fields and button leave.
        addView(channelList, new LayoutParams(-1, 0, 1));
        numberInput = ViewUtils.createEditText(activity, "卡号", 0xFF999999, 0xFFD6D6D6, ViewUtils.dp(10));
        addView(numberInput, -1, -2);
        passwordInput = ViewUtils.createEditText(activity, "卡密", 0xFF999999, 0xFFD6D6D6, ViewUtils.dp(10));
        addView(passwordInput, -1, -2);
        submitButton = ViewUtils.createButton(activity, "确认支付");
        submitButton.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(-1, ViewUtils.dp(80));
        lp.topMargin = ViewUtils.dp(20);
        addView(submitButton, lp);

        AccountApi.getPayChannels("card", new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A reply with no list array leaves channels empty, and the list simply shows no
                // rows.
                JSONArray list = response.getData().optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    channels.add(new PayChannel(list.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes channels directly, since no header views are added to this list.
        selected = channels.get(position);
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only views currently on screen are marked; the selected state drives the name color
            // in PayChannelView.
            parent.getChildAt(i).setSelected(parent.getChildAt(i) == view);
        }
    }

    @Override
    public void onClick(View v) {
        // Every other click is treated as submit, since only closeButton and submitButton use this
        // listener.
        if (v == closeButton) {
            activity.close();
            return;
        }
        // Trimmed, so input of only spaces counts as empty.
        String number = numberInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (selected == null) {
            ToastUtil.show("请选择卡种");
        } else if (ViewUtils.isEmpty(number) || ViewUtils.isEmpty(password)) {
            ToastUtil.show("请输入卡号和卡密");
        } else {
            LoadingDialog.show(activity, "正在支付...");
            AccountApi.payByCard(activity.payParams, selected.id, number, password, new ApiCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    LoadingDialog.dismiss();
                    // The server message is shown as a toast for both success and refusal.
                    ToastUtil.show(response.getMessage());
                    if (response.isSuccess()) {
                        // close() removes this popup and runs any pending query; the order is then
                        // queried for the real result.
                        activity.close();
                        activity.queryOrder();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    LoadingDialog.dismiss();
                    ToastUtil.show(message);
                }
            });
        }
    }
}
