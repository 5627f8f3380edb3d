/*
 * Splash screen built on SplashActivity2. It supplies the remote config defaults resource, the ad
 * to show, the next screen and an extra for the outgoing intent. onCreate sets up the ad SDKs and
 * starts reading places on a background thread.
 */
package com.jaltadex.qiblacompass.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.ads.BannerAds;
import com.jaltadex.qiblacompass.data.PlaceLoader;
import com.jaltadex.qiblacompass.util.AppUtils;

import java.io.InputStream;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.admob.AdmobHelper;
import tech.cytetec.ad_facade.facebook.FacebookAdSetup;
import tech.cytetec.ad_facade.b.SplashActivity2;
import tech.cytetec.open_me.OpenMeScheduler;

public class SplashActivity extends SplashActivity2 {

	@Override
	protected void onConfigReady() {
		OpenMeScheduler.getInstance(this).refreshFromRemoteConfig();
	}

	@Override
	protected AdBomb createAd() {
		return BannerAds.loadSplashAd(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Fullscreen
		AppUtils.enableImmersiveMode(this);
		// Admob
		AdmobHelper.initialize(this, "YOUR_ADMOB_APP_ID");
		// Other SDK init
		FacebookAdSetup.initialize(this);
		// Facebook test device
		AdSettings.clearTestDevices();
		// The list is cleared first, so exactly one test device ID is registered.
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
		// The raw resource is parsed in the background so reading it does not block the splash
		// screen.
		AsyncTask.execute(SplashActivity::loadPlaces);
	}

	private static void loadPlaces() {
		Resources res = MyApplication.getAppContext().getResources();
		InputStream citiesIS = res.openRawResource(R.raw.cities);
		PlaceLoader.readPlaces(citiesIS);
	}

	// Remote config
	@Override
	protected Integer getDefaultsResId() {
		return R.xml.compass;
	}

	@Override
	protected Class<?> getNextActivityClass() {
		return TutorialActivity.class;
	}

	@Override
	protected void onPrepareIntent(Intent intent) {
		// Extra information that splash should show ad
		intent.putExtra("preScreen", 1);
		super.onPrepareIntent(intent);
	}

}
