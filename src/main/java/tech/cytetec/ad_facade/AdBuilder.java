/*
 * Creates network-specific banner and interstitial objects by finding a class through reflection
 * and calling its public constructor with a fixed argument list. A banner that fails to build is
 * logged and returned as null. A failed interstitial throws AdBuildException, so AdBomb can skip
 * just that one config. A banner placed in a FrameLayout can also get centred layout parameters.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.Locale;

import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;

/**
 * Builds ad classes by reflection. The class name follows the network. For a network named ADMOB
 * and type Banner the class is tech.cytetec.ad_facade.admob.ADMOBBanner.
 */
public class AdBuilder {

    /**
     * The package part uses name() lowercased with Locale.ROOT, so it does not change with the
     * device locale, while the class-name prefix uses toString(). A base class outside any package
     * gets no leading package.
     */
    private static Class<?> resolveClass(AdNetwork type, Class<?> clazz) throws ClassNotFoundException {
        String className = clazz.getName();
        int index = className.lastIndexOf('.');
        String result;
        if (index < 0) result = "";
        else result = className.substring(0, index + 1);
        result += type.name().toLowerCase(Locale.ROOT) + ".";
        return Class.forName(result + type.toString() + clazz.getSimpleName());
    }

    static Banner buildBanner(Context context, AdConfig spec, ViewGroup container) {
        Banner result;
        AdNetwork type = spec.getNetwork();
        try {
            Class<?> clazz = resolveClass(type, Banner.class);
            // The subclass must declare a public (Context, AdConfig, ViewGroup) constructor,
            // because getConstructor finds only public ones.
            Constructor<?> ctor = clazz.getConstructor(Context.class, AdConfig.class, ViewGroup.class);
            ctor.setAccessible(true);
            result = Banner.class.cast(ctor.newInstance(context, spec, container));
        } catch (ClassNotFoundException e) {
            Log.e("Abr/AdBuilder", "follow naming conventions, type: " + type.toString(), e);
            result = null;
        } catch (NoSuchMethodException e) {
            Log.e("Abr/AdBuilder", "follow constructor conventions, type: " + type.toString(), e);
            result = null;
        } catch (Exception e) {
            Log.e("Abr/AdBuilder", "could not construct banner, type: " + type.toString(), e);
            result = null;
        }
        // Centring applies only to FrameLayout containers and to banners whose shouldCenter is
        // true; createView supplies the view to lay out.
        if (container instanceof FrameLayout && result != null && result.shouldCenter())
            applyLayout(context, result.createView());
        return result;
    }

    private static void applyLayout(Context context, View child) {
        if (child != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 1 dp in pixels, truncated: 2 at density 2.0, but 0 at density 0.75.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
            layoutParams.setMargins(0, px, 0, px);
            layoutParams.gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
        }
    }

    static InterstitialAd buildInterstitial(Context context, AdConfig spec) throws AdBuildException {
        InterstitialAd result;
        AdNetwork type = spec.getNetwork();
        try {
            Class<?> clazz = resolveClass(type, InterstitialAd.class);
            // Interstitial subclasses need a public (Context, AdConfig) constructor.
            Constructor<?> ctor = clazz.getConstructor(Context.class, AdConfig.class);
            ctor.setAccessible(true);
            result = InterstitialAd.class.cast(ctor.newInstance(context, spec));
        } catch (ClassNotFoundException e) {
            throw new AdBuildException(type.toString(), "follow naming conventions", e);
        } catch (NoSuchMethodException e) {
            throw new AdBuildException(type.toString(), "follow constructor conventions", e);
        } catch (Exception e) {
            throw new AdBuildException(type.toString(), "could not construct interstitial", e);
        }
        return result;
    }
}
