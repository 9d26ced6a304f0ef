/*
 * Carries the result of a login check: the user ids and names, the token, the anti-addiction type
 * and text, and the player's real-name info. The no-argument constructor builds a failed result,
 * with suc false and every other field at its default. The nine-argument constructor marks the
 * result as successful. adId, uuid, realNameInfo and antiAddictType can still change later through
 * setters, and toString prints every field except the token.
 */
package com.ly.sdk.verify;

/**
 * 登录验证结果
 */
public class UToken {
    /**
     * isSuc tells the two constructors apart: it is true only for the nine-argument one, and after
     * the empty one every other field is zero or null.
     */
    private boolean suc;
    private long userID;
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;
    private int antiAddictType;
    private String antiAddictDesc;
    private LRealNameInfo realNameInfo;
    private String adId;
    private String uuid;

    public UToken() {
        this.suc = false;
    }

    public UToken(long userID, String sdkUserID, String username, String sdkUserName, String token, String extension,
                  int antiAddictType, String antiAddictDesc, LRealNameInfo realNameInfo) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.antiAddictType = antiAddictType;
        this.antiAddictDesc = antiAddictDesc;
        this.realNameInfo = realNameInfo;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public long getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public LRealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(LRealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public int getAntiAddictType() {
        return antiAddictType;
    }

    public void setAntiAddictType(int antiAddictType) {
        this.antiAddictType = antiAddictType;
    }

    @Override
    public String toString() {
        return "UToken [suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
                + ", sdkUserName=" + sdkUserName + ", extension=" + extension + ", antiAddictType=" + antiAddictType
                + ", antiAddictDesc=" + antiAddictDesc + ", realNameInfo=" + realNameInfo + ", adId=" + adId
                + ", uuid=" + uuid + "]";
    }
}
