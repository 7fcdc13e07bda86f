/*
 * Shares a recommendation message through four buttons: SMS, email, a KakaoTalk link, or a post in
 * the app whose package mBtnBand checks for. onCreate makes this activity the click listener for
 * all four buttons. onClick then compares the clicked view with the stored button fields to choose
 * the channel. An AdMob banner is requested during creation, and its listener shows or hides the
 * banner. The Facebook ad container is hidden.
 */
package com.obravik.kidsvideo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RecommendActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The buttons are kept as fields so onClick can tell which one was tapped by reference
	 * comparison.
	 */
	private Button mBtnMsg;
	private Button mBtnMail;
	private Button mBtnKakaoTalk;
	private Button mBtnBand;

	// App-App Link
	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

	RelativeLayout banner;
	LinearLayout mFacebookBanner;
	private AdView mAdView;
	private com.facebook.ads.AdView mFacebookAdView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no views and
		// the casts and listener calls fail.
		setContentView(R.layout.activity_recommend);

		mBtnMsg = (Button) findViewById(R.id.img_message);
		mBtnMail = (Button) findViewById(R.id.img_email);
		mBtnKakaoTalk = (Button) findViewById(R.id.img_kakaotalk);
		mBtnBand = (Button) findViewById(R.id.img_band);

		// All four buttons share the single onClick below, so adding a button means adding its
		// branch there too.
		mBtnMsg.setOnClickListener(this);
		mBtnMail.setOnClickListener(this);
		mBtnKakaoTalk.setOnClickListener(this);
		mBtnBand.setOnClickListener(this);

		banner = (RelativeLayout) findViewById(R.id.cauly_banner);
		mFacebookBanner = (LinearLayout) findViewById(R.id.facebook_ads_container);
		mAdView = (AdView) findViewById(R.id.adView);

		// The Facebook ad container stays hidden; this flow only fills the AdMob banner.
		mFacebookBanner.setVisibility(View.GONE);
		addAdmobAds();
	}

	private void addAdmobAds(){
		// 광고요청 Builder 생성
		AdRequest request = AdsUtil.getAdRequest(this);

		// BannerAD 요청
		mAdView.loadAd(request);

		// The listener makes the banner visible only once an ad arrives and collapses it on
		// failure, so a failed request leaves no blank space.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Dlog.i("Ads", "onAdLoaded");
				mAdView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int i) {
				Dlog.i("Ads", "onAdFailedToLoad");
				mAdView.setVisibility(View.GONE);
			};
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

	private void addFacebookAds(){
		// Instantiate an AdView view
		mFacebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

		// Add the ad view to your activity layout
		mFacebookBanner.addView(mFacebookAdView);

		// Set an ad listener to get notified when an ad has been loaded.
		mFacebookAdView.setAdListener(new com.facebook.ads.AdListener(){

			@Override
			public void onError(Ad ad, AdError error) {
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

		// Call mFacebookAdView.loadAd() to load and show the ad.
		mFacebookAdView.loadAd();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the four buttons falls through every branch and is ignored.
		if (v == mBtnMsg) {
			Intent smsIntent = new Intent();
			smsIntent.setAction(Intent.ACTION_VIEW);
			// An "smsto:" URI with no number opens a messaging app with no recipient filled in,
			// and the message text is prefilled through the sms_body extra.
			smsIntent.setData(Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body", getString(R.string.Setting_item_recommend_message));
			startActivity(smsIntent);
		} else if (v == mBtnMail) {
			// ACTION_SEND with type text/plain lets the system offer any app that accepts plain
			// text, with subject and body filled from string resources.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.Setting_item_recommend_title));
			i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Setting_item_recommend_message));
			startActivity(i);
		} else if (v == mBtnKakaoTalk) {
			// A KakaoParameterException from building or sending the link is only logged, and no
			// message is sent.
			try {
				kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
				kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
				kakaoTalkLinkMessageBuilder.addText(getString(R.string.Setting_item_recommend_message2));
				kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder, this);
				kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();

			} catch (KakaoParameterException e) {
				Dlog.e("error", e.getMessage());
			}
		} else if (v == mBtnBand) {
			String sendURL = null;
			try {
				// This call only tests whether the package is installed; its result is discarded.
				// If the package is missing, the catch opens its store page and returns before any
				// post URI is built.
				getPackageManager().getPackageInfo("com.nhn.android.band", PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				// go to market
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
				startActivity(i);
				return;
			}
			try {
				// The message is URL-encoded for the text query parameter, so spaces become '+'
				// and non-ASCII characters become UTF-8 percent escapes.
				sendURL = URLEncoder.encode(getString(R.string.Setting_item_recommend_message2), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			Uri uri = Uri.parse("bandapp://create/post?text=" + sendURL + "&route=www.bloter.net");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
