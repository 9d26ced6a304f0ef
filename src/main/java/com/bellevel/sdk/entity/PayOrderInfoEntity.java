/*
 * Holds one payment order read from the page's JSON. It has only getters and private fields, so it
 * can only be filled from outside by reflection. JsonUtil.parseJSonObjectNotShortName does this by
 * matching each declared field name to a JSON key, so renaming a field stops it being filled. A
 * key missing from the JSON leaves its field at 0 or null.
 */
package com.bellevel.sdk.entity;

/**
 * 支付数据，字段名同 H5 的 JSON
 */
public class PayOrderInfoEntity {
	private String orderNo;
	private int number;
	private int coinNum;
	private int money;
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private int vipLevel;

	public String getOrderNo() {
		return orderNo;
	}

	public int getNumber() {
		return number;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public int getMoney() {
		return money;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getVipLevel() {
		return vipLevel;
	}
}
