/*
 * Lists the ad networks a config can name. Each constant carries a display label that toString
 * returns, while AdConfig.setNetworkName parses the constant names instead.
 */
package tech.cytetec.ad_facade.a;

public enum AdNetwork {
    ADMOB("Admob"),
    FACEBOOK("Facebook"),
    APPLOVIN("AppLovin"),
    OGURY("Ogury"),
    FLURRY("Flurry"),
    AMAZON("Amazon"),
    INMOBI("InMobi"),
    MOPUB("MoPub"),
    CUSTOM("Custom");

    private String label;

    AdNetwork(String label) {

        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
