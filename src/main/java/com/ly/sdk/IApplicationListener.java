/*
 * LYSDK forwards application attach, create, configuration-change and terminate to this proxy, and
 * skips each call if creating the proxy failed.
 */
package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application代理，由LYSDK按配置LY_APPLICATION_PROXY_NAME创建
 */
public interface IApplicationListener {

	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration config);

	public void onProxyCreate();

	public void onProxyTerminate();
}
