/*
 * Callback through which CountryCodePicker hands over the picked CountryInfo.
 */
package com.c3733.sdk.core.ui.login.picker;

import com.c3733.sdk.core.model.CountryInfo;

public interface CountrySelectListener {

    void onSelected(CountryInfo countryInfo);
}
