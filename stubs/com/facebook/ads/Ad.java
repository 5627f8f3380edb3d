// Stand-in for Facebook's Audience Network SDK (not available here): what every ad can do.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
