package com.obravik.kidsvideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.obravik.kidsvideo.cubesdk.DemoTitleBaseActivity;
import com.obravik.kidsvideo.cubesdk.PlayListItemViewHolder;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.vo.JsonParsing;
import com.obravik.kidsvideo.vo.PlayList;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.views.list.ListViewDataAdapter;

import java.io.Serializable;

/**
 * Shows the playlist screen: a rounded-thumbnail list filled by a background parse, with an AdMob
 * banner below it.
 */
public class PlaylistActivity extends DemoTitleBaseActivity {

	private static final String LOG_TAG = "PlaylistActivity";

	private AsyncTask<?, ?, ?> mSearchTask;
	private ImageLoader imageLoader;
	private PlayList mPlaylist;

	RelativeLayout banner;
	LinearLayout mFacebookBanner;

	private AdView mAdView;
	private com.facebook.ads.AdView mFacebookAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeaderTitle(getString(R.string.title_playlist));
		setContentView(R.layout.load_small_image);

		imageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);

		((DefaultImageLoadHandler) imageLoader.getImageLoadHandler()).setImageRounded(true, 25);

		// Starts loading before the ad views are looked up. The list is only touched in
		// onPostExecute, which runs later on the UI thread, so this order is fine.
		mSearchTask = new SearchTask().execute();

		banner = (RelativeLayout) findViewById(R.id.cauly_banner);
		mFacebookBanner = (LinearLayout) findViewById(R.id.facebook_ads_container);
		mAdView = (AdView) findViewById(R.id.adView);
		
		// Keeps the Facebook container hidden so that only the AdMob banner takes space on this
		// screen.
		mFacebookBanner.setVisibility(View.GONE);
		addAdmobAds();
	}
	
	/**
	 * Requests an AdMob banner. The view is shown only once an ad loads and is collapsed if
	 * loading fails, so an empty banner never takes up space.
	 */
	private void addAdmobAds(){
		// 광고요청 Builder 생성
		AdRequest request = AdsUtil.getAdRequest(this);

		// BannerAD 요청
		mAdView.loadAd(request);

		// The listener is set after loadAd. It still gets results because they arrive later
		// through callbacks on the main thread.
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

		// Cancels the load so that onPostExecute does not build a list on a destroyed activity. A
		// cancelled task skips onPostExecute, so its dialog is dismissed here.
		if (mSearchTask != null) {
			mSearchTask.cancel(true);
			((SearchTask) mSearchTask).asyncDialog.dismiss();
		}
		// Releases the loader's resources. Nulling it out means a second call does nothing.
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}

		super.onDestroy();
	}

	/**
	 * Builds the parser off the UI thread while a blocking spinner shows. Then it binds the parsed
	 * playlist to the list on the UI thread.
	 */
	private class SearchTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog asyncDialog = new ProgressDialog(PlaylistActivity.this);
		JsonParsing parser;

		@Override
		protected void onPreExecute() {
			asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The user cannot dismiss the spinner. It stays until onPostExecute runs.
			asyncDialog.setCancelable(false);
			asyncDialog.setMessage(getString(R.string.string_loading));
			asyncDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating JsonParsing is the heavy step, so it runs here rather than on the UI
			// thread.
			parser = new JsonParsing();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed first, so it is cleared whether or not any data came back.
			asyncDialog.dismiss();

			final ListView listView = (ListView) mContentContainer.findViewById(R.id.load_small_image_list_view);

			final ListViewDataAdapter<PlayList> adapter = new ListViewDataAdapter<PlayList>();

			// Bind list view item view click event to a view holder
			adapter.setViewHolderClass(this, PlayListItemViewHolder.class, imageLoader);

			// If there is no data, the list stays empty rather than failing. The adapter's list
			// and the click handler both read the same getPlayList() list, so a position always
			// matches its item.
			if(parser.getData() != null)
				adapter.getDataList().addAll(parser.getData().getPlayList());

			// Connects the listview and adapter.
			listView.setAdapter(adapter);

			// Init list view's on item click listener.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Indexes straight into the parsed list. This works because the adapter holds
					// exactly that list in the same order.
					Dlog.i(LOG_TAG, String.valueOf(parser.getData().getPlayList().get(position)));
					Intent intent = new Intent(PlaylistActivity.this, PlayActivity.class);
					// The item is cast to Serializable because the Intent extra needs it.
					// PlayActivity reads it back under the key "playlistitem".
					intent.putExtra("playlistitem", (Serializable) parser.getData().getPlayList().get(position));
					startActivity(intent);
				}
			});

			// Notify data set changed, make list view render new data set
			// immediately
			adapter.notifyDataSetChanged();
		}

	}

}
