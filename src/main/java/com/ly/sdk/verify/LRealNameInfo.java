/*
 * Holds a player's real-name state: whether the player is verified, an id, an age type, an age and
 * a birthday. Objects come from one of the constructors or from parseFromJson, which reads a
 * server JSON object, and after that they are only read through getters, logged or printed.
 */
package com.ly.sdk.verify;

import com.ly.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名信息
 */
public class LRealNameInfo {
    /** 未实名（游客） */
    public static final int AGE_TYPE_UN_REALNAME = 0;
    /** 成年人 */
    public static final int AGE_TYPE_ADULT = 1;

    private boolean isRealname;
    private String realNameId;
    /**
     * Starts at AGE_TYPE_UN_REALNAME, so an object from the two-argument constructor has type 0,
     * while realNameId and birthday stay null.
     */
    private int realNameAgeType = AGE_TYPE_UN_REALNAME;
    private int age;
    private String birthday;

    public LRealNameInfo(boolean isRealname, int age) {
        this.isRealname = isRealname;
        this.age = age;
    }

    public LRealNameInfo(boolean isRealname, String realNameId, int realNameAgeType, int age) {
        this.isRealname = isRealname;
        this.realNameId = realNameId;
        this.realNameAgeType = realNameAgeType;
        this.age = age;
    }

    /**
     * The server's realNameInfo: realNameType, age, realNameId and birthday. A type other than
     * AGE_TYPE_UN_REALNAME counts as real-named.
     */
    public static LRealNameInfo parseFromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        int type = obj.optInt("realNameType", AGE_TYPE_UN_REALNAME);
        // For {"realNameType":1,"age":20} this gives isRealname true, type 1 and age 20; a missing
        // age becomes -1, and a missing type becomes 0, which marks the player as not real-named.
        LRealNameInfo info = new LRealNameInfo(type != AGE_TYPE_UN_REALNAME, obj.optString("realNameId"), type,
                obj.optInt("age", -1));
        // No constructor takes the birthday, so it is set on the new object directly.
        info.birthday = obj.optString("birthday");
        return info;
    }

    public boolean isRealname() {
        return isRealname;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public int getRealNameAgeType() {
        return realNameAgeType;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void debugRealNameType() {
        Log.d("LYSDK", "realNameAgeType = " + realNameAgeType + " age = " + age);
    }

    @Override
    public String toString() {
        return "LRealNameInfo [isRealname=" + isRealname + ", realNameId=" + realNameId + ", realNameAgeType="
                + realNameAgeType + ", age=" + age + ", birthday=" + birthday + "]";
    }
}
