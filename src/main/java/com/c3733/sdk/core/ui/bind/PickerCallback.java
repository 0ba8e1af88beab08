package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.CountryInfo;
import com.c3733.sdk.core.ui.login.picker.CountrySelectListener;

/**
 * Applies a country chosen in the picker of PasswordResetView.
 */
final class PickerCallback implements CountrySelectListener {

    private PasswordResetView owner;

    PickerCallback(PasswordResetView view) {
        owner = view;
    }

    @Override
    public final void onSelected(CountryInfo countryInfo) {
        owner.countryCodeView.setText("+" + countryInfo.code);
        AppConfig.setCountryCode(countryInfo.code);
    }
}
