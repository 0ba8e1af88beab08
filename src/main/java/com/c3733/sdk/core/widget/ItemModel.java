/*
 * Immutable data for one panel menu row: its id, its title, and whether a refresh button shows.
 */
package com.c3733.sdk.core.widget;

/**
 * 面板菜单的一项
 */
public final class ItemModel {

    public final int id;
    public final String title;
    /**
     * 是否带刷新按钮
     */
    public final boolean refreshable;

    public ItemModel(int id, String title, boolean refreshable) {
        this.id = id;
        this.title = title;
        this.refreshable = refreshable;
    }
}
