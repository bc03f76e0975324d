/*
 * Plain public-field holder; LYSDK.onRealNameResult posts it unchanged to the game's listener.
 */
package com.ly.sdk.verify;

/**
 * 实名认证结果：realNameStatus 1 已实名，0 未实名
 */
public class LRealNameInfo {

	public int realNameStatus;
	public String realNameId;
	public int age;

	public LRealNameInfo(int realNameStatus, String realNameId, int age) {
		this.realNameStatus = realNameStatus;
		this.realNameId = realNameId;
		this.age = age;
	}
}
