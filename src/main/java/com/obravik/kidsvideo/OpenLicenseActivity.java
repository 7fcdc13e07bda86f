/*
 * Shows the app's open source notice: a description string and three raw text resources rendered
 * from HTML into text views, with an AdMob banner below them. onCreate hides the Facebook banner
 * container and loads only the AdMob banner, whose listener shows or hides the view depending on
 * the load result. readRawFile turns each raw resource into styled text, returning null when
 * reading fails.
 */
package com.obravik.kidsvideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OpenLicenseActivity extends AppCompatActivity {
    private TextView mOpensrc;
    private TextView mOpenDesc;
    private TextView mApache;
    private TextView mMIT;

    LinearLayout mFacebookBanner;
    RelativeLayout banner;
    private AdView mAdView;
    private com.facebook.ads.AdView mFacebookAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_license);

        this.mOpenDesc = (TextView) findViewById(R.id.open_desc);
        this.mOpensrc = (TextView) findViewById(R.id.use_opensrc);
        this.mApache = (TextView) findViewById(R.id.apache);
        this.mMIT = (TextView) findViewById(R.id.mit);

        this.mOpenDesc.setText(getString(R.string.Setting_open_license_detail));
        this.mOpensrc.setText(readRawFile(R.raw.use_opensrc_list));
        this.mApache.setText(readRawFile(R.raw.apache_license));
        this.mMIT.setText(readRawFile(R.raw.mit_license));

        banner            = (RelativeLayout)findViewById(R.id.cauly_banner);
        mFacebookBanner   = (LinearLayout)findViewById(R.id.facebook_ads_container);
        mAdView           = (AdView)findViewById(R.id.adView);

        // The Facebook container stays hidden; only the AdMob view is loaded below.
        mFacebookBanner.setVisibility(View.GONE);

        addAdmobAds();
    }

    private void addAdmobAds() {

        // The request is built by AdsUtil. The listener is attached after loadAd and decides
        // visibility: the view is shown when an ad loads and removed from the layout when loading
        // fails.
        AdRequest adRequest = AdsUtil.getAdRequest(this);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Dlog.i("Ads", "onAdLoaded");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Dlog.i("Ads", "onAdFailedToLoad");
                // GONE rather than INVISIBLE, so a failed banner takes up no space in the layout.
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
     * Builds a Facebook banner of size BANNER_HEIGHT_50 with the id from string resources, adds it
     * to mFacebookBanner and then loads it, with a listener that only logs. It needs
     * mFacebookBanner to have been assigned in onCreate first.
     */
    private void addFacebookAds() {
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

    /**
     * Reads the resource line by line as UTF-8 and joins the lines with no separator, because
     * readLine strips line endings, so line breaks come only from HTML tags such as br or p. The
     * joined text is parsed with Html.fromHtml and wrapped in a SpannableString. Any exception is
     * printed and null is returned.
     */
    private SpannableString readRawFile(int resId)
    {
        SpannableString str = null;

        try {
            InputStream is = getResources().openRawResource(resId);
            if(is!=null){
                InputStreamReader tmp=new InputStreamReader(is, "utf-8");
                BufferedReader reader=new BufferedReader(tmp);
                StringBuilder sb=new StringBuilder("");
                String read;
                while((read=reader.readLine())!=null) {
                    sb.append(read);
                }
                is.close();
                Spanned htmlSpan = Html.fromHtml(sb.toString());
                str = new SpannableString(htmlSpan);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return str;
    }


}
