/*
 * Shows the playlists of the channel passed in the "channeldata" intent extra. onCreate sets up a
 * rounded-image loader and starts SearchTask, which pages through playlist results on a background
 * thread behind a spinner the user cannot dismiss. If that parse yields data, the list shows
 * playlists and a tap opens ChannelPlayListItemActivity. Otherwise SearchTaskByChannelID fetches
 * the channel's items instead, and a tap opens PlayActivity. Both tasks share the activity's
 * dialog, loader and channel fields, and onDestroy cancels the tasks and releases the loader.
 */
package com.obravik.kidsvideo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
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
import com.obravik.kidsvideo.cubesdk.PlayListViewHolder;
import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.NetworkUtil;
import com.obravik.kidsvideo.vo.JsonParsing;
import com.obravik.kidsvideo.vo.YouTube;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.views.list.ListViewDataAdapter;

import java.io.Serializable;

import org.json.JSONException;

public class ChannelPlayListActivity extends DemoTitleBaseActivity{

	private final static String LOG_TAG = "ChannelPlayListActivity";
	/**
	 * Read once in onCreate and used by both background tasks to build their requests.
	 */
	private AllVideoList mChanneldata;
	/**
	 * Kept so onDestroy can cancel the task if the activity goes away while it is loading.
	 */
	AsyncTask<?, ?, ?> mSearchTask;
	/**
	 * Created by SearchTask and dismissed by whichever task finishes the load, or by onDestroy.
	 */
	ProgressDialog asyncDialog ;
	private ImageLoader imageLoader;
	private AdView mAdView;
	RelativeLayout banner;

	LinearLayout mFacebookBanner;
	private com.facebook.ads.AdView mFacebookAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply this extra, since its title is read on the next line without a
		// null check.
		mChanneldata = (AllVideoList) getIntent().getSerializableExtra("channeldata");
		setHeaderTitle(mChanneldata.getTitle());
		getTitleHeaderBar().getRightViewContainer().setVisibility(View.GONE);
		setContentView(R.layout.load_small_image);
		// Created before the task starts, because both tasks pass this loader to their adapters in
		// onPostExecute; images are drawn rounded with radius 25.
		imageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);
		((DefaultImageLoadHandler) imageLoader.getImageLoadHandler()).setImageRounded(true, 25);
		mSearchTask = new SearchTask().execute();
		banner = (RelativeLayout) findViewById(R.id.cauly_banner);

		//facebook banner
		mFacebookBanner = (LinearLayout) findViewById(R.id.facebook_ads_container);

		 //admob banner
	    mAdView = (AdView) findViewById(R.id.adView);

	    // Only the AdMob banner is loaded here; the Facebook container stays hidden.
	    mFacebookBanner.setVisibility(View.GONE);
	    addAdmobAds();

	}

	private void addAdmobAds() {
		// The listener callbacks toggle visibility, so the banner shows only after a load succeeds
		// and is removed from layout on failure.
		AdRequest adRequest = AdsUtil.getAdRequest(this);
	    mAdView.loadAd(adRequest);
	    mAdView.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
				Dlog.i("Ads", "onAdLoaded");
				mAdView.setVisibility(View.VISIBLE);
			}
			@Override public void onAdFailedToLoad(int errorCode) {
				Dlog.i("Ads", "onAdFailedToLoad");
				mAdView.setVisibility(View.GONE);
			}
			@Override public void onAdOpened() {
				Dlog.i("Ads", "onAdOpened");
			}
			@Override public void onAdLeftApplication() {
				Dlog.i("Ads", "onAdLeftApplication");
			}
			@Override public void onAdClosed() {
				Dlog.i("Ads", "onAdClosed");
			}
		});
	}

	/**
	 * Builds a 50dp-high Facebook banner from the facebook_banner_id string, places it in the
	 * container, attaches logging callbacks, then starts the load.
	 */
	private void addFacebookAds() {
		mFacebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id),AdSize.BANNER_HEIGHT_50);
		mFacebookBanner.addView(mFacebookAdView);
		mFacebookAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError e) {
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

// Request an ad
		mFacebookAdView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Cancelling with true interrupts the background thread, and AsyncTask then skips
		// onPostExecute, so a finished load never touches a destroyed activity.
		if(mSearchTaskByChannelID!=null){
			mSearchTaskByChannelID.cancel(true);
		}
		if(mSearchTask!=null){
			mSearchTask.cancel(true);
		}
		if (asyncDialog != null) {
			asyncDialog.dismiss();
		}
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}

		super.onDestroy();
	}

	/**
	 * Tries to list the channel's playlists; when nothing is parsed it hands off to
	 * SearchTaskByChannelID.
	 */
	private class SearchTask extends AsyncTask<Void, Void, Void> {
		JsonParsing parser;
		@Override
		protected void onPreExecute() {
			asyncDialog = new ProgressDialog(ChannelPlayListActivity.this);
			asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner blocks the screen until a task's onPostExecute or
			// onDestroy dismisses it.
			asyncDialog.setCancelable(false);
			asyncDialog.setMessage(getString(R.string.string_loading));
			asyncDialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The parser accumulates every page's results; it is written on the worker thread and
			// read in onPostExecute, which AsyncTask orders after doInBackground.
			parser = new JsonParsing();
			String nextPageToken = null;
			try {
				// The first request goes out with a null page token, and the loop continues while
				// parsePlayList returns another token, so every page is fetched. A JSONException
				// stops the paging but keeps the pages already parsed.
				do {
					  nextPageToken = parser.parsePlayList(YouTube.getPlayList(nextPageToken, mChanneldata),mChanneldata);
				 } while (nextPageToken != null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			ListView listView = (ListView)mContentContainer.findViewById(R.id.load_small_image_list_view);
			ListViewDataAdapter adapter = new ListViewDataAdapter<>();
			adapter.setViewHolderClass(this, PlayListViewHolder.class,imageLoader);
			// A null result means no playlist was parsed. The dialog is then left showing until
			// the fallback task dismisses it.
			if(parser.getData()!=null){
				asyncDialog.dismiss();
				adapter.getDataList().addAll(parser.getData().getPlayList());
				listView.setAdapter(adapter);
				listView.setFocusable(false);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
						// Connectivity is checked at tap time, so a list loaded earlier still
						// warns the user when the device is offline.
						if(NetworkUtil.getConnectivityStatus(ChannelPlayListActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED){
							new AlertDialog.Builder(new ContextThemeWrapper(ChannelPlayListActivity.this, R.style.AlertDialogCustom))
							.setTitle(R.string.network_disconnected_dialog_title)
							.setMessage(R.string.network_disconnected)
							.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// do nothing
									}
							})
							.setCancelable(false)
							.show();
						}else{
							Dlog.i(LOG_TAG, String.valueOf(parser.getData().getPlayList().get(position)));
							Intent intent  = new Intent(ChannelPlayListActivity.this, ChannelPlayListItemActivity.class);
							// The position indexes the same list that filled the adapter, so the
							// clicked row and the passed playlist match.
							intent.putExtra("playlist",(Serializable) parser.getData().getPlayList().get(position));
							startActivity(intent);
						}
					}
				});
				adapter.notifyDataSetChanged();
			}else{
				mSearchTaskByChannelID = new SearchTaskByChannelID().execute();
			}
		}
	}
	
	/**
	 * Kept so onDestroy can cancel the fallback task if it is still running.
	 */
	AsyncTask<?, ?, ?> mSearchTaskByChannelID;
	/**
	 * Fallback that loads the channel's individual items, requesting pages by channel id and kind.
	 */
	private class SearchTaskByChannelID extends AsyncTask<Void, Void, Void> {
		JsonParsing parser;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			parser = new JsonParsing();
			String nextPageToken = null;
			try {
				do {
					  // Uses the same token-driven paging as SearchTask, with the page size passed
					  // as the string "10".
					  nextPageToken = parser.parsePlayListItemByChannelId(
							  YouTube.getPlayListItemByChannelId(nextPageToken, mChanneldata.getChannelId() ,mChanneldata.getKind(), "10"));
				} while (nextPageToken != null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			ListView listView = (ListView)mContentContainer.findViewById(R.id.load_small_image_list_view);
			ListViewDataAdapter adapter = new ListViewDataAdapter<>();
			adapter.setViewHolderClass(this, PlayListItemViewHolder.class,imageLoader);
			// Dismisses the spinner SearchTask left open; the null check covers the case where no
			// dialog was created.
			if(asyncDialog != null)	asyncDialog.dismiss();
			// If this parse also yields nothing, an empty adapter is still set, so the list simply
			// shows no rows.
			if(parser.getData()!=null){
				adapter.getDataList().addAll(parser.getData().getPlayList());
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
					Dlog.i(LOG_TAG, String.valueOf(parser.getData().getPlayList().get(position)));
					if(NetworkUtil.getConnectivityStatus(ChannelPlayListActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED){
						new AlertDialog.Builder(new ContextThemeWrapper(ChannelPlayListActivity.this, R.style.AlertDialogCustom))
						.setTitle(R.string.network_disconnected_dialog_title)
						.setMessage(R.string.network_disconnected_dialog_desc)
						.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	// do nothing
		                    }
		                })
		                .setCancelable(false)
		                .show();
					}else{
						// Items here are single videos, so the tap goes straight to playback
						// rather than to another list.
						Intent intent  = new Intent(ChannelPlayListActivity.this,PlayActivity.class);
						// The "playmode" extra is set to "video", and the chosen item is passed
						// under "playlistitem".
						intent.putExtra("playmode", "video");
						intent.putExtra("playlistitem",(Serializable) parser.getData().getPlayList().get(position));
						startActivity(intent);
					}
				}
			});
			adapter.notifyDataSetChanged();
		}
	}
	

	
}
