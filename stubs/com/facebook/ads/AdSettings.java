// Stand-in for Facebook's Audience Network SDK (not available here): keeps the test device ids,
// which nothing here reads since every ad is a blank test ad anyway.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {
    }

    public static synchronized void clearTestDevices() {
        testDevices.clear();
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
