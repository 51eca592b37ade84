// Stand-in for the carrier one-key login SDK's AuthUIConfig: the look of its sign-in page, kept by name.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Settings are read by key here, unlike the SDK's typed getters. The key is the setter name
     * without "set" and with a lowercase first letter, so setNavColor is read as navColor. A key
     * that was never set gives null, not the SDK's default.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            return put("statusBarColor", v);
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return put("appPrivacyOne", new Object[]{a, b});
        }

        public Builder setLogoImgPath(String v) {
            return put("logoImgPath", v);
        }

        public Builder setPrivacyState(boolean v) {
            return put("privacyState", v);
        }

        public Builder setCheckboxHidden(boolean v) {
            return put("checkboxHidden", v);
        }

        public Builder setCheckedImgPath(String v) {
            return put("checkedImgPath", v);
        }

        public Builder setUncheckedImgPath(String v) {
            return put("uncheckedImgPath", v);
        }

        public Builder setCheckBoxHeight(int v) {
            return put("checkBoxHeight", v);
        }

        public Builder setCheckBoxWidth(int v) {
            return put("checkBoxWidth", v);
        }

        public Builder setPrivacyBefore(String v) {
            return put("privacyBefore", v);
        }

        public Builder setPrivacyEnd(String v) {
            return put("privacyEnd", v);
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return put("logBtnBackgroundPath", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("logBtnTextColor", v);
        }

        public Builder setNavReturnHidden(boolean v) {
            return put("navReturnHidden", v);
        }

        public Builder setNavReturnImgPath(String v) {
            return put("navReturnImgPath", v);
        }

        public Builder setNavColor(int v) {
            return put("navColor", v);
        }

        public Builder setNavTextColor(int v) {
            return put("navTextColor", v);
        }

        public Builder setLightColor(boolean v) {
            return put("lightColor", v);
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return put("appPrivacyColor", new Object[]{a, b});
        }

        public Builder setSwitchAccText(String v) {
            return put("switchAccText", v);
        }

        public Builder setNavText(String v) {
            return put("navText", v);
        }

        public Builder setNumberSize(int v) {
            return put("numberSize", v);
        }

        public Builder setNumberColor(int v) {
            return put("numberColor", v);
        }

        public Builder setSwitchAccTextColor(int v) {
            return put("switchAccTextColor", v);
        }

        public Builder setLogoWidth(int v) {
            return put("logoWidth", v);
        }

        public Builder setLogoHeight(int v) {
            return put("logoHeight", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("logBtnHeight", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("logoOffsetY", v);
        }

        public Builder setSloganOffsetY(int v) {
            return put("sloganOffsetY", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("numFieldOffsetY", v);
        }

        public Builder setWebNavColor(int v) {
            return put("webNavColor", v);
        }

        public Builder setWebNavTextColor(int v) {
            return put("webNavTextColor", v);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
