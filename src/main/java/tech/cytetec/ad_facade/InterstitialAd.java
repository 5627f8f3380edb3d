/*
 * Base for one network's interstitial, which reports to the AdBomb that loaded it. Its state goes
 * from IDLE to LOADING in load, LOADED in onLoaded, SHOWING in show and COMPLETED in onDismissed.
 * Subclasses supply startLoading and doShow and call the protected callbacks. A load failure still
 * counts toward the bomb's total, and a dismissal asks the bomb for the next ad.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.util.Log;

import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;

public abstract class InterstitialAd {
    protected final Context context;
    protected final AdNetwork network;
    protected final String unitId;
    protected AdState state;
    private AdBomb bomb;
    /**
     * Log label; it stays "null" until load sets it.
     */
    private String tag = "null";

    protected InterstitialAd(Context context, AdConfig spec) {
        this.context = context;
        this.network = spec.getNetwork();
        this.unitId = spec.getUnitId();
        this.state = AdState.IDLE;
    }

    public void load(AdBomb bomb) {
        // Only the first load acts; any later call is ignored, even with another bomb.
        if (state == AdState.IDLE) {
            state = AdState.LOADING;
            this.bomb = bomb;
            tag = bomb.getIdentifier() + "-" + network.toString();
            startLoading();
        }
    }

    public void show() {
        Log.d("Abr/FacadeInterstitial", tag + " show");
        if (state == AdState.LOADED) {
            state = AdState.SHOWING;
            doShow();
        } else Log.d("Abr/FacadeInterstitial", tag + " cannot show, state: " + state);
    }

    protected abstract void startLoading();

    protected abstract void doShow();

    public boolean isLoaded() {
        return state == AdState.LOADED;
    }

    public boolean isCompleted() {
        return state == AdState.COMPLETED;
    }

    protected void onLoaded() {
        Log.d("Abr/FacadeInterstitial", tag + " loaded");
        if (state == AdState.LOADING) {
            state = AdState.LOADED;
            notifyBombLoaded();
        }
    }

    protected void onFailed(String message) {
        Log.d("Abr/FacadeInterstitial", tag + " failed: " + (message == null ? "unknown" : message));
        // The failure is still reported so AdBomb's count can reach ads.size(); the ad then reads
        // as COMPLETED and is skipped when showing. Before load there is no bomb to notify.
        if (state == AdState.IDLE || state == AdState.LOADING) {
            state = AdState.COMPLETED;
            notifyBombLoaded();
            bomb = null;
        } else Log.w("Abr/FacadeInterstitial", tag + " cannot fail, state: " + state.name());
    }

    protected void onDismissed() {
        Log.d("Abr/FacadeInterstitial", tag + " dismissed");
        if (state == AdState.SHOWING) {
            state = AdState.COMPLETED;
            notifyBombShowNext();
        }
    }

    private void notifyBombLoaded() {
        Log.d("Abr/FacadeInterstitial", tag + " endOfLoading");
        if (bomb != null) bomb.onOneMoreLoaded();
    }

    private void notifyBombShowNext() {
        Log.d("Abr/FacadeInterstitial", tag + " showNextAd");
        if (bomb != null) bomb.showNextAd();
    }

    public void cancel() {
        Log.d("Abr/FacadeInterstitial", tag + " cancel");
        // The bomb is not told; later onLoaded or onDismissed calls do nothing, because the state
        // no longer matches.
        state = AdState.CANCELLED;
        onDone();
    }

    public void onDone() {
        Log.d("Abr/FacadeInterstitial", tag + " done");
    }
}
