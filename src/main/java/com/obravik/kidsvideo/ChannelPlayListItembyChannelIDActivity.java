/*
 * Shows the videos of one channel, passed in as a serialized AllVideoList extra, as a multi-select
 * list, and lets the user save chosen videos as favorites or play them. Loading runs in pages.
 * SearchTask fetches a first page of 10 behind a blocking spinner and builds the adapter. After
 * that, mLoadDataHandler and SearchTaskSecond keep fetching pages of 5 while mNextToken is
 * non-null. mNextToken, mPlayLists and adapter are shared by these steps, and mPlayLists indexes
 * match adapter positions, which the button handlers rely on to map selections to videos. Playback
 * can pass through a stop-time dialog that adds alarm and password extras for PlayActivity.
 */
package com.obravik.kidsvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obravik.kidsvideo.cubesdk.DemoTitleBaseActivity;
import com.obravik.kidsvideo.cubesdk.PlayListItemViewHolder;
import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbFavoriteList;
import com.obravik.kidsvideo.db.FavoriteList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.setting.GlobalValue;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.StopAlarm;
import com.obravik.kidsvideo.util.UIUtils;
import com.obravik.kidsvideo.vo.JsonParsing;
import com.obravik.kidsvideo.vo.PlayList;
import com.obravik.kidsvideo.vo.YouTube;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

/**
 * Row clicks and the bottom menu buttons are both handled by this activity's own listener methods.
 */
public class ChannelPlayListItembyChannelIDActivity extends DemoTitleBaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "ChannelPlayListItemActivity";

    private ListView listView;
    private AllVideoList mChanneldata;

    private Button mAddFavorite, mSelectAll, mSelectPlay;
    private boolean searchByChannelID = true;
    private ImageLoader imageLoader;

    /**
     * Task for the first page; onDestroy casts it back to SearchTask to reach its progress dialog.
     */
    private AsyncTask<?, ?, ?> mSearchTask;
    /**
     * Every follow-up page task is kept here so onDestroy can cancel each one, and the list only
     * grows while the activity lives.
     */
    private ArrayList<AsyncTask<?, ?, ?>> mSearchTaskSecond;

    private ChannelPlayListItemAdapter<PlayList> adapter;
    private LinearLayout mMenuContainer;
    /**
     * Runs parallel to the adapter's data list: both receive the same pages in the same order, so
     * a selected row position is also an index here.
     */
    private ArrayList<PlayList> mPlayLists;

    /**
     * Page token returned by the last parsed response. It is null before the first request and
     * again once no further page exists, which stops the chain.
     */
    private String mNextToken = null;

    private StopAlarm mStopAlarm;
    private TimePicker timePicker;
    /**
     * Stop time for the dialog, seeded from the current clock and updated by the time picker.
     */
    private int mHour;
    private int mMinute;

    RelativeLayout banner;
    LinearLayout mFacebookBanner;
    private AdView mAdView;
    private com.facebook.ads.AdView mFacebookAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	Intent intent = getIntent();
	// The channel extra is required, since the title, filters and channel id for every request
	// come from it.
	mChanneldata = (AllVideoList) intent.getSerializableExtra("channeldata");

	setHeaderTitle(mChanneldata.getTitle());
	getTitleHeaderBar().getRightViewContainer().setVisibility(View.GONE);
	getTitleHeaderBar().getCenterViewContainer().setPadding(100, 0, 20, 0);

	setContentView(R.layout.playlist_item_multisel);

	mMenuContainer = (LinearLayout) findViewById(R.id.bottom_menu);
	mSelectAll = (Button) findViewById(R.id.select_all);
	mAddFavorite = (Button) findViewById(R.id.add_favorite);
	mSelectPlay = (Button) findViewById(R.id.select_paly);

	mSelectAll.setOnClickListener(this);
	mAddFavorite.setOnClickListener(this);
	mSelectPlay.setOnClickListener(this);

	// List row thumbnails are drawn with rounded corners of radius 25.
	imageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);
	((DefaultImageLoadHandler) imageLoader.getImageLoadHandler()).setImageRounded(true, 25);

	mSearchTaskSecond = new ArrayList<AsyncTask<?, ?, ?>>();
	// The first page loads while setup continues; the list view is bound only later, in
	// onPostExecute.
	mSearchTask = new SearchTask().execute();
	banner = (RelativeLayout) findViewById(R.id.cauly_banner);
	mFacebookBanner =  (LinearLayout) findViewById(R.id.facebook_ads_container);
	mAdView = (AdView) findViewById(R.id.adView);
	// The second banner container starts hidden, and only the AdMob banner is requested here.
	mFacebookBanner.setVisibility(View.GONE);
	addAdmobAds();
    }

    /**
     * The banner is shown once an ad loads and removed from the layout on failure, so a failed
     * request leaves no empty gap.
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
	    public void onAdFailedToLoad(int errorCode) {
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
     * Creates a 50-dp-high banner inside mFacebookBanner and requests an ad; the listener only
     * logs, so the container's visibility is left as it is.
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
	// Cancelling alone would leave the non-cancelable progress dialog open, so the dialog is
	// dismissed explicitly as well.
	if (mSearchTask != null) {
	    mSearchTask.cancel(true);
	    ((SearchTask) mSearchTask).asyncDialog.dismiss();
	}
	// Drops any pending page message so that no new SearchTaskSecond starts after destruction.
	mLoadDataHandler.removeCallbacksAndMessages(null);
	if (mSearchTaskSecond != null) {
	    int taskCount = mSearchTaskSecond.size();
	    for (int i = 0; i < taskCount; i++) {
		if (mSearchTaskSecond.get(i) != null) {
		    mSearchTaskSecond.get(i).cancel(true);
		}
	    }
	}

	if (imageLoader != null) {
	    imageLoader.destroy();
	    imageLoader = null;
	}
	mNextToken = null;
	super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The adapter tracks selection, and the bottom menu shows only while at least one row is
	// selected.
	adapter.toggleSelection(position);
	Dlog.i(LOG_TAG, "position : " + position);

	if (adapter.getSelectedItemCount() > 0) {
	    mMenuContainer.setVisibility(View.VISIBLE);
	} else {
	    mMenuContainer.setVisibility(View.GONE);
	}

	Dlog.i(LOG_TAG, "count : " + adapter.getSelectedItemCount());
	Dlog.i(LOG_TAG, "count : " + listView.getCheckedItemCount());

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.select_all:

	    // Adapter selection and ListView check state are kept separately, so both are set for
	    // every row.
	    adapter.selectAll(listView.getCount());
	    for (int i = 0; i < listView.getCount(); i++) {
		listView.setItemChecked(i, true);
	    }
	    break;
	case R.id.add_favorite:
	    // Favorites are added only when the whole selection fits under
	    // GlobalValue.FAVORITE_LIST_MAX; otherwise none are added.
	    DbFavoriteList db = new DbFavoriteList(this);
	    db.open();
	    ArrayList<Integer> items = adapter.getSelectedItems();
	    int arraySize = items.size();
	    long dbCount = db.getCount();

		// With a cap of 50, 48 stored and 5 selected, the total of 53 exceeds the cap, so nothing
		// is stored and the warning reports room for 2. With 50 stored the gap is 0, and the
		// no-room message is used instead.
		if((arraySize + dbCount) <= GlobalValue.FAVORITE_LIST_MAX) {
			for (int i = 0; i < arraySize; i++) {
                FavoriteList favorite = new FavoriteList();

				int selectItem = items.get(i);
				favorite.setVideo_id(mPlayLists.get(selectItem).getmID());
				favorite.setTitle(mPlayLists.get(selectItem).getmTitle());
				favorite.setDescription(mPlayLists.get(selectItem).getmDescription());
				favorite.setImg_url(mPlayLists.get(selectItem).getmImgUrl());
				// The duration string is stored in the reserved text column.
				favorite.setReservedStr(mPlayLists.get(selectItem).getmDuration());
				db.addResult(favorite);
			}

			UIUtils.makeSnackBar(v,getString(R.string.btn_add_favorite_done), UIUtils.SNACKBAR_INFO);
		} else {

			long gap = GlobalValue.FAVORITE_LIST_MAX - dbCount;

			if(gap == 0) {
				UIUtils.makeSnackBar(v, getString(R.string.btn_dont_add_favorite_explane	), UIUtils.SNACKBAR_WARNING);
			} else {
				UIUtils.makeSnackBar(v, String.format(getResources().getString(R.string.btn_add_favorite_explane), gap), UIUtils.SNACKBAR_WARNING);
			}
		}
	    // Closed on both branches, after the count check and any inserts.
	    db.close();
	    break;
	case R.id.select_paly:
	    // Video IDs are collected in the order the adapter reports selections; with nothing
	    // selected the button does nothing.
	    ArrayList<String> videoIDlist = new ArrayList<String>();
	    ArrayList<Integer> selectItems = adapter.getSelectedItems();
	    int selectCount = selectItems.size();
	    if (selectCount > 0) {
		for(int i = 0; i < selectCount; i++ ) {
		    int idx = selectItems.get(i);
		    videoIDlist.add(i, mPlayLists.get(idx).getmID());
		}
		// When the time-limit setting is on, playback starts from the dialog instead of here.
		if (GlobalSetting.getTimeSet(this)) {
		    showStopTimeSetDialog(v.getContext(), videoIDlist);
		} else {
		    Intent intent = new Intent(this, PlayActivity.class);
		    intent.putExtra("playmode", "playlist");
		    intent.putExtra("videolist", videoIDlist);
		    startActivity(intent);
		}
	    }

	    break;
	}
    }

    private class SearchTask extends AsyncTask<Void, Void, Void> {
	JsonParsing parser;
	/**
	 * Created together with the task, so it exists before onPreExecute shows it and before
	 * onDestroy dismisses it.
	 */
	ProgressDialog asyncDialog = new ProgressDialog(ChannelPlayListItembyChannelIDActivity.this);

	@Override
	protected void onPreExecute() {
	    asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    // The dialog is not cancelable, so the list cannot be used until the first page has been
	    // bound.
	    asyncDialog.setCancelable(false);
	    asyncDialog.setMessage(getString(R.string.string_loading));
	    asyncDialog.show();
	    super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... voids) {
	    parser = new JsonParsing();

	    try {
		String name = "";
		// The query name prefers the trimmed filter and falls back to the trimmed second filter.
		// It stays empty when both are null or blank.
		if (mChanneldata.getFilter() != null && mChanneldata.getFilter().trim().length() > 0) {
		    name = mChanneldata.getFilter().trim();
		} else {
		    if (mChanneldata.getFilter2() != null && mChanneldata.getFilter2().trim().length() > 0) {
			name = mChanneldata.getFilter2().trim();
		    }
		}

		// The returned token replaces the current one. An exception leaves mNextToken null for
		// this first request, so no further pages load.
		mNextToken = parser.parsePlayListItemByChannelId(
			YouTube.getPlayListItemByChannelId(mNextToken, mChanneldata.getChannelId(), name, "10"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    return null;
	}

	protected void onPostExecute(Void results) {
	    asyncDialog.dismiss();
	    // The adapter is created here, so row selection and the menu buttons depend on this first
	    // page having finished.
	    listView = (ListView) mContentContainer.findViewById(R.id.load_small_image_list_view);
	    adapter = new ChannelPlayListItemAdapter<PlayList>();
	    adapter.setViewHolderClass(this, PlayListItemViewHolder.class, imageLoader);
	    // When nothing was parsed, the list is bound with no rows.
	    if (parser.getData() != null) {
		mPlayLists = parser.getData().getPlayList();
		adapter.getDataList().addAll(mPlayLists);
	    }
	    listView.setAdapter(adapter);
	    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    listView.setOnItemClickListener(ChannelPlayListItembyChannelIDActivity.this);
	    adapter.notifyDataSetChanged();

	    // A remaining token posts a message instead of starting the next task directly; the
	    // handler then starts SearchTaskSecond.
	    if (mNextToken != null) {
		mLoadDataHandler.sendMessage(mLoadDataHandler.obtainMessage());
	    }
	}
    }

    private class SearchTaskSecond extends AsyncTask<Void, Void, Void> {
	JsonParsing parser;

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... voids) {
	    parser = new JsonParsing();

	    try {
		Dlog.i("mSearchTaskSecond", "kai parsePlayListItem");
		// Follow-up pages ask for 5 items and pass the channel kind where the first page passed
		// the filter name.
		mNextToken = parser.parsePlayListItemByChannelId(YouTube.getPlayListItemByChannelId(mNextToken,
			mChanneldata.getChannelId(), mChanneldata.getKind(), "5"));
	    } catch (JSONException e) {
		e.printStackTrace();
		// A page that cannot be read ends the chain instead of being requested again.
		mNextToken = null;
	    }

	    return null;
	}

	protected void onPostExecute(Void results) {
	    if (parser.getData() != null) {
		// Each page is appended to both lists so adapter positions keep matching mPlayLists
		// indexes.
		mPlayLists.addAll(parser.getData().getPlayList());
		adapter.getDataList().addAll(parser.getData().getPlayList());
	    }
	    adapter.notifyDataSetChanged();

	    // Each finished page schedules the next until the token comes back null, so requests run
	    // one at a time in a chain.
	    if (mNextToken != null) {
		mLoadDataHandler.sendMessage(mLoadDataHandler.obtainMessage());
	    }
	}
    }

    // loads the next page while a page token remains
    private final Handler mLoadDataHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    Dlog.i("mSearchTaskSecond", "kai start");
	    // Each started task is recorded so onDestroy can cancel it.
	    mSearchTaskSecond.add(new SearchTaskSecond().execute());
	}
    };

    private void showStopTimeSetDialog(Context context, final ArrayList<String> list) {
	ViewHolder holder = new ViewHolder(R.layout.dialog_stoptime_content);

	Calendar calendar = Calendar.getInstance();
	// The stop time starts as the current clock time, so confirming without touching the picker
	// uses the moment the dialog opened.
	mHour = calendar.get(Calendar.HOUR_OF_DAY);
	mMinute = calendar.get(Calendar.MINUTE);

	OnClickListener clickListener = new OnClickListener() {
	    @Override
	    public void onClick(DialogPlus dialog, View view) {
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
		EditText passwordText = (EditText)dialog.findViewById(R.id.diag_pwd);
		Context context = view.getContext();
		switch (view.getId()) {
		case R.id.dest_time:
		    // The two options swap between the time picker, for a clock time, and the spinner, for
		    // a duration from the list.
		    spinner.setVisibility(View.GONE);
		    timePicker.setVisibility(View.VISIBLE);
                    break;
		case R.id.use_time:
		    spinner.setVisibility(View.VISIBLE);
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
			    android.R.layout.simple_spinner_item, context.getResources()
			    .getStringArray(R.array.time_list));
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner.setAdapter(adapter);
		    timePicker.setVisibility(View.GONE);
		    break;
                case R.id.footer_confirm_button:
		    dialog.dismiss();
		    // Whichever control is visible at confirm decides the alarm kind: the spinner's
		    // duration, or the hour and minute held in mHour and mMinute.
		    if (spinner.getVisibility() == View.VISIBLE) {
			int position = spinner.getSelectedItemPosition();
			int setTime = 10;
			// A position maps to ten times (position plus one), so position 2 gives 30; position 6
			// is the exception and gives 90 instead of 70.
			if (position == 6) {
			    setTime = 90;
			} else {
			    setTime = (position + 1) * 10;
			}
			mStopAlarm = new StopAlarm(context, setTime);
		    } else {
			mStopAlarm = new StopAlarm(context, mHour, mMinute);
		    }
		    Intent intent = new Intent(context, PlayActivity.class);
		    intent.putExtra("playmode", "playlist");
		    intent.putExtra("videolist", list);
		    intent.putExtra("hour", mStopAlarm.getmHour());
		    intent.putExtra("minute", mStopAlarm.getmMinute());

			String pwd = passwordText.getText().toString();
			// A blank or whitespace-only entry falls back to "0000".
			if(pwd == null || pwd.trim().length() == 0) {
				intent.putExtra("pwd", "0000");
			} else {
				intent.putExtra("pwd", pwd);
			}

		    context.startActivity(intent);
                    break;
		case R.id.footer_close_button:
                    dialog.dismiss();
		    // Closing the dialog still plays the list, only without the alarm or password extras.
		    Intent intent1 = new Intent(context, PlayActivity.class);
		    intent1.putExtra("playmode", "playlist");
		    intent1.putExtra("videolist", list);
		    context.startActivity(intent1);
		    break;
		case R.id.footer_cancel_button:
                    // Cancel is the only footer button that does not start playback.
                    dialog.dismiss();
                    break;
                default:
                    break;
		}
	    }
	};

	// These listeners do nothing; the dialog is driven entirely by clickListener.
	OnItemClickListener itemClickListener = new OnItemClickListener(){

	    @Override
	    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

	    }
	};

	OnDismissListener dismissListener = new OnDismissListener() {
	    @Override
	    public void onDismiss(DialogPlus dialog) {
	    }
	};

	OnCancelListener cancelListener = new OnCancelListener() {
	    @Override
	    public void onCancel(DialogPlus dialog) {
	    }
	};

	// The dialog is built non-cancelable, so it closes only through its footer buttons, and each
	// of them dismisses it.
	final DialogPlus dialog = DialogPlus.newDialog(context)
		.setContentHolder(holder)
		.setFooter(R.layout.dialog_stoptime_footer)
		.setCancelable(false)
		.setGravity(Gravity.TOP)
		.setOnClickListener(clickListener)
		.setOnItemClickListener(itemClickListener)
		.setOnDismissListener(dismissListener)
		.setExpanded(false)
		.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
		.setOnCancelListener(cancelListener)
		.setOverlayBackgroundResource(R.color.black_overlay)
		.setContentBackgroundResource(R.drawable.corner_background)
		.setOutMostMargin(0, 0, 0, 0)
		.create();
	dialog.show();

	// clickListener reads this field only when a button is tapped, and by then this lookup after
	// show() has assigned it.
	timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
	// Picker changes overwrite mHour and mMinute, which the confirm button reads.
	timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
	    @Override
	    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mHour = hourOfDay;
		mMinute = minute;
	    }
	});
    }
}
