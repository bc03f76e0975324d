/*
 * LYSDK.startPush creates the plugin once through a no-argument constructor, then calls
 * registerPush on each call.
 */
package com.ly.sdk;

/**
 * 推送插件，由LYSDK按配置LY_PUSH_PLUGIN创建，玩家同意隐私协议后注册推送
 */
public interface IPush {

	boolean isSupportMethod(String methodName);

	void registerPush();

	void startPush();

	void scheduleNotification(String json);

	void stopPush();

	void addTags(String... tags);

	void removeTags(String... tags);

	void addAlias(String alias);

	void removeAlias(String alias);
}
