/*
 * Lists the countries read from the bundled country.json resource. The constructor parses them
 * once into CountryInfo objects, and they are shown through recycled CountryItemView rows 90dp
 * tall.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.CountryInfo;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class CountryListAdapter extends BaseAdapter {

    private Context context;
    private List<CountryInfo> countries;

    public CountryListAdapter(Context context) {
        this.context = context;

        loadCountries();
    }

    /**
     * An empty or missing resource leaves countries null, so getCount returns 0. If parsing fails
     * partway through, the entries parsed before the failing one are kept and the error is logged.
     */
    private void loadCountries() {
        String countryJson = AssetUtil.readResource("/com/c3733/sdk/core/resource/file/country.json");
        if (TextUtils.isEmpty(countryJson)) {
            Logger.warn("country list is empty");
        } else {
            Logger.debug(countryJson);
            countries = new ArrayList<CountryInfo>();
            try {
                JSONArray array = new JSONArray(countryJson);
                for (int i = 0, len = array.length(); i < len; i++) {
                    countries.add(new CountryInfo(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public int getCount() {
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only after a successful load. When countries is null, getCount reports 0, so the
        // list never asks for a position.
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CountryItemView itemView;
        if (view == null) {
            itemView = new CountryItemView(this, context);
            // Layout params are set only when a row is created; recycled rows already carry them.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(90)));
        } else {
            itemView = (CountryItemView) view;
        }

        itemView.bind(countries.get(position));
        return itemView;
    }
}
