/*
 * Binds each PlayList item to a list row that shows a thumbnail, a title, an optional description
 * and a play button, and decides what pressing play does. The list adapter calls createView once
 * to inflate the row and cache its child views. It then calls showData for every position the
 * holder is reused for, which fills those views and installs a new play listener. That listener
 * checks the connection and the settings in a fixed order, and either shows a warning dialog,
 * opens PlayActivity directly, or first opens the stop-time dialog. The stop-time dialog and its
 * listeners share the mHour, mMinute and timePicker fields with this holder.
 */
package com.obravik.kidsvideo.cubesdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obravik.kidsvideo.PlayActivity;
import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.SettingsActivity;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.NetworkUtil;
import com.obravik.kidsvideo.util.StopAlarm;
import com.obravik.kidsvideo.vo.PlayList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.Calendar;

/**
 * A holder's cached views are reused for many positions, so everything that depends on the item is
 * reset in showData rather than in createView.
 */
public class PlayListViewHolder extends ViewHolderBase<PlayList> {

    /**
     * Loader supplied by the adapter's owner and passed unchanged to every thumbnail load in
     * showData.
     */
    private ImageLoader mImageLoader;
    private CubeImageView mImageView;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mLastupdate;
    private ImageButton mPlayBtn;
    private PlayList mData;
    private Context mContext;
    private StopAlarm mStopAlarm;
    /**
     * Found only after the stop-time dialog is shown; the dialog's click listener switches its
     * visibility against the spinner's.
     */
    private TimePicker timePicker;
    /**
     * Stop time chosen in the dialog. It is set to the current time when the dialog opens and
     * updated by the picker's listener, and it is read on confirm only when the spinner is hidden.
     */
    private int mHour;
    private int mMinute;

    public PlayListViewHolder(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // With a null parent, the layout attributes of the row's root element are not applied from
        // a parent, and the adapter attaches the view itself.
        final View view = layoutInflater.inflate(R.layout.youtube_playlist, null);
        mImageView = (CubeImageView) view.findViewById(R.id.playlist_item_image_view);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mDesc= (TextView) view.findViewById(R.id.tv_description);
        mPlayBtn = (ImageButton) view.findViewById(R.id.list_play);
        // A focusable child inside a list row keeps the row from getting item clicks, so the
        // button is made non-focusable to leave row selection working.
        mPlayBtn.setFocusable(false);
        return view;
    }

    @Override
    public void showData(int position, final PlayList itemData) {
        // Uses the small-image reuse settings so that thumbnails of rows scrolled away can be
        // recycled for new ones.
        mImageView.loadImage(mImageLoader, itemData.getmImgUrl(), ImageSize.sSmallImageReuseInfo);

        mTitle.setText(itemData.getmTitle());
        mData = itemData;

        // An empty description hides the view, and any other shows it again, since a recycled
        // holder may have hidden it for an earlier row.
        if ( itemData.getmDescription().length() == 0) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(itemData.getmDescription());
        }

        // The listener is replaced on every bind and captures this call's itemData, so a recycled
        // row always launches the playlist it currently shows.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Context context  = view.getContext();
                final int status = NetworkUtil.getConnectivityStatus(context);
                // Checks in order: a mobile connection while data use is off (the bit test also
                // matches a status that has the mobile flag among others), then no connection,
                // then the stop-time setting, and otherwise plays at once.
                if ( (status & NetworkUtil.TYPE_MOBILE) == NetworkUtil.TYPE_MOBILE
                        && GlobalSetting.getUseDataNetwork(context) == false ) {
                    new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(R.string.network_setting_title)
                            .setMessage(R.string.network_setting_info)
                            // Set the action buttons
                            .setPositiveButton(R.string.btn_go_setting, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the settings screen so the user can allow mobile data;
                                    // nothing is played from this branch.
                                    Intent settingsIntent = new Intent(context,SettingsActivity.class);
                                    context.startActivity(settingsIntent);
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setCancelable(false)
                            .show();


                } else if ( NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    // No Network connection
                    new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(R.string.network_disconnected_dialog_title)
                            .setMessage(R.string.network_disconnected)
                                    // Set the action buttons
                            .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button

                                }
                            })
                            .setCancelable(false)
                            .show();

                } else if ( GlobalSetting.getTimeSet(context) ) {
                    // With the stop-time setting on, playback starts only from the dialog's
                    // confirm or close button, not from here.
                    showStopTimeSetDialog(view.getContext(), itemData.getmID() );
                } else {
                    // Plain playback: only the mode and the playlist id are sent, with no stop
                    // time or password.
                    Intent intent =new Intent(context, PlayActivity.class);
                    intent.putExtra("playmode", "youtubeplaylist");
                    intent.putExtra("playlistid", itemData.getmID());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void showStopTimeSetDialog(final Context context, final String itemID) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Both views are looked up from the dialog on each click, because the listener is
                // built before the dialog content exists.
                Spinner spinner = (Spinner)dialog.findViewById(R.id.spinner);
                final EditText passwordText = (EditText) dialog.findViewById(R.id.diag_pwd);
                final Context context = view.getContext();
                switch (view.getId()) {
                    case R.id.footer_confirm_button:
                        dialog.dismiss();
                        // Spinner visible means a duration was chosen; hidden means the time
                        // picker was in use and its hour and minute are used instead.
                        if ( spinner.getVisibility() == View.VISIBLE ) {
                            // Spinner entries are 10-minute steps, the last one is 90 minutes
                            int selected = spinner.getSelectedItemPosition();
                            int minutes;
                            // Example: position 2 gives (2 + 1) * 10 = 30 minutes, position 5
                            // gives 60, and position 6 gives 90 rather than 70.
                            if ( selected == 6 ) {
                                minutes = 90;
                            } else {
                                minutes = (selected + 1) * 10;
                            }
                            mStopAlarm = new StopAlarm(context, minutes);
                        } else {
                            mStopAlarm = new StopAlarm(context, mHour, mMinute);
                        }

                        Intent intent = new Intent(context, PlayActivity.class);
                        intent.putExtra("playmode", "youtubeplaylist");
                        intent.putExtra("playlistid", itemID);
                        // The extras come back from StopAlarm rather than from the dialog, so both
                        // modes hand PlayActivity an hour and a minute.
                        intent.putExtra("hour", mStopAlarm.getmHour());
                        intent.putExtra("minute", mStopAlarm.getmMinute());
                        String pwd = passwordText.getText().toString();
                        // An empty or whitespace-only entry is sent as "0000", so PlayActivity
                        // always gets a non-blank password.
                        if ( pwd == null || pwd.trim().length() == 0) pwd = "0000";
                        intent.putExtra("pwd", pwd);

                        context.startActivity(intent);
                        break;
                    case R.id.footer_cancel_button:
                        dialog.dismiss();
                        break;
                    // Close still plays the playlist, but without hour, minute or password extras,
                    // so no stop time is passed on.
                    case R.id.footer_close_button:
                        dialog.dismiss();
                        Intent intent2 = new Intent(context, PlayActivity.class);
                        intent2.putExtra("playmode", "youtubeplaylist");
                        intent2.putExtra("playlistid", itemID);
                        context.startActivity(intent2);
                        break;
                    case R.id.dest_time:
                        // Switches to absolute-time mode; the picker already holds the current
                        // time or the user's last change.
                        spinner.setVisibility(View.GONE);
                        timePicker.setVisibility(View.VISIBLE);
                        break;
                    case R.id.use_time:
                        spinner.setVisibility(View.VISIBLE);

                        // A new adapter over the time_list array is set on each press, so the
                        // selection goes back to the first entry (10 minutes).
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                                context.getResources().getStringArray(R.array.time_list));

                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        timePicker.setVisibility(View.GONE);

                        break;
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

        ViewHolder holder = new ViewHolder(R.layout.dialog_stoptime_content);
        // Set current time
        Calendar calendar = Calendar.getInstance();
        // Defaults the stop time to now, so confirming in picker mode without touching the picker
        // gives the current hour and minute.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Cancelable is off, so the footer buttons handled in clickListener are what close the
        // dialog.
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setFooter(R.layout.dialog_stoptime_footer)
                .setCancelable(false)
                .setGravity(Gravity.TOP)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(itemClickListener)
                .setOnDismissListener(dismissListener)
                .setExpanded(false)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height that your dialog should have
                .setOnCancelListener(cancelListener)
                .setOverlayBackgroundResource(R.color.black_overlay)
                .setContentBackgroundResource(R.drawable.corner_background)
                .setOutMostMargin(0, 0, 0, 0)
                .create();
        dialogPlus.show();

        // Get TimePicker pointer
        timePicker = (TimePicker) dialogPlus.findViewById(R.id.timePicker);
        // Keeps mHour and mMinute in step with the picker, because the click listener reads the
        // fields and never the picker itself.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
            }
        });

    }

}
