/*
 * Lets the user pick a city by typing the start of its name and returns the choice to the caller.
 * Cities are read from a raw resource on a background thread into the cities field. Each text
 * change starts a background filter that posts its matches back to the UI thread for the adapter.
 * Choosing a row returns lat, lon and city extras, the keys MapsActivity reads.
 */
package com.jaltadex.qiblacompass.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.adapters.CityAdapter;
import com.jaltadex.qiblacompass.ads.BannerAds;
import com.jaltadex.qiblacompass.data.PlaceLoader;
import com.jaltadex.qiblacompass.models.Place;
import com.jaltadex.qiblacompass.util.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tech.cytetec.ad_facade.Banner;

public class SearchActivity extends BaseActivity {
	private AutoCompleteTextView searchEditText;
	private CityAdapter cityAdapter;
	private List<Place> cities;
	private Banner topLocationsBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Click listeners
		ImageView backImage = findViewById(R.id.saBackImage);
		backImage.setOnClickListener(this::onBackClick);
		AppUtils.expandTouchArea(findViewById(R.id.saBackgroundLayout), backImage, 100);
		// City filtered list
		RecyclerView cityList = findViewById(R.id.saCityList);
		cityList.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		cityList.setLayoutManager(linearLayoutManager);
		cityList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		cityAdapter = new CityAdapter(new ArrayList<>(), this::onCityItemClick);
		cityList.setAdapter(cityAdapter);
		// Banners
		loadTopLocationsBanner();
		loadBottomBanner();
		loadCustomBanner();
		// Text search
		searchEditText = findViewById(R.id.saEditTextSearch);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than s; trimmed empty or null input clears the list
				// instead of searching.
				String typedCriteria = AppUtils.trimOrNull(searchEditText.getText().toString());
				if (typedCriteria != null && typedCriteria.length() > 0) {
					startSearch(typedCriteria);
				} else {
					cityAdapter.setItems(new ArrayList<>());
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Load cities in background
		loadCitiesInBackground();
	}

	private void onBackClick(View view) {
		finishWithoutSelection();
	}

	private void onCityItemClick(View view, int position) {
		selectCity(position);
	}

	/**
	 * Loads its own banner into topBannerContainer in place of loadTopBanner, so the onDestroy
	 * below must destroy it separately.
	 */
	protected void loadTopLocationsBanner() {
		topLocationsBanner = BannerAds.loadTopLocationsBanner(this, findViewById(R.id.topBannerContainer));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (topLocationsBanner != null) {
			topLocationsBanner.destroy();
		}
	}

	private void loadCitiesInBackground() {
		AsyncTask.execute(this::loadCities);
	}

	/**
	 * Runs on a background thread; cities is assigned only when parsing ends, and filterCities
	 * iterates over that field.
	 */
	private void loadCities() {
		Resources res = MyApplication.getAppContext().getResources();
		InputStream citiesIS = res.openRawResource(R.raw.cities);
		cities = PlaceLoader.getPlaces(citiesIS);
	}

	private void startSearch(String typedCriteria) {
		AsyncTask.execute(() -> runSearch(typedCriteria));
	}

	private void runSearch(String typedCriteria) {
		filterCities(typedCriteria);
	}

	private void filterCities(String typedCriteria) {
		List<Place> filteredCities = new ArrayList<>();
		if (typedCriteria != null && typedCriteria.length() > 0) {
			// Prefix matching is case-sensitive, so input is normalized to one capital followed by
			// lowercase; for example, "pARIS" becomes "Paris".
			typedCriteria = typedCriteria.substring(0, 1).toUpperCase() + typedCriteria.substring(1).toLowerCase();
			// Limit the number of results
			int topResult = 0;
			for (Place place : cities) {
				if (place.getName().startsWith(typedCriteria)) {
					topResult++;
					// The counter is checked after incrementing, so the 30th match stops the loop
					// without being added, and at most 29 places are shown.
					if (topResult != 30) {
						filteredCities.add(place);
					} else {
						break;
					}
				}
			}
		}
		// The adapter is updated on the UI thread because this method runs on a background thread.
		runOnUiThread(() -> showResults(filteredCities));
	}

	private void showResults(List<Place> filteredCities) {
		if (filteredCities.size() > 0) {
			cityAdapter.setItems(filteredCities);
		} else {
			cityAdapter.setItems(new ArrayList<>());
		}
	}

	private void selectCity(int position) {
		Place place = cityAdapter.getItem(position);
		if (place != null) {
			Intent intent = new Intent();
			intent.putExtra("lat", place.getLatitude());
			intent.putExtra("lon", place.getLongitude());
			intent.putExtra("city", place.toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithoutSelection();
	}

	/**
	 * The back icon and the system back key both end here, so the caller always gets RESULT_OK and
	 * must tell "no choice" apart by the missing extras.
	 */
	private void finishWithoutSelection() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
