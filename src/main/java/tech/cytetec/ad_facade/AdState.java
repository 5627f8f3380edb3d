/*
 * Lifecycle stages shared by AdBomb and each InterstitialAd.
 */
package tech.cytetec.ad_facade;

public enum AdState {
    IDLE,
    LOADING,
    LOADED,
    SHOWING,
    COMPLETED,
    CANCELLED,
}
