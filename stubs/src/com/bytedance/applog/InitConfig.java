/* Stand-in for ByteDance AppLog's init settings (not served here): collects the settings that
   AppLog.init logs. */
package com.bytedance.applog;

/**
 * Each setting is only appended to log text for AppLog.init to print here; the SDK's config
 * applies them.
 */
public class InitConfig {
    private final StringBuilder text = new StringBuilder();

    public InitConfig(String aid, String channel) {
        text.append("aid=").append(aid).append(" channel=").append(channel);
    }

    private InitConfig put(String key, Object value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public InitConfig setEnablePlay(boolean enable) {
        return put("enablePlay", enable);
    }

    public void setUriConfig(int uriConfig) {
        put("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        put("imeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        put("autoTrack", enable);
    }

    public void setLogEnable(boolean enable) {
        put("log", enable);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
