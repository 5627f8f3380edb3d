/*
 * Holds the settings for one ad: the network, the unit id and how often it should appear. Setters
 * return the same object, so calls can be chained. shouldShow rolls a random number against
 * percent each time it is called, so two calls on the same config can give different answers.
 */
package tech.cytetec.ad_facade.a;

import java.util.Random;

public class AdConfig {

    /**
     * One generator is shared by every config and seeded from the clock when the class loads.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    protected String unitId;
    protected AdNetwork network = null;
    /**
     * Chance out of 100 that shouldShow returns true. The default of 100 means it always returns
     * true. Values above 100 also always pass, and zero or negative values never pass.
     */
    private long percent = 100;

    public AdConfig setNetwork(AdNetwork network) {
        this.network = network;
        return this;
    }

    public AdConfig setNetworkName(String networkName) {
        // A whitespace-only name passes this check, but it trims to an empty string, fails valueOf
        // and is reported as invalid below.
        if (networkName == null || networkName.isEmpty())
            throw new IllegalArgumentException("missing adNetwork!");
        try {
            // This matches enum constant names, not labels, so " AppLovin " is trimmed and
            // uppercased to APPLOVIN and accepted.
            this.network = AdNetwork.valueOf(networkName.trim().toUpperCase());
            return this;
        } catch (IllegalArgumentException ex) {
            // The message shows the caller's input untrimmed.
            throw new IllegalArgumentException("invalid adNetwork: " + networkName);
        }
    }

    public AdConfig setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public AdConfig setPercent(long percent) {
        this.percent = percent;
        return this;
    }

    public long getPercent() {
        return percent;
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean shouldShow() {
        // nextInt(100) yields 0 to 99, so with percent 30 only the 30 values 0 to 29 return true.
        return random.nextInt(100) < percent;
    }

}
