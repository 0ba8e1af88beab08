/*
 * One process-wide holder of game settings, merged in from server replies by update; the getters
 * read the latest values. Strings and the VIP list start empty, so reads made before any update
 * never see null.
 */
package com.c3733.sdk.core.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏信息：返利说明、VIP 价格表、玩家 QQ 群、分类
 */
public final class GameConfig {

    private static final GameConfig instance = new GameConfig();

    private String rebateText = "";
    private List<String> vipList = new ArrayList<String>();
    private String qqGroup = "";
    private String classId = "";

    public static GameConfig getInstance() {
        return instance;
    }

    public void update(JSONObject json) {
        // Each optString falls back to the current value, so a reply missing a key keeps the
        // earlier setting.
        rebateText = json.optString("rebate_text", rebateText);
        qqGroup = json.optString("qq_group", qqGroup);
        classId = json.optString("class_id", classId);
        JSONArray vips = json.optJSONArray("vip");
        if (vips != null) {
            // A new list is built rather than the old one cleared, so a list handed out earlier by
            // getVipList keeps its old content; an absent vip array keeps the old list.
            vipList = new ArrayList<String>();
            for (int i = 0; i < vips.length(); i++) {
                vipList.add(vips.optString(i));
            }
        }
    }

    public boolean hasRebate() {
        return !TextUtils.isEmpty(rebateText);
    }

    public String getRebateText() {
        return rebateText;
    }

    public List<String> getVipList() {
        return vipList;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getClassId() {
        return classId;
    }
}
