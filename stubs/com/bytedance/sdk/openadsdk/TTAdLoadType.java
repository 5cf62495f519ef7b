// Stand-in for the Pangle ad SDK's TTAdLoadType (not served): why an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * Only LOAD is defined here; the SDK's enum has more values.
     */
    LOAD
}
