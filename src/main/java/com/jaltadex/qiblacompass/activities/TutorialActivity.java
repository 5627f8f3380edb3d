package com.jaltadex.qiblacompass.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.adapters.TutorialPagerAdapter;
import com.jaltadex.qiblacompass.ads.BannerAds;
import com.jaltadex.qiblacompass.fragments.TutorialFragment;

import tech.cytetec.ad_facade.AdBomb;

/**
 * Tutorial pager whose last page holds a button that ends the tutorial. When launched from the
 * splash (preScreen 1), that button stays disabled until the interstitial loads. Finishing then
 * shows the ad if it is ready and opens MainActivity, and the back key is ignored. From any other
 * launch the button is always enabled and finishing just closes the screen.
 */
public class TutorialActivity extends BaseActivity {
	private int preScreen;
	public ViewPager viewPager;
	private AdBomb interstitial;
	private boolean nextEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		// A launch without the extra counts as not from the splash.
		preScreen = getIntent().getIntExtra("preScreen", 2); // 1=Splash
		viewPager = findViewById(R.id.taTutorialPageView);
		viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (viewPager != null && viewPager.getAdapter() != null && position == viewPager.getAdapter().getCount() - 1) {
					Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
					updateButtonState(fragment);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Banners
		loadTopBanner();
		loadBottomBanner();
		// Interstitial
		interstitial = BannerAds.loadTutorialAd(this);
		// With no interstitial the button is enabled at once, so the user is never stuck. When
		// there is one, its load enables the button and its close opens the next screen.
		if (interstitial != null) {
			interstitial
					.setOnLoaded(this::enableNext)
					.setOnClosed(this::openNextScreen)
					.load();
		} else {
			enableNext();
		}
	}

	/**
	 * The flag covers a user who has not reached the last page yet, since onPageSelected applies
	 * it later; a user already on that page gets the button enabled immediately.
	 */
	private void enableNext() {
		nextEnabled = true;
		if (viewPager != null && viewPager.getAdapter() != null) {
			if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
				Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
				enableButton(fragment);
			}
		}
	}

	private void enableButton(Fragment fragment) {
		if (fragment != null) {
			TutorialFragment tutorialFragment = (TutorialFragment) fragment;
			tutorialFragment.getButton().setEnabled(true);
			tutorialFragment.getButton().setClickable(true);
			tutorialFragment.getButton().setTextColor(Color.WHITE);
			tutorialFragment.getButton().setBackgroundResource(0);
		}
	}

	private void disableButton(Fragment fragment) {
		if (fragment != null) {
			TutorialFragment tutorialFragment = (TutorialFragment) fragment;
			tutorialFragment.getButton().setEnabled(false);
			tutorialFragment.getButton().setClickable(false);
			tutorialFragment.getButton().setTextColor(getResources().getColor(R.color.silver));
			tutorialFragment.getButton().setBackgroundResource(0);
		}
	}

	private void updateButtonState(Fragment fragment) {
		if (preScreen == 1) {
			// From splash
			if (nextEnabled) {
				enableButton(fragment);
			} else {
				disableButton(fragment);
			}
		} else {
			enableButton(fragment);
		}
	}

	public void finishTutorial() {
		if (preScreen == 1) {
			// If the ad is not ready, the next screen opens directly; when it fires,
			// openNextScreen runs from its close callback instead.
			if (interstitial != null && interstitial.isReady()) {
				interstitial.fire();
			} else {
				openNextScreen();
			}
		} else {
			finish();
		}
	}

	private void openNextScreen() {
		if (preScreen == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so for a launch from the splash the back key does
		// nothing.
		if (preScreen != 1) { // not from splash
			finish();
		}
	}

}
