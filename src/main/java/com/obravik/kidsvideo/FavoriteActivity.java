/*
 * Lists the user's favourite videos, read from a local database on a background task, and lets the
 * user pick several of them to delete or to play as one playlist. SearchTask fills mPlayLists and
 * the adapter. onItemClick, onClick and the stop-time dialog then all use the adapter's selected
 * positions to index those lists, so the lists must stay in step. Playing starts PlayActivity with
 * the chosen video ids. When the time setting is on, a stop-time dialog runs first and adds a stop
 * hour, minute and password to the intent. An AdMob banner is requested on creation and shown only
 * once an ad arrives.
 */
package com.obravik.kidsvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.obravik.kidsvideo.cubesdk.FavoriteListItemViewHolder;
import com.obravik.kidsvideo.db.DbFavoriteList;
import com.obravik.kidsvideo.db.FavoriteList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.setting.GlobalValue;
import com.obravik.kidsvideo.util.AdsUtil;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.StopAlarm;
import com.obravik.kidsvideo.util.UIUtils;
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

public class FavoriteActivity extends DemoTitleBaseActivity implements View.OnClickListener,  AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "FavoriteActivity";
    /**
     * Bottom bar holding the select-all, remove and play buttons; onItemClick shows it while any
     * row is selected and hides it when none is.
     */
    private LinearLayout mMenuContainer;
    /**
     * Set by the stop-time dialog's confirm button; its hour and minute are copied into the
     * PlayActivity intent.
     */
    private StopAlarm mStopAlarm;
    private ListView listView;
    /**
     * Kept so onDestroy can cancel the load and reach the task's progress dialog.
     */
    private AsyncTask<?, ?, ?> mSearchTask;
    /**
     * Stays null until SearchTask.onPostExecute runs; its selection is what every button handler
     * reads.
     */
    private ChannelPlayListItemAdapter<FavoriteList> adapter;
    /**
     * The list the task loaded; onClick reads video ids from it by selected position, so a removal
     * must happen here and in the adapter's data list together.
     */
    private ArrayList<FavoriteList> mPlayLists;
    private ImageLoader imageLoader;
    private Button mSelectAll, mRemoveFavorite, mSelectPlay;
    private FavoriteList mPlaylist;
    //stop time
    private TimePicker timePicker;
    /**
     * Stop clock time for the dialog: seeded with the current time when the dialog opens and
     * overwritten on every change of the time picker.
     */
    private int mHour,mMinute;
    RelativeLayout banner;
    private AdView mAdView;
    /**
     * Facebook banner container, hidden in onCreate.
     */
    LinearLayout mFacebookBanner;
    private com.facebook.ads.AdView mFacebookAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderTitle(getString(R.string.title_favorite));
        getTitleHeaderBar().getRightViewContainer().setVisibility(View.GONE);

        setContentView(R.layout.favoritelist_item_multisel);

        mMenuContainer = (LinearLayout) findViewById(R.id.bottom_menu);
        mSelectAll = (Button) findViewById(R.id.select_all);
        mRemoveFavorite = (Button) findViewById(R.id.remove_favorite);
        mSelectPlay = (Button) findViewById(R.id.select_paly);

        mSelectAll.setOnClickListener(this);
        mRemoveFavorite.setOnClickListener(this);
        mSelectPlay.setOnClickListener(this);

        // Created before SearchTask runs because onPostExecute hands this loader to the adapter
        // for row images; its handler rounds loaded images with a radius of 25.
        imageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);
        ((DefaultImageLoadHandler) imageLoader.getImageLoadHandler()).setImageRounded(true, 25);

        // Loading starts at once; the list view and adapter exist only after it finishes, and
        // onDestroy cancels it if it is still running.
        mSearchTask = new SearchTask().execute();


        //Ads
        banner = (RelativeLayout)findViewById(R.id.cauly_banner);
        mFacebookBanner = (LinearLayout)findViewById(R.id.facebook_ads_container);
        mAdView = (AdView) findViewById(R.id.adView);

        // Only the AdMob banner is used here, so the Facebook container is hidden.
        mFacebookBanner.setVisibility(View.GONE);

        addAdmobAds();
    }

    /**
     * Requests a banner and makes the view visible only once an ad has loaded, hiding it again if
     * loading fails; the remaining callbacks only log.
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
     * Builds a Facebook banner of the 50-high size inside mFacebookBanner and starts loading it;
     * each callback only logs.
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
        // Cancels a running load and dismisses its progress dialog so the dialog does not outlive
        // the activity, then destroys the image loader and nulls it so it is not used again.
        if (mSearchTask != null) {
            mSearchTask.cancel(true);
            ((SearchTask) mSearchTask).asyncDialog.dismiss();
        }
        if (imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }

        super.onDestroy();
    }

    /**
     * Loads favourites off the UI thread: the progress dialog opens before the read, the database
     * query runs in the background, and the list view is wired up afterwards on the UI thread.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        ArrayList<FavoriteList> list;

        /**
         * Created with the task so onDestroy can dismiss it through the task reference.
         */
        ProgressDialog asyncDialog = new ProgressDialog(FavoriteActivity.this);

        protected void onPreExecute() {
            //shows the progress
            asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            asyncDialog.setCancelable(false);
            asyncDialog.setMessage(getString(R.string.string_loading));
            asyncDialog.show();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... unused) {
            DbFavoriteList db = new DbFavoriteList(FavoriteActivity.this);
            db.open();
            // The third argument caps the query at FAVORITE_LIST_MAX rows; any further favorites
            // are not shown.
            list = (ArrayList<FavoriteList>) db.getResults(null, null, String.valueOf(GlobalValue.FAVORITE_LIST_MAX));
            db.close();

            return null;
        }

        protected void onPostExecute(Void unused) {
            // handle the data in your UI thread by showing it in a ListView for example
            asyncDialog.dismiss();
            // The list view is looked up inside mContentContainer rather than through the
            // activity's own findViewById.
            listView = (ListView) mContentContainer.findViewById(R.id.load_small_image_list_view);
            adapter = new ChannelPlayListItemAdapter<>();
            adapter.setViewHolderClass(this, FavoriteListItemViewHolder.class, imageLoader);
            // mPlayLists keeps the loaded list itself, while the adapter's data list receives the
            // same entries through addAll.
            mPlayLists = list;
            adapter.getDataList().addAll(list);
            listView.setAdapter(adapter);
            // Multiple choice lets the list view track checked rows alongside the adapter's own
            // selection, which is what the handlers read.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(FavoriteActivity.this);
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Each tap flips that row in the adapter's selection, and the bottom menu is visible exactly
     * while at least one row is selected. For example, selecting rows 2 and 5 and then tapping 5
     * again leaves one row selected, so the menu stays.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.remove_favorite: {
                // Each selected favourite is deleted from the database by video id and dropped
                // from both in-memory lists, all within one open database session.
                DbFavoriteList db = new DbFavoriteList(this);
                db.open();
                ArrayList<Integer> selection = adapter.getSelectedItems();
                // Walks the selection from its end. When positions are listed in ascending order,
                // each removal is above the ones still to come and does not shift them: with rows
                // 1 and 3 selected, row 3 goes first and row 1 is still at index 1.
                for (int i = selection.size() - 1; i >= 0; i--) {
                    int selectedItemPosition = selection.get(i);
                    // The row leaves mPlayLists and the adapter's copy alike, so both keep
                    // indexing the same favourites.
                    db.delete(mPlayLists.get(selectedItemPosition).getVideo_id());
                    adapter.getDataList().remove(selectedItemPosition);
                    mPlayLists.remove(selectedItemPosition);
                }
                db.close();
                // Both selection records are cleared because the old positions no longer match the
                // shortened lists; the menu then hides since nothing is selected.
                adapter.clearSelections();
                listView.clearChoices();
                adapter.notifyDataSetChanged();
                mMenuContainer.setVisibility(View.GONE);

                UIUtils.makeSnackBar(view, getString(R.string.btn_remove_favorite_done), UIUtils.SNACKBAR_INFO);
                break;
            }

            case R.id.select_all:
                // Marks every row selected in the adapter and checked in the list view, keeping
                // both selection records alike.
                adapter.selectAll(listView.getCount());
                for (int i = 0; i < listView.getCount(); i++) {
                    listView.setItemChecked(i, true);
                }
                break;

            case R.id.select_paly: {
                // Collects the video ids of the selected rows in selection order; nothing happens
                // when the selection is empty.
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<Integer> selection = adapter.getSelectedItems();
                int size = selection.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        int selectedItemPosition = selection.get(i);
                        list.add(i, mPlayLists.get(selectedItemPosition).getVideo_id());
                    }
                    // With the time setting on, the stop-time dialog decides how PlayActivity
                    // starts; otherwise playback starts at once with only the play mode and the id
                    // list.
                    if (GlobalSetting.getTimeSet(this)) {
                        showStopTimeSetDialog(view.getContext(), list);
                    } else {
                        Intent intent = new Intent(this, PlayActivity.class);
                        intent.putExtra("playmode", "playlist");
                        intent.putExtra("videolist", list);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows a dialog to pick when playback should stop, either as a duration from a spinner or as
     * a clock time from a time picker, and starts PlayActivity from its footer buttons. mHour and
     * mMinute start at the current time, so confirming without touching the picker hands that
     * opening time to StopAlarm.
     */
    private void showStopTimeSetDialog(Context context, final ArrayList<String> list) {
        ViewHolder holder = new ViewHolder(R.layout.dialog_stoptime_content);
        final Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        DialogPlus dialogTime = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setFooter(R.layout.dialog_stoptime_footer)
                .setCancelable(false)
                .setGravity(Gravity.TOP)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {
                        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
                        final EditText pwd_edit = (EditText) dialog.findViewById(R.id.diag_pwd);
                        final Context context = view.getContext();
                        switch (view.getId()) {
                            case R.id.footer_confirm_button:
                                dialog.dismiss();
                                // A visible spinner means duration mode; otherwise the picked
                                // clock time is used. Positions 0 to 5 give 10 to 60 minutes in
                                // steps of 10 and position 6 gives 90, so position 2 yields
                                // (2+1)*10 = 30 minutes.
                                if (spinner.getVisibility() == View.VISIBLE) {
                                    int position = spinner.getSelectedItemPosition();
                                    int minute;
                                    if ((position + 1) == 7) {
                                        minute = 90;
                                    } else {
                                        minute = (position + 1) * 10;
                                    }
                                    mStopAlarm = new StopAlarm(context, minute);
                                } else {
                                    mStopAlarm = new StopAlarm(context, mHour, mMinute);
                                }
                                Intent intent = new Intent(context, PlayActivity.class);
                                intent.putExtra("playmode", "playlist");
                                intent.putExtra("videolist", list);
                                intent.putExtra("hour", mStopAlarm.getmHour());
                                intent.putExtra("minute", mStopAlarm.getmMinute());
                                String pwdString = pwd_edit.getText().toString();
                                // A blank or whitespace-only password falls back to "0000" before
                                // it goes into the intent.
                                if (pwdString == null || pwdString.trim().length() == 0) pwdString = "0000";
                                intent.putExtra("pwd", pwdString);
                                context.startActivity(intent);
                                break;

                            case R.id.footer_cancel_button:
                                // Cancel only closes the dialog; nothing is played.
                                dialog.dismiss();

                                break;

                            case R.id.footer_close_button: {
                                // Close starts the playlist without a stop time or password.
                                dialog.dismiss();
                                Intent intent1 = new Intent(context, PlayActivity.class);
                                intent1.putExtra("playmode", "playlist");
                                intent1.putExtra("videolist", list);
                                context.startActivity(intent1);
                                break;
                            }

                            case R.id.dest_time: {
                                // Switches to clock-time mode. timePicker is assigned right after
                                // show(), so it is already set when any footer click arrives.
                                spinner.setVisibility(View.GONE);
                                timePicker.setVisibility(View.VISIBLE);
                                break;
                            }

                            case R.id.use_time: {
                                // Switches to duration mode, refilling the spinner from the
                                // time_list array each time this button is pressed.
                                spinner.setVisibility(View.VISIBLE);
                                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context,
                                        android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.time_list));
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spinnerAdapter);
                                timePicker.setVisibility(View.GONE);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setExpanded(false)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {

                    }
                })
                .setOverlayBackgroundResource(R.color.black_overlay)
                .setContentBackgroundResource(R.drawable.corner_background)
                .setOutMostMargin(0, 0, 0, 0)
                .create();
        // The picker is fetched only after show(); its listener keeps mHour and mMinute at the
        // latest picked time for the confirm button.
        dialogTime.show();
        timePicker = (TimePicker)dialogTime.findViewById(R.id.timePicker);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                mHour = hour;
                mMinute = minute;
            }
        });
    }
}
