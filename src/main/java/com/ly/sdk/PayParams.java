/*
 * Plain holder for one payment request handed to IPay.pay. Amounts are ints, and role, server and
 * product details are strings, along with order, device and user fields. Nothing is checked or
 * defaulted here: unset numbers stay 0, unset strings stay null, and each setter just overwrites
 * its field. MPPayParams extends it without adding members.
 */
package com.ly.sdk;

/**
 * 支付参数
 */
public class PayParams {
    private int buyNum;
    /**
     * Currency count and price are plain ints with no unit or scaling applied here; the caller's
     * values pass through unchanged.
     */
    private int coinNum;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String rolePower;
    private String serverId;
    private String serverName;
    /**
     * VIP level is a string here, while PayOrderInfoEntity holds vipLevel as an int, so copying
     * between them needs a conversion.
     */
    private String vip;
    private String extension;
    private String gameOrderId;
    private String payNotifyUrl;
    private String sdkExInfo;
    private String deviceId;
    private String packageName;
    /**
     * orderID is a separate field from gameOrderId; setting one leaves the other untouched.
     */
    private String orderID;
    private String extAppData;
    private String payCallUrl;
    /**
     * The only long field; it stays 0 until setUserId is called.
     */
    private long userId;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public String getSdkExInfo() {
        return sdkExInfo;
    }

    public void setSdkExInfo(String sdkExInfo) {
        this.sdkExInfo = sdkExInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtAppData() {
        return extAppData;
    }

    public void setExtAppData(String extAppData) {
        this.extAppData = extAppData;
    }

    public void setPayCallUrl(String payCallUrl) {
        this.payCallUrl = payCallUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
