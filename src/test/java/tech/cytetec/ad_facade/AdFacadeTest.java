/*
 * Tests of the ad facade: reading banner and interstitial specs from remote config, handling a
 * failed banner, the timing and ordering rules of an AdBomb group, and building class names under
 * the tr-TR default locale. Remote values are written over the XML defaults with the test CUSTOM
 * ad's config helper. CUSTOM ads are loaded or failed by hand through built, so each step of a
 * group can be driven in a set order, and the calls array counts the group's callbacks.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.ads.AdSourceProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static tech.cytetec.ad_facade.custom.CustomInterstitialAd.*;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AdProvider remote = new RemoteConfigAdProvider(app);
    /**
     * Indexes 0, 1 and 2 count onLoaded, onComplete and onClosed for the group built by bomb().
     */
    private final int[] calls = new int[3];

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        config();
    }

    @Test
    public void placementsAndFailedBanner() {
        // The tutorial group keeps its defaults; top banners are off, x has a lower-case network
        // name, y has a negative probability, and z has slots 1 and 3 but no slot 2.
        config("banner_top_enabled", "false", "banner_x_type", "admob", "banner_y_type", "FACEBOOK", "banner_y_probability", "-5",
                "interstitial_z_1_type", "FACEBOOK", "interstitial_z_1_probability", "150", "interstitial_z_3_type", "ADMOB");
        List<AdConfig> specs = remote.findInterstitialSpecs("tutorial");
        // The second tutorial slot keeps the unit id from the XML defaults.
        assertEquals("YOUR_PLACEMENT_ID", specs.get(1).getUnitId());
        assertNull(remote.findBannerSpec("top"));
        // The lower-case network name is accepted, and with no probability set the percent is 100.
        assertEquals(100, remote.findBannerSpec("x").getPercent());
        // With a negative probability, createBanner returns null for y.
        assertNull(remote.createBanner("y", new FrameLayout(app)));
        specs = remote.findInterstitialSpecs("z");
        // Only one of slots 1 and 3 is returned, with percent 100: either 150 capped or an unset
        // probability taken as 100.
        assertEquals(1, specs.size());
        assertEquals(100, specs.get(0).getPercent());
        FrameLayout frame = new FrameLayout(app);
        // A failed bottom banner hides its frame and removes its view once the main looper runs.
        remote.createBanner("bottom", frame).onFailed("3");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(0, frame.getChildCount());

        AdProvider test = new AdSourceProvider(app);
        // AdSourceProvider gives the tutorial interstitial the test unit id string from resources.
        assertEquals(app.getString(R.string.admob_unit_id_interstitial_test), test.findInterstitialSpecs("tutorial").get(0).getUnitId());
    }

    @Test
    public void adGroupRules() {
        // With a 3 s delay, the group is not ready at 2.9 s even though the second ad has loaded,
        // but it is at 3 s; firing then runs each callback once.
        AdBomb bomb = bomb("a", "b", "c").setDelaySeconds(3).setRepeat(true);
        bomb.load();
        built.get(1).answer(true);
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertFalse(bomb.isReady());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(bomb.isReady());
        bomb.fire();
        assertArrayEquals(new int[]{1, 1, 1}, calls);

        // With repeat set, the second round's ads are built[3] to built[5]; loads answered out of
        // order fire no callback until the last one fails.
        bomb.fire();
        built.get(5).answer(true);
        built.get(3).answer(true);
        assertArrayEquals(new int[]{1, 1, 1}, calls);
        built.get(4).answer(false);
        // b is from the first round; the second shows a then c in slot order, although c loaded
        // first.
        assertEquals(Arrays.asList("b", "a", "c"), shown);
        assertArrayEquals(new int[]{2, 2, 2}, calls);

        // After cancel, firing, loading the next three ads and waiting 5 s runs no callback.
        bomb.cancel();
        bomb.fire();
        for (int i = 6; i < 9; i++) built.get(i).answer(true);
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertArrayEquals(new int[]{2, 2, 2}, calls);
    }

    @Test
    public void classPackageIsLowerCaseInAnyLocale() {
        // In tr-TR, lower-casing "I" gives a dotless i, so the expected name shows the network is
        // lower-cased with a fixed locale; the cause's message is the class name that was looked
        // up.
        Locale.setDefault(new Locale("tr", "TR"));
        AdBuildException e = assertThrows(AdBuildException.class,
                () -> AdBuilder.buildInterstitial(app, new AdConfig().setNetwork(AdNetwork.INMOBI)));
        assertEquals("tech.cytetec.ad_facade.inmobi.InMobiInterstitialAd", e.getCause().getMessage());
    }

    /** A group of CUSTOM ads with these unit ids, counting its callbacks. */
    private AdBomb bomb(String... units) {
        // Slots are numbered from 1; each gets a lower-case CUSTOM type and its unit id, which
        // doShow later records in shown.
        for (int i = 1; i <= units.length; i++)
            config("interstitial_t_" + i + "_type", "custom", "interstitial_t_" + i + "_unit_id", units[i - 1]);
        return remote.createAdBomb("t").setOnLoaded(() -> calls[0]++).setOnComplete(() -> calls[1]++).setOnClosed(() -> calls[2]++);
    }
}
