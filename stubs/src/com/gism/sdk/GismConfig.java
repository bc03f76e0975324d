/* Stand-in for the Gism SDK's configuration (not served here): holds the app's id, name and
   channel for GismSDK.init to log. */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    private final String text;

    private GismConfig(String text) {
        this.text = text;
    }

    /**
     * The application is ignored here and the built config is only log text, while the Gism SDK's
     * config carries these values into its init.
     */
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private final StringBuilder text = new StringBuilder();

        public Builder appID(String appId) {
            text.append("appID=").append(appId);
            return this;
        }

        public Builder appName(String appName) {
            text.append(" appName=").append(appName);
            return this;
        }

        public Builder appChannel(String appChannel) {
            text.append(" appChannel=").append(appChannel);
            return this;
        }

        public GismConfig build() {
            return new GismConfig(text.toString());
        }
    }
}
