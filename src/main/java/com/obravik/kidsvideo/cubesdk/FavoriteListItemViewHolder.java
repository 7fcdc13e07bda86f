/*
 * Binds one FavoriteList row to a list item view and starts playback from its play button.
 * createView inflates the row and caches its views. showData fills in the image, the title and the
 * reserved string shown as duration, converts the favourite into a PlayList and installs a click
 * listener. On click the listener checks connectivity. On mobile data it plays only when the user
 * setting allows data use and otherwise offers a settings dialog; with no connection it shows a
 * notice; in any other state it opens PlayActivity with the PlayList as an extra.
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
import com.obravik.kidsvideo.db.FavoriteList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.NetworkUtil;
import com.obravik.kidsvideo.vo.PlayList;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class FavoriteListItemViewHolder extends ViewHolderBase<FavoriteList> {

    private CubeImageView mImageView;
    private TextView mTitle;
    private ImageButton mPlayBtn;
    private ImageLoader mImageLoader;
    private TextView mDuration;
    /**
     * Rebuilt on each showData; the click listener reads this field when clicked, so it plays the
     * item most recently bound to this holder.
     */
    private PlayList mPlaylist;

    public FavoriteListItemViewHolder (ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.youtube_playlist_item, null);

        mImageView = (CubeImageView) view.findViewById(R.id.playlist_item_image_view);
        mTitle = (TextView)view.findViewById(R.id.tv_title);
        mPlayBtn = (ImageButton)view.findViewById(R.id.video_play);
        // A non-focusable button lets the list row itself keep receiving item clicks.
        mPlayBtn.setFocusable(false);
        mDuration = (TextView)view.findViewById(R.id.tv_duration);

        return view;
    }

    @Override
    public void showData(int i, FavoriteList data) {
        mImageView.loadImage(mImageLoader, data.getImg_url(), ImageSize.sSmallImageReuseInfo);
        mTitle.setText(data.getTitle());
        mDuration.setText(data.getReservedStr());

        // PlayActivity is handed a PlayList, so the favourite's id, title, description and image
        // URL are copied into one here.
        mPlaylist = new PlayList(
                data.video_id,
                data.title,
                data.description,
                data.img_url
        );

        // Each showData installs a new listener, which replaces the one left from the row this
        // view showed before.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                // Treats the status as bit flags: the branch is taken when every bit of
                // TYPE_MOBILE is set in the value NetworkUtil returns.
                if ((NetworkUtil.getConnectivityStatus(context) & NetworkUtil.TYPE_MOBILE) == NetworkUtil.TYPE_MOBILE) {
                    // mobile Network
                    if (!GlobalSetting.getUseDataNetwork(context)){
                        // Data use is turned off in the settings, so this dialog either opens
                        // SettingsActivity or just closes; it never starts playback. Because it is
                        // not cancelable, back press or an outside touch cannot dismiss it, and
                        // the user must pick a button.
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
                                    // Empty handler: the button only closes the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setCancelable(false)
                        .show();
                    } else {
                        // go PlayActivicty
                        Intent intent = new Intent(context, PlayActivity.class);
                        // These are the same two extras the other playback branch sends: mode
                        // video and the PlayList under playlistitem.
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
                                    // The confirm button only closes the notice; nothing is
                                    // retried and no playback starts.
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
