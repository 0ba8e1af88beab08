/*
 * Receives the country chosen in the area-code picker, shows its code with a leading "+" on the
 * bind form and stores the code in AppConfig so later openings of the form show it.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.CountryInfo;
import com.c3733.sdk.core.ui.login.picker.CountrySelectListener;

final class AreaCodeSelectListener implements CountrySelectListener {

    private PhoneBindView owner;

    AreaCodeSelectListener(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onSelected(CountryInfo countryInfo) {
        owner.areaCodeView.setText("+" + countryInfo.code);
        AppConfig.setCountryCode(countryInfo.code);
    }

}
