/*
 * Shows search results for the keyword passed in the "key" intent extra, using it both as the
 * screen title and as the argument of a FindResultFragment placed in the content container. An
 * AdMob banner is requested on creation and appears only after an ad loads.
 */
package com.obravik.kidsvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.fragment.BaseFragment;
import com.obravik.kidsvideo.fragment.FindResultFragment;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;

public class FindResultActivity extends AppCompatActivity {
	/**
	 * Set in onCreate to the fragment placed in R.id.content.
	 */
	public BaseFragment mFragment;
	RelativeLayout banner;
	private AdView mAdView;
	LinearLayout mFacebookBanner;
	private com.facebook.ads.AdView mFacebookAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_result);

		// A missing extra gives a null key, which then goes both to the title and to the
		// fragment's arguments.
		String key = getIntent().getStringExtra("key");
		setTitle(key);

		mFragment = new FindResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		mFragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the content container before adding this one.
		fragmentTransaction.replace(R.id.content, mFragment);
		fragmentTransaction.commit();

		//Ads
		banner = (RelativeLayout)findViewById(R.id.cauly_banner);
		mFacebookBanner = (LinearLayout)findViewById(R.id.facebook_ads_container);
		mAdView = (AdView) findViewById(R.id.adView);

		// Only AdMob is shown here; the Facebook container stays hidden.
		mFacebookBanner.setVisibility(View.GONE);

		addAdmobAds();
	}

	/**
	 * Shows the banner only once an ad loads and hides it on failure; other events are only
	 * logged.
	 */
	private void addAdmobAds() {
		AdRequest adRequest = AdsUtil.getAdRequest(this);
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Dlog.i("Ads", "onAdLoaded");
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int error) {
				Dlog.i("Ads", "onAdFailedToLoad");
				mAdView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
				Dlog.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Dlog.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Dlog.i("Ads", "onAdClosed");
			}
		});
	}

	/**
	 * Creates a Facebook banner of the 50-high size in mFacebookBanner and starts loading it;
	 * every callback only logs.
	 */
	private void addFacebookAds(){
		mFacebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
		mFacebookBanner.addView(mFacebookAdView);
		mFacebookAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Dlog.i("facebook Ads", "onError");
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Dlog.i("facebook Ads", "onAdLoaded");
			}

			@Override
			public void onAdClicked(Ad ad) {
				Dlog.i("facebook Ads", "onAdClicked");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Dlog.i("facebook Ads", "onLoggingImpression");
			}
		});
		mFacebookAdView.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
