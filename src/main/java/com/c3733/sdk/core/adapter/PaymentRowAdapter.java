/*
 * Shows the PaymentRow list taken from AreaRepository through recycled OptionRowView rows. The
 * first row is styled as a header with a grey background and black label, and the others are white
 * with a grey label. The last row gets extra bottom padding and is marked as last.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.AreaRepository;
import com.c3733.sdk.core.bean.PaymentRow;
import com.c3733.sdk.core.widget.OptionRowView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class PaymentRowAdapter extends BaseAdapter {

    private int padding;
    private Context context;
    private List rows;

    public PaymentRowAdapter(Context context) {
        this.context = context;
        // The rows are fetched once, here, when the adapter is built.
        this.rows = AreaRepository.getInstance().getRows();
        this.padding = ViewUtils.dp(28);
    }

    @Override
    public int getCount() {
        return rows == null || rows.isEmpty() ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OptionRowView rowView;
        if (view == null) {
            rowView = new OptionRowView(context);
        } else {
            rowView = (OptionRowView) view;
        }

        // Each branch sets both colours because rows are recycled; without that, a reused header
        // row would keep its header look.
        if (position == 0) {
            rowView.setLabelColor(0xFF000000);
            rowView.setBackgroundColor(0xFFE5E5E5);
        } else {
            rowView.setBackgroundColor(0xFFFFFFFF);
            rowView.setLabelColor(0xFF767575);
        }

        rowView.bind((PaymentRow) rows.get(position));
        // With padding equal to dp(28), the last row gets that padding on the left, right and
        // bottom, while the other rows get it only on the left and right.
        rowView.setPadding(padding, 0, padding, position == rows.size() - 1 ? padding : 0);
        rowView.setLastRow(position == rows.size() - 1);
        return rowView;
    }
}
