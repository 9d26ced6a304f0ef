/*
 * Mutable request params for the announcement list; LYNotice copies each field into the query map,
 * turning roleId and facePhotoLocation into text.
 */
package com.ly.sdk.notice;

/**
 * 公告请求参数
 */
public class NoticeDataParams {
    /**
     * The account and role ids start as empty strings, so an unset value goes into the request map
     * as "" and not null.
     */
    private String sdkAccountId = "";
    private String roleId = "";
    /**
     * The remaining strings start null and are put into the request map as null when unset.
     */
    private String gameLanguage;
    private String gameRegion;
    private String sceneId;
    private String platform;
    private String channelSortId;
    /**
     * 0 until set; sent as decimal text, e.g. 2 becomes "2".
     */
    private int facePhotoLocation;

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    public void setSdkAccountId(String sdkAccountId) {
        this.sdkAccountId = sdkAccountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    public void setGameRegion(String gameRegion) {
        this.gameRegion = gameRegion;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public void setFacePhotoLocation(int facePhotoLocation) {
        this.facePhotoLocation = facePhotoLocation;
    }
}
