/*
 * Receives the UserInfo of a tapped row from RecordItemView; SubAccountView implements it.
 */
package com.c3733.sdk.core.ui.user.record;

import com.c3733.sdk.core.model.UserInfo;

/**
 * 账号列表的宿主，处理点中的账号
 */
public interface ListHost {

    void onRecordClick(UserInfo user);
}
