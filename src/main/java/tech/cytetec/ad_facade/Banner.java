/*
 * Base for one network's banner inside a container the caller owns. A subclass supplies the view
 * and reports the outcome. showBanner swaps the container's contents for a fresh createView and
 * shows it. onFailed hides the container and calls destroy, which does nothing unless a subclass
 * overrides it.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.a.AdConfig;

public abstract class Banner {
    protected final Context context;
    protected final AdConfig spec;
    protected final ViewGroup container;

    protected Banner(Context context, AdConfig spec, ViewGroup container) {
        this.context = context;
        this.spec = spec;
        this.container = container;
    }

    protected abstract View createView();

    protected void showBanner() {
        Log.d("Abr/FacadeBanner", spec.getNetwork().toString() + " loaded.");
        container.removeAllViews();
        container.addView(createView());
        container.setVisibility(View.VISIBLE);
    }

    protected void onFailed(String message) {
        Log.w("Abr/FacadeBanner", spec.getNetwork().toString() + " failed: " + (message == null ? "unknown" : message));
        container.setVisibility(View.GONE);

        // Release the failed banner.
        destroy();
    }

    /**
     * When this is true, AdBuilder centres the view inside a FrameLayout container.
     */
    protected boolean shouldCenter() {
        return true;
    }

    public void destroy() {
    }
}
