/*
 * Binds one AllVideoList entry to a list cell. createView inflates the row once and keeps its
 * image and title views in fields. showData is then called for each item shown and loads the
 * entry's image through the shared ImageLoader and sets its title.
 */
package com.obravik.kidsvideo.cubesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.db.AllVideoList;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class ChannelListViewViewHolder extends ViewHolderBase<AllVideoList> {

    private CubeImageView mImageView;
    private TextView mTitle;
    private ImageLoader mImageLoader;

    public ChannelListViewViewHolder (ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.load_middle_image_list_item, null);

        mImageView = (CubeImageView) view.findViewById(R.id.load_middle_image_list_image_view);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTitle = (TextView) view.findViewById(R.id.load_middle_image_text);
        // A TextView has to be selected for a marquee to run, if the layout sets one, so long
        // titles can scroll.
        mTitle.setSelected(true);

        // Forces the image into a square of ImageSize.sGridImageSize on each side, so cell size
        // comes from ImageSize rather than from the layout file.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageSize.sGridImageSize,
                ImageSize.sGridImageSize);

        mImageView.setLayoutParams(params);

        return view;
    }

    @Override
    public void showData(int i, AllVideoList data) {
        mImageView.loadImage(mImageLoader, data.getImgUrl(), ImageSize.sGridImageReuseInfo);
        mTitle.setText(data.getTitle());
    }
}
