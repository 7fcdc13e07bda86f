/*
 * Shows the videos of one playlist, passed in the "playlist" intent extra, as a multi-select list,
 * and lets the user play or save the chosen ones. SearchTask loads the first page behind a
 * progress dialog and builds the adapter. While a next-page token remains, mLoadDataHandler starts
 * a chain of SearchTaskSecond runs that append further pages to both mPlayLists and the adapter.
 * Selections then drive the bottom menu: play now, play after a stop-time dialog that builds a
 * StopAlarm, or insert into the favorites database up to a fixed cap. An AdMob banner is shown
 * only once an ad loads.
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

public class ChannelPlayListItemActivity extends DemoTitleBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Playlist read from the intent; its ID is sent with every page request, so loading assumes it
     * is non-null.
     */
    private PlayList mPlaylist;
    private ListView listView;

    /**
     * 리스트 아이템을 보여주기 위한 아답터 객체
     */
    private ChannelPlayListItemAdapter<PlayList> adapter;

    private final static String LOG_TAG = "ChannelPlayListItemActivity";
    /**
     * First-page task, kept so onDestroy can cancel it and dismiss its progress dialog.
     */
    private AsyncTask<?, ?, ?> mSearchTask;
    /**
     * Every chained next-page task started so far, so onDestroy can cancel all of them, not just
     * the latest.
     */
    private ArrayList<AsyncTask<?, ?, ?>> mSearchTaskSecond;
    /**
     * Bottom bar with the three action buttons; onItemClick shows it only while at least one row
     * is selected.
     */
    private LinearLayout mMenuContainer;

    private Button mSelectAll, mSelectPlay, mAddFavorite;

    private TimePicker timePicker;
    /**
     * Stop time for the timed-play dialog, seeded with the current time and then overwritten by
     * the time picker.
     */
    private int mHour, mMinute;
    private StopAlarm mStopAlarm;
    private boolean searchByChannelID = false;

    /**
     * Page token shared by both load tasks: each request sends it and stores the token the parser
     * returns, and a null result ends the chain.
     */
    private String mNextToken = null;

    /**
     * Each message starts one next-page task and records it. Going through a Handler means the
     * next page is requested from a fresh message on the main thread rather than from inside the
     * previous task's onPostExecute.
     */
    private final Handler mLoadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Dlog.i("mSearchTaskSecond", "jin start");
            mSearchTaskSecond.add(new SearchTaskSecond().execute());


        }
    };

    /**
     * 리스트 아이템 이미지를 보여주기 위한 로더 객체
     */
    private ImageLoader imageLoader;

    /**
     * Backing list indexed by adapter positions; the play and favorite actions map selected
     * positions to items through it, so it must grow in step with the adapter's own data list.
     */
    private ArrayList<PlayList> mPlayLists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the header keeps its default title, but the load tasks still read
        // mPlaylist.
        mPlaylist = (PlayList)getIntent().getSerializableExtra("playlist");
        if(mPlaylist != null)
            setHeaderTitle(mPlaylist.getmTitle());
        getTitleHeaderBar().getRightViewContainer().setVisibility(View.GONE);
        getTitleHeaderBar().getCenterViewContainer().setPadding(100, 0, 20, 0);
        setContentView(R.layout.playlist_item_multisel);
        mMenuContainer = (LinearLayout) findViewById(R.id.bottom_menu);
        mSelectAll=(Button)findViewById(R.id.select_all);
        mAddFavorite=(Button)findViewById(R.id.add_favorite);
        mSelectPlay=(Button)findViewById(R.id.select_paly);
        mSelectAll.setOnClickListener(this);
        mAddFavorite.setOnClickListener(this);
        mSelectPlay.setOnClickListener(this);
        // The image loader is bound to this activity's lifecycle and handed to the adapter when
        // the first page arrives.
        imageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);

        ((DefaultImageLoadHandler) imageLoader.getImageLoadHandler()).setImageRounded(true, 25);
        // Created before the first task runs so the handler always has a list to add to.
        mSearchTaskSecond = new ArrayList<>();
        // The list view and adapter are only set up in this task's onPostExecute, so they stay
        // null until the first page has loaded.
        mSearchTask = new SearchTask().execute();
        banner=(RelativeLayout) findViewById(R.id.cauly_banner);
        mFacebookBanner=(LinearLayout) findViewById(R.id.facebook_ads_container);
        mAdView = (AdView) findViewById(R.id.adView);
        // The Facebook container starts hidden; only the AdMob banner is requested here.
        mFacebookBanner.setVisibility(View.GONE);
        addAdmobAds();
    }
    RelativeLayout banner;
    private com.facebook.ads.AdView mFacebookAdView;
    LinearLayout mFacebookBanner;
    private AdView mAdView;
    /**
     * Requests an AdMob banner and toggles its visibility on the result, so a failed request
     * leaves no empty space.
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
                // Code to be executed when an ad request fails.
                Dlog.i("Ads", "onAdFailedToLoad");
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Dlog.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Dlog.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Dlog.i("Ads", "onAdClosed");
            }
        });
    }

    /**
     * Builds a Facebook banner of fixed 50dp height inside mFacebookBanner, logs each callback and
     * requests an ad.
     */
    private void addFacebookAds() {
        mFacebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        mFacebookBanner.addView(mFacebookAdView);
        mFacebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Dlog.i("facebook Ads", "onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Dlog.i("facebook Ads", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Dlog.i("facebook Ads", "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Dlog.i("facebook Ads", "onLoggingImpression");
            }
        });
        // Request an ad
        mFacebookAdView.loadAd();

    }
    @Override
    protected void onDestroy() {
        // Cancelling alone would not close the progress dialog, so it is dismissed explicitly.
        if(mSearchTask != null) {
            mSearchTask.cancel(true);
            ((SearchTask) mSearchTask).asyncDialog.dismiss();
        }
        // Dropping pending messages stops the handler from starting another next-page task after
        // destruction.
        mLoadDataHandler.removeCallbacksAndMessages(null);

        // Cancel each chained task; entries are never removed from the list, so completed ones are
        // cancelled too, which has no effect on them.
        if(mSearchTaskSecond != null){
            int size = mSearchTaskSecond.size();
            for(int i =0 ; i< size;i++) {
                if(mSearchTaskSecond.get(i) != null)
                    mSearchTaskSecond.get(i).cancel(true);
            }

        }
        // Destroying and nulling the loader releases it together with the activity.
        if(imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }

        mNextToken = null;
        super.onDestroy();
    }

    /**
     * Toggles the tapped row in the adapter's own selection set, which the action buttons read,
     * then shows or hides the menu from the new count.
     */
    @Override
    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
        adapter.toggleSelection(position);
        Dlog.i(LOG_TAG, "position : "+position);
        if(adapter.getSelectedItemCount() > 0 )
            mMenuContainer.setVisibility(View.VISIBLE);
        else
            mMenuContainer.setVisibility(View.GONE);
        Dlog.i(LOG_TAG, "count : " + adapter.getSelectedItemCount());
        Dlog.i(LOG_TAG, "count : " + listView.getCheckedItemCount());
    }

    /**
     * Dispatches the bottom-bar buttons; all of them act on the adapter's selected positions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_paly:
            {
                // Builds the video-ID list in selection order; for example, positions [3, 0] give
                // the IDs of items 3 and 0 in that order.
                ArrayList<String> videoIDlist =  new ArrayList<>();
                ArrayList<Integer>selectedItem = adapter.getSelectedItems();
                int size = selectedItem.size();
                if(size > 0){
                    for(int i = 0; i < size; i++){
                        int idx = selectedItem.get(i);
                        videoIDlist.add(i,mPlayLists.get(idx).getmID());
                    }

                    // With the time setting on, playback starts from the stop-time dialog instead
                    // of directly.
                    if(GlobalSetting.getTimeSet(this))
                        showStopTimeSetDialog(v.getContext(), videoIDlist);
                    else{
                        Intent intent = new Intent(this, PlayActivity.class);
                        intent.putExtra("playmode", "playlist");
                        intent.putExtra("videolist", videoIDlist);
                        startActivity(intent);
                    }
                }

            }
            break;
            case R.id.select_all:
                // Marks every row in the adapter and in the ListView's checked state so both stay
                // in agreement.
                adapter.selectAll(listView.getCount());
                for (int i = 0; i < listView.getCount(); i++) {
                    listView.setItemChecked(i, true);
                }
                break;
            case R.id.add_favorite:
                DbFavoriteList dblist = new DbFavoriteList(this);
                dblist.open();
                ArrayList<Integer>selectedItems = adapter.getSelectedItems();

                int listSize = selectedItems.size();
                // Existing row count, checked together with the selection so the cap covers the
                // whole table.
                long favoriteCount =  dblist.getCount();
                // All-or-nothing: if a cap of 50 held 48 rows and 5 were selected, 53 > 50, so
                // nothing is inserted and the warning shows the 2 free places.
                if(listSize+favoriteCount <= GlobalValue.FAVORITE_LIST_MAX) {

                    for (int i = 0; i < listSize; i++) {
                        FavoriteList favorite = new FavoriteList();
                        int idx = selectedItems.get(i);
                        favorite.setVideo_id(mPlayLists.get(idx).getmID());
                        favorite.setTitle(mPlayLists.get(idx).getmTitle());
                        favorite.setDescription(mPlayLists.get(idx).getmDescription());
                        favorite.setImg_url(mPlayLists.get(idx).getmImgUrl());
                        favorite.setReservedStr(mPlayLists.get(idx).getmDuration());
                        dblist.addResult(favorite);

                    }
                    UIUtils.makeSnackBar(v, getString(R.string.btn_add_favorite_done), UIUtils.SNACKBAR_INFO);

                }else{

                    long diff = GlobalValue.FAVORITE_LIST_MAX - favoriteCount;

                    // A full table gets a plain refusal; otherwise the message is formatted with
                    // the number of free places.
                    if(diff == 0)
                        UIUtils.makeSnackBar(v, getString(R.string.btn_dont_add_favorite_explane), UIUtils.SNACKBAR_WARNING);
                    else
                        UIUtils.makeSnackBar(v, String.format(getResources().getString(R.string.btn_add_favorite_explane), diff), UIUtils.SNACKBAR_WARNING);
                }
                // The database is closed on both branches after the insert or the warning.
                dblist.close();

                break;
        }
    }

    /**
     * Shows a non-cancelable dialog that picks either a duration from a spinner or a clock time
     * from the picker, then starts timed playback of the given IDs.
     */
    private void showStopTimeSetDialog(Context context, final ArrayList<String> list) {
        final ViewHolder holder = new ViewHolder(R.layout.dialog_stoptime_content);
        Calendar cal = Calendar.getInstance();
        // Defaults come from the current time, so confirming without touching the picker uses the
        // moment the dialog opened.
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // The spinner's visibility is the only record of which mode the user picked;
                // confirm reads it back.
                Spinner local_spinner = (Spinner) dialog.findViewById(R.id.spinner);
                EditText edit_pwd= (EditText) dialog.findViewById(R.id.diag_pwd);
                Context context = view.getContext();

                switch (view.getId()) {
                    // Duration mode: fill the spinner from the time_list array and hide the
                    // picker.
                    case R.id.use_time:{
                        local_spinner.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.time_list) );
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        local_spinner.setAdapter(adapter);
                        timePicker.setVisibility(View.GONE);
                    }break;
                    case R.id.dest_time:
                        local_spinner.setVisibility(View.GONE);
                        timePicker.setVisibility(View.VISIBLE);
                        break;
                    // Confirm builds the StopAlarm from the chosen mode and forwards its hour and
                    // minute to the player.
                    case R.id.footer_confirm_button:

                        dialog.dismiss();
                        if(local_spinner.getVisibility() == View.VISIBLE){
                            int local_minutes_idx= local_spinner.getSelectedItemPosition();
                            // Spinner index 6 maps to 90 minutes; any other index i gives (i + 1)
                            // * 10, so index 0 is 10 and index 5 is 60.
                            int local_minutes = 90;
                            if(local_minutes_idx == 6)
                                local_minutes= 90;
                            else
                                local_minutes=(local_minutes_idx+1) * 10;

                            mStopAlarm = new StopAlarm(context, local_minutes);
                        }else
                            mStopAlarm = new StopAlarm(context, mHour,  mMinute);

                        Intent intent = new Intent(context, PlayActivity.class);
                        intent.putExtra("playmode", "playlist");
                        intent.putExtra("videolist",list);
                        intent.putExtra("hour",  mStopAlarm.getmHour());
                        intent.putExtra("minute", mStopAlarm.getmMinute());
                        String parentalPwd = edit_pwd.getText().toString();
                        // A blank or whitespace-only entry falls back to a fixed default password.
                        if(parentalPwd == null || parentalPwd.trim().length() == 0){
                            parentalPwd = "0000";
                        }

                        intent.putExtra("pwd", parentalPwd);
                        context.startActivity(intent);
                        break;
                    case R.id.footer_cancel_button:
                        dialog.dismiss();

                        break;
                    // Close plays the list right away, with no stop time or password extras.
                    case R.id.footer_close_button:
                        dialog.dismiss();
                        Intent intent_play = new Intent(context, PlayActivity.class);
                        intent_play.putExtra("playmode", "playlist");
                        intent_play.putExtra("videolist", list);
                        context.startActivity(intent_play);
                }
            }
        };
        OnItemClickListener itemClickListener = new OnItemClickListener() {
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
        // Footer clicks route to clickListener; the empty item, dismiss and cancel listeners add
        // no behavior.
        DialogPlus dialog = DialogPlus.newDialog(context)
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

        // The picker is looked up only after show(), and clickListener reads this field, so it is
        // assigned before any button can be pressed.
        timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // Keeps the latest picker value for the destination-time branch on confirm.
                mHour = hourOfDay;
                mMinute = minute;
            }
        });

    }

    /**
     * Loads one follow-up page on a worker thread, appends it on the main thread and asks the
     * handler for another page while a token remains.
     */
    private class SearchTaskSecond extends AsyncTask<Void, Void, Void> {
        JsonParsing parser;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected Void doInBackground(Void... params) {
            // A fresh parser per run, so getData() reflects only this page.
            parser = new JsonParsing();
            try {

                Dlog.i("mSearchTaskSecond", "jin parsePlayListItem");
                // Overwrites the shared token with the one for the next page, or null after the
                // last page or a page that cannot be read. That null stops the chain in onPostExecute.
                mNextToken =  parser.parsePlayListItem(YouTube.getPlayListItem(mNextToken, mPlaylist.getmID(), "5"));
            } catch (JSONException e) {
                e.printStackTrace();
                mNextToken = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // A page that produced no data still refreshes the list and may continue the chain if
            // a token was set.
            if(parser.getData() != null) {
                // Both lists receive the same items in the same order, keeping positions aligned
                // for the action buttons.
                mPlayLists.addAll(parser.getData().getPlayList());
                adapter.getDataList().addAll(parser.getData().getPlayList());
            }

            adapter.notifyDataSetChanged();

            // No message is sent once the token is null, which ends loading.
            if(mNextToken != null) {
                mLoadDataHandler.sendMessage(mLoadDataHandler.obtainMessage());
            }

        }

    }



    /**
     * Loads the first page behind a blocking progress dialog, then wires up the list view, adapter
     * and multi-choice mode.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        JsonParsing parser;
        /**
         * Created with the task, so onDestroy can reach it through the mSearchTask reference.
         */
        ProgressDialog asyncDialog = new ProgressDialog(ChannelPlayListItemActivity.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits for the first page or leaves the screen.
            asyncDialog.setCancelable(false);
            asyncDialog.setMessage(getString(R.string.string_loading));
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            parser = new JsonParsing();
            try {

                // The token is still null on this first call; the request sends "10" where
                // follow-up pages send "5".
                mNextToken =  parser.parsePlayListItem(YouTube.getPlayListItem(mNextToken, mPlaylist.getmID(), "10"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog closes before the list is built, whether or not parsing succeeded.
            asyncDialog.dismiss();

            listView = (ListView)mContentContainer.findViewById(R.id.load_small_image_list_view);
            adapter = new ChannelPlayListItemAdapter<PlayList>();
            adapter.setViewHolderClass(this, PlayListItemViewHolder.class, imageLoader);

            // mPlayLists becomes the parser's list itself, while the adapter gets a copy of its
            // items, so later pages are added to both.
            if(parser.getData() != null) {
                mPlayLists = parser.getData().getPlayList();
                adapter.getDataList().addAll(mPlayLists);
            }

            listView.setAdapter(adapter);
            // Multiple-choice mode lets select_all mark rows through setItemChecked.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(ChannelPlayListItemActivity.this);
            adapter.notifyDataSetChanged();

            // Starts the next-page chain only when the first response carried a token.
            if(mNextToken != null)
                mLoadDataHandler.sendMessage(mLoadDataHandler.obtainMessage());

        }

    }



}
