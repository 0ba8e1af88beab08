/*
 * An immutable holder for one game label's name.
 */
package com.c3733.sdk.core.widget;

/**
 * 游戏标签
 */
public final class LabelItem {

    public final String name;

    public LabelItem(String name) {
        this.name = name;
    }
}
