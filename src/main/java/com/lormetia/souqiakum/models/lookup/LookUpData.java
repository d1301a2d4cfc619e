/*
 * Gson target holding the about-us and privacy-policy sections of a lookup payload, each null when
 * its key is absent.
 */
package com.lormetia.souqiakum.models.lookup;

import com.google.gson.annotations.SerializedName;

public class LookUpData {


    /**
     * AboutUs and PrivacyPolicy resolve from this package, since they are not imported.
     */
    @SerializedName("about_us")
    private AboutUs mAboutUs;
    @SerializedName("privacy_policy")
    private PrivacyPolicy mPrivacyPolicy;

    public AboutUs getAboutUs() {
        return mAboutUs;
    }

    public void setAboutUs(AboutUs aboutUs) {
        mAboutUs = aboutUs;
    }

    public PrivacyPolicy getPrivacyPolicy() {
        return mPrivacyPolicy;
    }

    public void setPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        mPrivacyPolicy = privacyPolicy;
    }
}
