/*
 * Shows one PlayList entry in a row and launches playback from its play button. createView
 * inflates the row once and keeps its views. showData sets image, title and duration, keeps the
 * entry and attaches a click handler. The handler gates playback on connectivity: on mobile data
 * it needs the user's data-use setting and otherwise points to settings; when disconnected it
 * shows a notice; in any other state it starts PlayActivity with the entry attached.
 */
package com.obravik.kidsvideo.cubesdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obravik.kidsvideo.PlayActivity;
import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.SettingsActivity;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.NetworkUtil;
import com.obravik.kidsvideo.vo.PlayList;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class PlayListItemViewHolder extends ViewHolderBase<PlayList> {

    private CubeImageView mImageView;
    private TextView mTitle;
    private ImageButton mPlayBtn;
    private ImageLoader mImageLoader;
    private TextView mDuration;
    /**
     * Points at the entry passed to the latest showData; the listener reads it at click time, so a
     * reused row plays its current entry rather than an earlier one.
     */
    private PlayList mPlaylist;

    public PlayListItemViewHolder (ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.youtube_playlist_item, null);

        mImageView = (CubeImageView) view.findViewById(R.id.playlist_item_image_view);
        mTitle = (TextView)view.findViewById(R.id.tv_title);
        mPlayBtn = (ImageButton)view.findViewById(R.id.video_play);
        // Keeping the button out of focus leaves item clicks on the list row working.
        mPlayBtn.setFocusable(false);
        mDuration = (TextView)view.findViewById(R.id.tv_duration);

        return view;
    }

    @Override
    public void showData(int i, PlayList data) {
        mImageView.loadImage(mImageLoader, data.getmImgUrl(), ImageSize.sSmallImageReuseInfo);
        mTitle.setText(data.getmTitle());
        mDuration.setText(data.getmDuration());

        // Keeps a reference to the bound object itself, not a copy; the intent extra is built from
        // it only when the button is clicked.
        mPlaylist =data;

        // A fresh listener replaces whatever listener the reused view carried from its previous
        // entry.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                // Bit test: true when the status returned by NetworkUtil contains all bits of
                // TYPE_MOBILE, even if other bits are also set.
                if ((NetworkUtil.getConnectivityStatus(context) & NetworkUtil.TYPE_MOBILE) == NetworkUtil.TYPE_MOBILE) {
                    // mobile Network
                    if (!GlobalSetting.getUseDataNetwork(context)){
                        // The data-use setting is off, so the user can only go to SettingsActivity
                        // or close; playback is not started. The dialog cannot be dismissed by
                        // back press or an outside touch.
                        new AlertDialog.Builder(
                                new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                                .setTitle(R.string.network_setting_title)
                                .setMessage(R.string.network_setting_info)
                                .setPositiveButton(R.string.btn_go_setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Go To setting Activity
                                        Intent settingsIntent = new Intent(context, SettingsActivity.class);
                                        context.startActivity(settingsIntent);
                                    }
                                })
                                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                    // Empty handler: the cancel button only closes the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // go PlayActivicty
                        Intent intent = new Intent(context, PlayActivity.class);
                        // Playback is launched in video mode with the entry itself under the
                        // playlistitem key.
                        intent.putExtra("playmode", "video");
                        intent.putExtra("playlistitem", mPlaylist);
                        context.startActivity(intent);
                    }
                } else {
                    // Wifi or no network
                    if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        new AlertDialog.Builder(
                                new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                                .setTitle(R.string.network_disconnected_dialog_title)
                                .setMessage(R.string.network_disconnected)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    // The confirm button just dismisses the notice; the user has
                                    // to tap play again once connected.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // go PlayActivicty
                        Intent intent = new Intent(context, PlayActivity.class);
                        intent.putExtra("playmode", "video");
                        intent.putExtra("playlistitem", mPlaylist);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
