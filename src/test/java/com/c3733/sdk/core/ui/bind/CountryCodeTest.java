/*
 * Checks the country-code picker that the login, reset and bind forms share: tapping the "+code"
 * label opens a popup list, and picking a row updates the label and AppConfig. pick is also used
 * by PhoneBindTest.
 */
package com.c3733.sdk.core.ui.bind;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CountryCodeTest extends SdkTestBase {

    /** Taps the "+code" label, picks the country at this row and returns the label. */
    static TextView pick(View form, int row) {
        // The label is found by the code currently stored, so pick works from whatever an earlier
        // pick left.
        TextView label = findText(form, "+" + AppConfig.getCountryCode());
        label.performClick();
        // The popup is the latest one the application shadow has recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // The row serves as position and id, and the child at that index as the view, so it must
        // be a laid-out row.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        return label;
    }

    @Test
    public void theChosenCodeIsShownStoredAndSentWithoutPlus() throws Exception {
        GameSDK.defaultSDK().showLogin();
        idle();
        View card = dialogWith("进入游戏");
        // In this list row 1 is 852 and row 3 is 886; PhoneBindTest relies on row 4 being 65.
        TextView label = pick(card, 1);
        assertEquals("+852", label.getText().toString());
        assertEquals("852", AppConfig.getCountryCode());
        String phone = newPhone();
        type(card, 0, phone);
        // The request goes out with the code picked above.
        click(card, "获取验证码");
        // the stand-in refuses an area code that is not all digits
        waitFor(() -> server.smsCode(phone, "3") != null);

        click(card, "忘记密码?");
        // The reset form uses the same picker and the same stored code.
        assertEquals("+886", pick(dialogWith("重置密码"), 3).getText().toString());
        assertEquals("886", AppConfig.getCountryCode());
    }
}
