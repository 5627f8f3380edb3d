// Stand-in for the Unity Ads SDK (not available here): whether UnityAds.initialize() has run.
package com.unity3d.services.core.properties;

public final class SdkProperties {

    private static volatile boolean initialized;

    private SdkProperties() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Set by UnityAds.initialize(). */
    public static void setInitialized(boolean initialized) {
        SdkProperties.initialized = initialized;
    }
}
