package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.CountryInfo;
import com.c3733.sdk.core.ui.login.picker.CountrySelectListener;

final class CountrySelectHandler implements CountrySelectListener {

    private PhoneLoginView loginView;

    CountrySelectHandler(PhoneLoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onSelected(CountryInfo countryInfo) {
        // The label keeps its "+" prefix. The stored code is plain, so the next loadData rebuilds
        // the same label.
        loginView.countryCodeView.setText("+" + countryInfo.code);
        AppConfig.setCountryCode(countryInfo.code);
    }

}
