/*
 * Adapter that supplies six identical rows, each a title and an icon, for either a list or a grid.
 * Which of the two layouts is inflated depends on the constructor flag. getView inflates only when
 * no recycled view is passed in and keeps the row's two child views in a ViewHolder stored as the
 * view's tag. Recycled rows then skip the view lookups.
 */
package com.obravik.kidsvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleAdapter extends BaseAdapter {

	private boolean isGrid = false;
	private LayoutInflater layoutInflater;

	public SimpleAdapter(Context context, boolean isGrid) {
		layoutInflater = LayoutInflater.from(context);
		this.isGrid = isGrid;
	}

	@Override
	public int getCount() {
		// The row count is fixed at six and does not depend on any data set.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data, so the position itself serves as both the item and the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Inflation and the findViewById calls happen only for new views. A recycled view gets its
		// holder back from getTag.
		if(view == null) {
			if(isGrid)
				view = layoutInflater.inflate(R.layout.simple_grid_item, parent, false);
			else
				view = layoutInflater.inflate(R.layout.simple_list_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) view.findViewById(R.id.text_view);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Context context = parent.getContext();
		// Every branch sets the same string and icon, so all six rows look alike whatever their
		// position.
		switch (position) {
			case 0:
				viewHolder.textView.setText(context.getString(R.string.title_playlist));
				viewHolder.imageView.setImageResource(R.drawable.icn_favorite);
				break;
			case 1:
				viewHolder.textView.setText(context.getString(R.string.title_playlist));
				viewHolder.imageView.setImageResource(R.drawable.icn_favorite);
				break;
			default:
				viewHolder.textView.setText(context.getString(R.string.title_playlist));
				viewHolder.imageView.setImageResource(R.drawable.icn_favorite);
				break;
		}
		return view;
	}

	/**
	 * Holds a row's two child views so getView can reuse them without looking them up again.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
