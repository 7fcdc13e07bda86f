/*
 * Shows a fixed list of three other apps and opens the store page of the tapped one. onCreate
 * fills the list, hands it to AppAdapter, attaches the click handler, and then picks at most one
 * banner source from build flags. If CAULY_AD_ENABLE is set, nothing is added. Otherwise, if
 * FACEBOOK_ADS_ENABLE is set, a Facebook banner is added, but only when FACEBOOK_ADS_BANNER is
 * also set. In every other case an AdMob banner loads into the layout's AdView.
 */
package com.obravik.kidsvideo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;

import java.util.ArrayList;

public class ApplistActivity extends AppCompatActivity {

    private ArrayList<AppItem> al = new ArrayList<>();
    RelativeLayout banner;
    LinearLayout mFacebookBanner;
    private AdView mAdView;
    private com.facebook.ads.AdView mFacebookAdView;
    private String version = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);

        PackageInfo i;
        try {
            // Looks up this app's own package. If the lookup fails, the exception is swallowed and
            // version stays null.
            i = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The order of these additions fixes positions 0 to 2, which the click handler maps to
        // store pages by index, so reordering here requires the same change there.
        al.add(new AppItem(R.drawable.ic_language, R.string.Setting_app_language,
                R.string.Setting_app_language_desc));
        al.add(new AppItem(R.drawable.ic_certificate, R.string.Setting_app_certificate,
                R.string.Setting_app_certificate_desc));
        al.add(new AppItem(R.drawable.ic_playground, R.string.Setting_app_playground,
                R.string.Setting_app_playground_desc));

        // The application context is only used to get the inflater; getView resolves strings and
        // drawables through each row view's own context.
        AppAdapter adapter = new AppAdapter(getApplicationContext(), R.layout.item_app, al);

        ListView lv = (ListView) findViewById(R.id.applist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                Intent intent = null;

                // The index is the row position, so row 0, the language app, opens the first store
                // page in the list.
                if (index == 0) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.obravik.language"));

                } else if (index == 1) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.obravik.certificate"));

                } else if (index == 2) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.obravik.playground"));
                }

                // An index outside 0 to 2 leaves intent null, so the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        banner = (RelativeLayout) findViewById(R.id.cauly_banner);
        mFacebookBanner = (LinearLayout) findViewById(R.id.facebook_ads_container);

        mAdView = (AdView) findViewById(R.id.adView);

        // The Facebook container is hidden before the ad branch runs, whichever branch is taken.
        mFacebookBanner.setVisibility(View.GONE);

        // With the flags shown, ADVERTISEMENT is true while CAULY_AD_ENABLE and
        // FACEBOOK_ADS_ENABLE are false, so control falls through to addAdmobAds.
        if (BuildConfig.ADVERTISEMENT) {
            if (BuildConfig.CAULY_AD_ENABLE) {
                // No Cauly banner is added on this screen
            } else if (BuildConfig.FACEBOOK_ADS_ENABLE) {
                // Facebook 배너 광고 삽입
                if (BuildConfig.FACEBOOK_ADS_BANNER) {
                    addFacebookAds();
                }
            } else {
                addAdmobAds();
            }
        }
    }

    private void addAdmobAds() {
        AdRequest adRequest = AdsUtil.getAdRequest(this);

        mAdView.loadAd(adRequest);
        // The listener is attached after loadAd has been called; its load and failure callbacks
        // are what decide whether mAdView takes up space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Dlog.i("Ads", "onAdLoaded");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Dlog.i("Ads", "onAdFailedToLoad");
                // On failure, GONE collapses the view so the empty banner takes no room in the
                // layout.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Dlog.i("Ads", "onAdOpened");
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                Dlog.i("Ads", "onAdLeftApplication");
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                Dlog.i("Ads", "onAdClosed");
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    private void addFacebookAds() {
        // The placement id comes from a string resource, and the banner height is fixed at 50.
        mFacebookAdView = new com.facebook.ads.AdView(this,
                getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to its container
        mFacebookBanner.addView(mFacebookAdView);

        // Set a listener to get notified on changes or when the user interact
        // with the ad.
        mFacebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are only logged; the view stays in its hidden container.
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

        // Initiate a request to load an ad.
        mFacebookAdView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
