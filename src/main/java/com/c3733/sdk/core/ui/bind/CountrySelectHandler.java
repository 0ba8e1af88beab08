package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.CountryInfo;
import com.c3733.sdk.core.ui.login.dialog.CountrySelectListener;

final class CountrySelectHandler implements CountrySelectListener {

    private PhoneLoginView loginView;

    CountrySelectHandler(PhoneLoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onCountrySelected(CountryInfo countryInfo) {
        // The label keeps its "+" prefix. The stored code is plain, so the next fillData rebuilds
        // the same label.
        loginView.countryCodeView.setText("+" + countryInfo.dialCode);
        AppConfig.setCountryCode(countryInfo.dialCode);
    }

}
