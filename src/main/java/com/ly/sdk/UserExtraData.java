/*
 * Mutable holder for a game role's report data: data type, action, currency count, role ids,
 * names, level and times, server, party and its master, vip, power, and a raw map. Only dataType,
 * role id, name and level, and server id and name have getters; the other fields are set but read
 * back only through toString, which prints every field for logging.
 */
package com.ly.sdk;

import java.util.HashMap;

/**
 * 角色数据
 */
public class UserExtraData {
    /**
     * -1 until setDataType is called, so -1 marks data whose type was never set.
     */
    private int dataType = -1;
    private String action;
    private int moneyNum;
    /**
     * A long whose unit is chosen by the caller; nothing here checks or converts it.
     */
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    /**
     * Level is kept as text, not a number, so no range is checked.
     */
    private String roleLevel;
    /**
     * Same as roleCreateTime: a caller-chosen long, 0 until set.
     */
    private long roleLevelUpTime;
    private String serverID;
    private String serverName;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String vip;
    private String power;
    /**
     * The setter stores the caller's map itself, so later changes to that map also show in
     * toString.
     */
    private HashMap<String, Object> originalData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setOriginalData(HashMap<String, Object> originalData) {
        this.originalData = originalData;
    }

    @Override
    public String toString() {
        // Null fields print as "null" and originalData prints through HashMap.toString, e.g.
        // {k=v}.
        return "UserExtraData [dataType=" + dataType + ", action=" + action + ", moneyNum=" + moneyNum
                + ", roleCreateTime=" + roleCreateTime + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleLevelUpTime=" + roleLevelUpTime + ", serverID=" + serverID
                + ", serverName=" + serverName + ", partyID=" + partyID + ", partyName=" + partyName
                + ", partyMasterID=" + partyMasterID + ", partyMasterName=" + partyMasterName + ", vip=" + vip
                + ", power=" + power + ", originalData=" + originalData + "]";
    }
}
