/*
 * One shared store, created by the first getCommonData call, for the current session, user,
 * account, role, server, channel user and phone values. Every field starts null and keeps the last
 * value set until it is overwritten. Of these values, only the role and server ones can be read
 * back here.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 通用数据：the last account and role values sent with an event.
 */
public class CommonData {
    private static CommonData commonData;
    private String sessionId;
    private String userId;
    private String account;
    /**
     * The role id and name and the server id and name are set one at a time, and nothing links
     * them, so a change of role or server must update each of them.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String channelUserId;
    private String phone;

    public static CommonData getCommonData() {
        if (commonData == null) {
            commonData = new CommonData();
        }
        return commonData;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
