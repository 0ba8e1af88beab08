package com.c3733.sdk.core.ui.login;

/**
 * 登录方式选择之后的去向
 */
public interface LoginNavigator {

    /**
     * 用主体账号直接进入游戏
     */
    void loginDirectly();

    /**
     * 打开小号列表
     *
     * @param page 列表页码，从 0 开始
     */
    void openSubAccount(int page);
}
