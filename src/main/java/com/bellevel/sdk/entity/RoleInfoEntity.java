/*
 * Role data from the page's JSON, exposed only through getters and filled by reflection. A parser
 * such as JsonUtil fills a field only when a JSON key has exactly its name, so eevenType must keep
 * that spelling. Absent keys leave 0 or null.
 */
package com.bellevel.sdk.entity;

/**
 * 角色信息，字段名同 H5 的 JSON
 */
public class RoleInfoEntity {
	private int coinNumber;
	private long createTime;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private long upLevelTime;
	private String serverId;
	private String serverName;
	private int eevenType;

	public int getCoinNumber() {
		return coinNumber;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public long getUpLevelTime() {
		return upLevelTime;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getEevenType() {
		return eevenType;
	}
}
