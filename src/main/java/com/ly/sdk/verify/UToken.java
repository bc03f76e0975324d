/*
 * LYSDK.onLoginResult builds it with optString, so absent JSON keys become empty strings, not
 * null.
 */
package com.ly.sdk.verify;

/**
 * 登录成功后交给游戏的令牌
 */
public class UToken {

	public String userid;
	public String timestamp;
	public String sign;

	public UToken(String userid, String timestamp, String sign) {
		this.userid = userid;
		this.timestamp = timestamp;
		this.sign = sign;
	}
}
