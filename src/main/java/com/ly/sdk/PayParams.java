/*
 * Plain mutable holder that the game fills and LYPlatform.pay hands unchanged to
 * CSSuperSDKSDK.pay. Nothing here checks the values, so unset strings stay null and price stays 0.
 */
package com.ly.sdk;

/**
 * 游戏下单参数，price 单位为分
 */
public class PayParams {

	/**
	 * Passed through as given; no uniqueness or format check happens here.
	 */
	private String orderID;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	/**
	 * Whole units only: a price of 6.00 is stored as 600.
	 */
	private int price;
	private String productName;
	private String productDesc;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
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
}
