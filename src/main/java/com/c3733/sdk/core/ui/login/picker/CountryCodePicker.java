/*
 * Drops a focusable list of country and area codes below an anchor view and reports the picked
 * CountryInfo to one CountrySelectListener. The list and popup are built once in the constructor.
 * showPicker resizes the popup to the anchor each time before showing it, and a pick always closes
 * it.
 */
package com.c3733.sdk.core.ui.login.picker;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.CountryListAdapter;
import com.c3733.sdk.core.model.CountryInfo;

/**
 * 在输入行下方弹出的国家和地区区号列表
 */
public final class CountryCodePicker implements AdapterView.OnItemClickListener {

    private final View anchor;
    private final PopupWindow popup;
    private final CountryListAdapter adapter;
    private CountrySelectListener listener;

    public CountryCodePicker(View anchor) {
        this.anchor = anchor;
        adapter = new CountryListAdapter(anchor.getContext());
        ListView listView = new ListView(anchor.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // -1 is MATCH_PARENT, and the last argument makes the popup focusable while open; the
        // height stays 400dp until setHeight changes it.
        popup = new PopupWindow(listView, -1, ViewUtils.dp(400), true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // With a background set, touches outside reach the popup and dismiss it.
        popup.setOutsideTouchable(true);
    }

    public void setHeight(int height) {
        popup.setHeight(height);
    }

    public void setOnSelectListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    public void showPicker() {
        // Width follows the anchor once it is laid out, so a 720 px anchor gives a 720 px popup;
        // before layout getWidth is 0 and MATCH_PARENT is used instead.
        popup.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : -1);
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener the pick is dropped, but the popup still closes.
        if (listener != null) {
            listener.onSelected((CountryInfo) adapter.getItem(position));
        }
        popup.dismiss();
    }
}
