/*
 * Read-only tree for the initialisation response. It holds a top-level device id plus nested
 * groups for UI flags and addresses, login-method setup with per-provider credentials, real-name
 * rules, third-party ids and a debug switch. Apart from the real-name group, whose members come
 * from its parent, each group here exposes only getters. Any group missing from the data stays
 * null, so callers must null-check each getter before going deeper.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 初始化接口返回
 */
public class SdkInitReposeBean {

    private String deviceId;
    /**
     * Each nested group is a separate object. A group absent from the response leaves its field
     * null even when the device id is set.
     */
    private UiConfigBean uiConfig;
    private LoginMethodConfigBean loginMethodConfig;
    private RealNameConfigBean realNameConfig;
    private ThirdPartySdkConfigBean thirdPartySdkConfig;
    private ServerEnvironmentConfigBean serverEnvironmentConfigBean;

    public String getDeviceId() {
        return deviceId;
    }

    public UiConfigBean getUiConfig() {
        return uiConfig;
    }

    public LoginMethodConfigBean getLoginMethodConfig() {
        return loginMethodConfig;
    }

    public RealNameConfigBean getRealNameConfig() {
        return realNameConfig;
    }

    public ThirdPartySdkConfigBean getThirdPartySdkConfig() {
        return thirdPartySdkConfig;
    }

    public ServerEnvironmentConfigBean getServerEnvironmentConfigBean() {
        return serverEnvironmentConfigBean;
    }

    /**
     * UI配置
     */
    public static class UiConfigBean {
        /**
         * UI switches and web addresses. Each boolean reads false when left unset, so a missing
         * flag behaves as off.
         */
        private boolean showLogo;
        private boolean showBindMobile;
        private boolean clickAgreement;
        /**
         * A flag with the same name is also returned by the privacy-text call in
         * GetPrivacyTextBean; the two are independent values.
         */
        private boolean forceAgreementAlert;
        private boolean showAgreement;
        private String userAgreementUrl;
        private String privacyAgreementUrl;
        private String userCenterUrl;
        private String gameConventionUrl;
        private String childRuleUrl;
        private String serviceUrl;
        private String retrievePasswordUrl;
        /**
         * Kept as a string, so comparing two versions needs explicit parsing rather than a numeric
         * comparison.
         */
        private String tipsTextVersion;

        public boolean isShowLogo() {
            return showLogo;
        }

        public boolean isShowBindMobile() {
            return showBindMobile;
        }

        public boolean isClickAgreement() {
            return clickAgreement;
        }

        public boolean isForceAgreementAlert() {
            return forceAgreementAlert;
        }

        public boolean isShowAgreement() {
            return showAgreement;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public String getPrivacyAgreementUrl() {
            return privacyAgreementUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public String getGameConventionUrl() {
            return gameConventionUrl;
        }

        public String getChildRuleUrl() {
            return childRuleUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public String getRetrievePasswordUrl() {
            return retrievePasswordUrl;
        }

        public String getTipsTextVersion() {
            return tipsTextVersion;
        }
    }

    /**
     * 登录方式配置
     */
    public static class LoginMethodConfigBean {
        /**
         * Reads false when left unset, like the other booleans in this tree.
         */
        private boolean openRetrievePassword;
        private String mainLoginMethod; // ONE_KEY、MOBILE、CUSTOMER、EMAIL
        /**
         * String.split treats | as regex alternation, so splitting this value needs the separator
         * escaped or quoted.
         */
        private String loginMethods; // 以 | 分隔
        /**
         * Per-provider credential groups. Each stays null if its section is missing, regardless of
         * whether loginMethods lists that provider.
         */
        private WechatConfigBean wechatConfig;
        private QqConfigBean qqConfig;
        private OneKeyConfigBean oneKeyConfig;

        public boolean isOpenRetrievePassword() {
            return openRetrievePassword;
        }

        public String getMainLoginMethod() {
            return mainLoginMethod;
        }

        public String getLoginMethods() {
            return loginMethods;
        }

        public WechatConfigBean getWechatConfig() {
            return wechatConfig;
        }

        public QqConfigBean getQqConfig() {
            return qqConfig;
        }

        public OneKeyConfigBean getOneKeyConfig() {
            return oneKeyConfig;
        }

        public static class WechatConfigBean {
            private String appId;
            private String appSecret;

            public String getAppId() {
                return appId;
            }

            public String getAppSecret() {
                return appSecret;
            }
        }

        public static class QqConfigBean {
            private String appId;

            public String getAppId() {
                return appId;
            }
        }

        public static class OneKeyConfigBean {
            private String secret;

            public String getSecret() {
                return secret;
            }
        }
    }

    /**
     * 实名（防沉迷）配置，原样转成 JSON 交给防沉迷模块的 RealNameConfigBean
     */
    public static class RealNameConfigBean extends com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean {
    }

    /**
     * Third-party section holding a single captcha app id.
     */
    public static class ThirdPartySdkConfigBean {
        private String captchaAppId;

        public String getCaptchaAppId() {
            return captchaAppId;
        }
    }

    public static class ServerEnvironmentConfigBean {
        /**
         * Reads false when left unset, so the flag stays off unless the server sends true.
         */
        private boolean openDebugPanel;

        public boolean isOpenDebugPanel() {
            return openDebugPanel;
        }
    }
}
