/*
 * Coordinates the interstitial ads for one identifier as a single unit. load builds one ad for
 * each config that passes shouldShow, and it counts each ad that finishes loading or fails. The
 * group moves to LOADED when every ad has reported or an optional timeout runs out. fire may come
 * before or after that point, and showing starts only once both have happened. Ads then show one
 * after another, with each dismissal calling back into showNextAd, and each of the four callbacks
 * runs at most once per load cycle.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import tech.cytetec.ad_facade.a.AdConfig;

public class AdBomb {
    private final Context context;
    private final String identifier;
    private final List<AdConfig> specs;
    /**
     * The state of the whole group; each ad keeps its own separate state.
     */
    private AdState state;
    private boolean repeat;
    private long delaySeconds;

    /**
     * Null before the first load and after complete; each load builds a new list.
     */
    private List<InterstitialAd> ads;
    private Runnable onLoaded;
    private Runnable onShowing;
    private Runnable onComplete;
    private Runnable onClosed;
    private boolean loadedFired, showingFired, completeFired, closedFired;
    /**
     * Position of the next ad to try; it only moves forward during one showing pass.
     */
    private int index;
    /**
     * Set by fire and cleared by load, so a single fire counts once per cycle.
     */
    private boolean fired;

    /**
     * Number of ads that have reported, whether they loaded or failed; loading is over when it
     * equals ads.size().
     */
    private int loadedCount;

    private Handler handler;

    public AdBomb(Context context, String identifier, List<AdConfig> specs) {
        this.repeat = false;
        this.delaySeconds = 0;
        this.ads = null;
        this.context = context;
        this.identifier = identifier;
        this.specs = specs;
        this.state = AdState.IDLE;
        // Handler() binds to the calling thread's Looper, so the timeout runs on that thread, and
        // the constructor needs a thread that has a Looper.
        this.handler = new Handler();
    }

    public String getIdentifier() {
        return identifier;
    }

    public AdBomb setOnLoaded(Runnable onLoaded) {
        this.onLoaded = onLoaded;
        return this;
    }

    public AdBomb setOnShowing(Runnable onShowing) {
        this.onShowing = onShowing;
        return this;
    }

    public AdBomb setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    public AdBomb setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
        return this;
    }

    public AdBomb setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public AdBomb setDelaySeconds(long delaySeconds) {
        this.delaySeconds = delaySeconds;
        return this;
    }

    public void load() {
        // A load already in progress or showing is ignored; a completed or cancelled group can
        // load again.
        if (state == AdState.IDLE || state == AdState.COMPLETED || state == AdState.CANCELLED) {
            // Sets the timeout: after delaySeconds (5 gives 5000 ms), onAllLoaded forces LOADED
            // with whatever has loaded so far; zero or less waits for every ad.
            if (delaySeconds > 0)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onAllLoaded();
                    }
                }, delaySeconds * 1000);
            state = AdState.LOADING;

            fired = false;
            loadedFired = false;
            showingFired = false;
            completeFired = false;
            closedFired = false;
            loadedCount = 0;
            ads = new LinkedList<>();

            // A config that fails to build is logged and left out, so it is not among the ads
            // whose reports are counted.
            for (AdConfig spec : specs) {
                if (spec.shouldShow()) {
                    try {
                        InterstitialAd ad = AdBuilder.buildInterstitial(context, spec);
                        Log.d("Abr/AdBomb", identifier + "-> will load " + spec.getNetwork().name());
                        ads.add(ad);
                    } catch (AdBuildException e) {
                        Log.w("Abr/AdBomb", "failed to build interstitial for " + identifier, e);
                    }
                }
            }

            for (InterstitialAd ad : ads)
                ad.load(this);

            // Handles the case where no ad was built: 0 equals the empty size, so the group is
            // LOADED at once and, if already fired, goes straight to complete.
            checkIfAllLoaded();
        }
    }

    public void fire() {
        // Ignored after cancel; otherwise it records the request once, and showNow starts only if
        // loading is already over.
        if (state == AdState.CANCELLED) return;
        Log.d("Abr/AdBomb", identifier + " fire");
        if (!fired) {
            fired = true;
            showNow();
        }
    }

    public boolean isReady() {
        return state == AdState.LOADED && !fired;
    }

    public void cancel() {
        // Refused once ads are on screen or done; otherwise every ad is cancelled.
        if (state == AdState.SHOWING || state == AdState.COMPLETED) return;
        Log.d("Abr/AdBomb", identifier + " cancel");
        state = AdState.CANCELLED;
        if (ads != null) for (InterstitialAd ad : ads)
            ad.cancel();
        // Removes the pending timeout along with anything else posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    void onAllLoaded() {
        Log.d("Abr/AdBomb", identifier + " allLoaded");
        // Reached both from the count and from the timeout; whichever comes second finds LOADED
        // and does nothing.
        if (state == AdState.LOADING) {
            state = AdState.LOADED;
            handler.removeCallbacksAndMessages(null);
            runLoadedCallback();
            showNow();
        }
    }

    private void checkIfAllLoaded() {
        Log.d("Abr/AdBomb", identifier + " checkIfAllLoaded, count=" + loadedCount);
        if (loadedCount == ads.size())
            onAllLoaded();
    }

    void onOneMoreLoaded() {
        Log.d("Abr/AdBomb", "oneMoreLoaded, state: " + state);
        if (state == AdState.LOADING) {
            loadedCount++;
            checkIfAllLoaded();
        }
    }

    private void showNow() {
        Log.d("Abr/AdBomb", "show");
        // Needs both conditions: a fire before loading ends waits until onAllLoaded calls this
        // again, and a load without a fire waits for fire.
        if (fired && state == AdState.LOADED) {
            state = AdState.SHOWING;
            index = 0;
            showNextAd();
        }
    }

    /**
     * Each ad also calls this when it is dismissed, so the walk resumes at index, just after the
     * ad that was shown.
     */
    void showNextAd() {
        if (state == AdState.SHOWING) {
            while (index < ads.size()) {
                InterstitialAd ad = ads.get(index++);
                // Ads that failed, or were still loading when the timeout fired, are skipped.
                if (ad.isLoaded()) {
                    boolean anyMore = false;
                    // If no later ad is still not COMPLETED, onComplete runs just before this last
                    // ad shows, not after it closes; failed ads count as COMPLETED, so with [A
                    // loaded, B failed], showing A fires onComplete.
                    for (int i = index; i < ads.size(); ++i) if (!ads.get(i).isCompleted()) {
                        anyMore = true;
                        break;
                    }
                    runShowingCallback();
                    if (!anyMore) runCompleteCallback();
                    ad.show();
                    return;
                }
            }

            // Reached when nothing is left to show, either after the last dismissal or when no ad
            // loaded.
            complete();
        }
    }

    private void runLoadedCallback() {
        if (!loadedFired && state != AdState.CANCELLED) {
            loadedFired = true;
            if (onLoaded != null) onLoaded.run();
        }
    }

    private void runShowingCallback() {
        if (!showingFired && state != AdState.CANCELLED) {
            showingFired = true;
            if (onShowing != null) onShowing.run();
        }
    }

    private void runCompleteCallback() {
        if (!completeFired && state != AdState.CANCELLED) {
            completeFired = true;
            if (onComplete != null) onComplete.run();
        }
    }

    /**
     * Runs any callbacks not yet run, in order, so listeners see all four even when nothing
     * showed.
     */
    private void complete() {
        if (state == AdState.CANCELLED) return;
        state = AdState.COMPLETED;
        Log.d("Abr/AdBomb", "completed");
        runLoadedCallback();
        runShowingCallback();
        runCompleteCallback();
        if (ads != null) {
            for (InterstitialAd ad : ads)
                ad.onDone();
            ads = null;
        }
        runClosedCallback();
        // With repeat set, the group reloads right after closing from the same configs, and load
        // builds a new list.
        if (repeat) load();
    }

    private void runClosedCallback() {
        if (!closedFired && state != AdState.CANCELLED) {
            closedFired = true;
            if (onClosed != null) onClosed.run();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdBomb[");
        sb.append("identifier=").append(identifier).append(", ");
        sb.append("specs=[");
        for (AdConfig spec : specs) {
            sb.append("(");
            sb.append(spec.getNetwork().name());
            sb.append(",").append(spec.getUnitId());
            sb.append(",").append(spec.getPercent());
            sb.append(")");
        }
        sb.append("]");
        sb.append("]");
        return sb.toString();
    }
}
