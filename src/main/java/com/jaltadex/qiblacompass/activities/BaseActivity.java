/*
 * Shared base for screens that show ads and remotely configured promotions. Subclasses call
 * loadTopBanner, loadBottomBanner and loadCustomBanner after setContentView, because each one
 * looks up its container by id in the current layout. RemoteConfigUtil keys decide whether the
 * custom banner and the homepage popup appear, and supply their image, text and links. Opening
 * either link sets pendingAction, which subclasses can read, and onDestroy releases the two ad
 * banners this class loaded.
 */
package com.jaltadex.qiblacompass.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.ads.BannerAds;
import com.jaltadex.qiblacompass.glidelib.GlideWith;
import com.jaltadex.qiblacompass.data.RemoteConfigUtil;
import com.jaltadex.qiblacompass.util.ActivityUtils;
import com.jaltadex.qiblacompass.util.AppUtils;

import tech.cytetec.ad_facade.Banner;

public class BaseActivity extends AppCompatActivity {
	private Banner topBanner;
	private Banner bottomBanner;
	private LinearLayout customBannerLayout;
	private ImageView customBannerImage;
	protected int pendingAction = 0; // set to 2 when an external link is opened

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen
		AppUtils.enableImmersiveMode(this);
	}

	/**
	 * Keeps the returned Banner so onDestroy can release it; a null result is tolerated there.
	 */
	protected void loadTopBanner() {
		topBanner = BannerAds.loadTopBanner(this, findViewById(R.id.topBannerContainer));
	}

	protected void loadBottomBanner() {
		bottomBanner = BannerAds.loadBottomBanner(this, findViewById(R.id.bottomBannerContainer));
	}

	/**
	 * When CUSTOM_BANNER_SHOW is false the layout is hidden and no image or click listener is set
	 * up; when true, the layout's visibility is left to the image load result in showCustomBanner.
	 */
	protected void loadCustomBanner() {
		customBannerLayout = findViewById(R.id.customBannerLayout);
		if (RemoteConfigUtil.getRemoteBoolean("CUSTOM_BANNER_SHOW")) {
			customBannerImage = findViewById(R.id.customBannerImage);
			customBannerImage.setOnClickListener(this::onCustomBannerClick);
			showCustomBanner();
		} else {
			customBannerLayout.setVisibility(View.GONE);
		}
	}

	private void onCustomBannerClick(View view) {
		openCustomBannerLink();
	}

	/**
	 * Loads the remote image with disk caching and center cropping. The layout is shown only once
	 * the image is ready and hidden if loading fails, so a bad image URI leaves no empty slot.
	 * Both callbacks return false so Glide still does its normal handling of the target.
	 */
	private void showCustomBanner() {
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
		requestOptions.centerCrop();
		GlideWith
				.with(this)
				.load(RemoteConfigUtil.getRemoteString("CUSTOM_BANNER_IMAGE_URI"))
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						customBannerLayout.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						customBannerLayout.setVisibility(View.VISIBLE);
						return false;
					}
				})
				.apply(requestOptions)
				.into(customBannerImage);
	}

	private void openCustomBannerLink() {
		// Set before startActivity, so it is already 2 even when no app can open the link and the
		// exception below is only logged.
		pendingAction = 2;
		String link = RemoteConfigUtil.getRemoteString("CUSTOM_BANNER_PACKAGE_URI");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("CustomBannerLink", e.toString());
		}
	}

	/**
	 * The popup appears only when HOMEPAGE_POPUP_SHOW is true and the activity is still alive; any
	 * exception while building or showing it is logged instead of propagating.
	 */
	protected void showHomepagePopup() {
		if (RemoteConfigUtil.getRemoteBoolean("HOMEPAGE_POPUP_SHOW") && ActivityUtils.isActivityAlive(this)) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(RemoteConfigUtil.getRemoteString("HOMEPAGE_POPUP_TITLE"));
				builder.setMessage(RemoteConfigUtil.getRemoteString("HOMEPAGE_POPUP_BODY"));
				builder.setPositiveButton(RemoteConfigUtil.getRemoteString("HOMEPAGE_POPUP_YES_TEXT"), this::onPopupYes);
				builder.setNegativeButton(RemoteConfigUtil.getRemoteString("HOMEPAGE_POPUP_NO_TEXT"), this::onPopupNo);
				builder.create().show();
			} catch (Exception e) {
				Log.e("WindowManagerBad ", e.toString());
			}
		}
	}

	/**
	 * The URL is opened before dismissing, and dismissal is skipped once the activity is no longer
	 * alive.
	 */
	private void onPopupYes(DialogInterface dialog, int which) {
		openHomepagePopupUrl();
		if (dialog != null && ActivityUtils.isActivityAlive(this)) {
			dialog.dismiss();
		}
	}

	private void onPopupNo(DialogInterface dialog, int which) {
		if (dialog != null && ActivityUtils.isActivityAlive(this)) {
			dialog.dismiss();
		}
	}

	private void openHomepagePopupUrl() {
		pendingAction = 2;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(RemoteConfigUtil.getRemoteString("HOMEPAGE_POPUP_URL")));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("HomepagePopupUrl", e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the two banners loaded here are destroyed; subclasses release any other banners
		// they own, as SearchActivity does.
		if (topBanner != null) {
			topBanner.destroy();
		}
		if (bottomBanner != null) {
			bottomBanner.destroy();
		}
	}

}
