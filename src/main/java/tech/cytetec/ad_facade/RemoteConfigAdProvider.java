/*
 * Reads ad configs from Firebase Remote Config keys built from the identifier: banner_<id> for a
 * banner, and interstitial_<id>_1, _2 and onward for interstitials. Each config needs a non-empty
 * _type and may also have _unit_id and _probability. A group is off only when its _enabled key
 * exists and is false.
 */
package tech.cytetec.ad_facade;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import tech.cytetec.ad_facade.a.AdConfig;

public class RemoteConfigAdProvider extends AdProvider {
    public RemoteConfigAdProvider(Context context) {
        super(context);
    }

    @Override
    protected AdConfig findBannerSpec(String identifier) {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        String prefix = "banner_" + identifier;
        Set<String> keySet = remote.getKeysByPrefix(prefix);
        String enabledKey = prefix + "_enabled";
        if (!keySet.contains(enabledKey) || remote.getBoolean(enabledKey))
            return readSpec(remote, prefix);
        return null;
    }

    @Override
    protected List<AdConfig> findInterstitialSpecs(String identifier) {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        String prefix = "interstitial_" + identifier;
        Set<String> keySet = remote.getKeysByPrefix(prefix);
        String enabledKey = prefix + "_enabled";
        if (!keySet.contains(enabledKey) || remote.getBoolean(enabledKey)) {
            List<AdConfig> specs = new LinkedList<>();
            boolean noMore = false;
            // Reads numbered configs until the first one with no _type, so a gap ends the list:
            // with _1 and _3 set, only _1 is used.
            for (int i = 1; !noMore; ++i) {
                AdConfig spec = readSpec(remote, prefix + "_" + i);
                if (spec == null) noMore = true;
                else specs.add(spec);
            }
            // An empty list becomes null, so AdProvider creates no AdBomb.
            return specs.isEmpty() ? null : specs;
        }
        return null;
    }

    private static AdConfig readSpec(FirebaseRemoteConfig remote, String prefix) {
        String typeString = remote.getString(prefix + "_type");
        if (typeString == null || typeString.isEmpty()) return null;
        AdConfig spec = new AdConfig()
                .setNetworkName(typeString)
                .setUnitId(remote.getString(prefix + "_unit_id"));
        String probabilityKey = prefix + "_probability";
        // setPercent is called only when this exact key exists; the value is clamped, so 150
        // becomes 100 and -5 becomes 0.
        if (remote.getKeysByPrefix(probabilityKey).contains(probabilityKey)) {
            long percent = remote.getLong(probabilityKey);
            spec.setPercent(Math.min(Math.max(percent, 0), 100));
        }
        return spec;
    }
}
