/* Stand-in for the Aliyun one-key login SDK (not served here): a plain stand-in; the carrier hands it the phone
   number named by the STANDIN_ONE_KEY_PHONE setting, and its token names that number. */
package com.mobile.auth.gatewayauth;

/** The page's look: accepted and not drawn by the stand-in. */
public class AuthUIConfig {

    /**
     * Every setter ignores its value and create returns an empty config, so nothing set here
     * changes the page LoginAuthActivity draws; the Aliyun SDK's builder keeps these settings and
     * styles its auth page with them.
     */
    public static class Builder {
        public Builder setAppPrivacyOne(String a, String b) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setPrivacyState(boolean a) { return this; }
        public Builder setPrivacyOffsetY(int a) { return this; }
        public Builder setCheckboxHidden(boolean a) { return this; }
        public Builder setUncheckedImgPath(String a) { return this; }
        public Builder setCheckedImgPath(String a) { return this; }
        public Builder setCheckBoxWidth(int a) { return this; }
        public Builder setCheckBoxHeight(int a) { return this; }
        public Builder setNavHidden(boolean a) { return this; }
        public Builder setNavColor(int a) { return this; }
        public Builder setWebNavColor(int a) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setVendorPrivacyPrefix(String a) { return this; }
        public Builder setVendorPrivacySuffix(String a) { return this; }
        public Builder setLogBtnWidth(int a) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int a) { return this; }
        public Builder setLogBtnBackgroundPath(String a) { return this; }
        public Builder setNavReturnHidden(boolean a) { return this; }
        public Builder setLogoOffsetY(int a) { return this; }
        public Builder setLogoWidth(int a) { return this; }
        public Builder setLogoHeight(int a) { return this; }
        public Builder setLogBtnOffsetY(int a) { return this; }
        public Builder setSloganHidden(boolean a) { return this; }
        public Builder setSwitchAccHidden(boolean a) { return this; }
        public Builder setNumFieldOffsetY(int a) { return this; }
        public Builder setSwitchOffsetY(int a) { return this; }
        public Builder setSwitchAccTextSize(int a) { return this; }
        public Builder setPageBackgroundPath(String a) { return this; }
        public Builder setNumberSize(int a) { return this; }
        public Builder setLogBtnHeight(int a) { return this; }
        public Builder setLogBtnTextSize(int a) { return this; }
        public Builder setDialogWidth(int a) { return this; }
        public Builder setDialogHeight(int a) { return this; }
        public Builder setDialogBottom(boolean a) { return this; }
        public Builder setScreenOrientation(int a) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
