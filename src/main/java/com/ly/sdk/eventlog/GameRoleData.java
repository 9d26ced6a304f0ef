/*
 * Process-wide singleton holding the current role's details: ids, names, level, server, currency
 * count, creation time, vip, power, and party with its master. Each field has a plain getter and
 * setter, so a later set overwrites the earlier value and nothing here clears fields. toString
 * prints all fields for logging.
 */
package com.ly.sdk.eventlog;

/**
 * Role data merged from the game's events.
 */
public class GameRoleData {
    /**
     * Set on the first getRoleDataInstance call and kept for the life of the process.
     */
    private static GameRoleData instance;
    private String roleId;
    private String roleName;
    /**
     * Level kept as text, e.g. "35", like the string level in UserExtraData.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * 0 until set, unlike the string fields, which are null until set.
     */
    private int moneyNum;
    /**
     * 0 until set; the unit is chosen by the caller.
     */
    private long roleCreateTime;
    private String vip;
    private String power;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;

    /**
     * No constructor is declared, so new GameRoleData() still builds separate objects; only this
     * method returns the shared one.
     */
    public static GameRoleData getRoleDataInstance() {
        if (instance == null) {
            instance = new GameRoleData();
        }
        return instance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    @Override
    public String toString() {
        // Unset strings print as "null", while moneyNum and roleCreateTime print 0.
        return "GameRoleData [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", moneyNum=" + moneyNum
                + ", roleCreateTime=" + roleCreateTime + ", vip=" + vip + ", power=" + power + ", partyID="
                + partyID + ", partyName=" + partyName + ", partyMasterID=" + partyMasterID
                + ", partyMasterName=" + partyMasterName + "]";
    }
}
