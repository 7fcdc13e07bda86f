/*
 * Binds a list of SettingItem rows to a single row layout. Each row becomes a category header, a
 * plain or info row, or a checkbox row, depending on listtype. Each of the three branches sets the
 * visibility of all five subviews, so a recycled convertView never keeps a previous row's layout.
 * A checkbox click writes the new value to the GlobalSetting entry chosen by the row's position.
 * It then copies the checked state and refreshed summary back into the item, so later rebinds show
 * the new values.
 */
package com.obravik.kidsvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.Dlog;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	private static final String LOG_TAG = "SettingAdapter";
	
	Context context;
	int layout;
	LayoutInflater inf;

	/**
	 * The caller's list is used as given; the checkbox handler writes check and content into these
	 * items.
	 */
	ArrayList<SettingItem> al;

	public SettingAdapter(Context context, int layout, ArrayList<SettingItem> al) {
		this.context = context;
		this.layout = layout;
		this.al = al;
		
		inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are inflated only when none is recycled; reused views still carry their
			// earlier visibility and enabled state.
			convertView = inf.inflate(layout, null);
		}
		// The view's own context is captured for the GlobalSetting reads and writes in the click
		// handler.
		final Context mContext = convertView.getContext();

		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.item);
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageView1);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

		TextView tvTitle = (TextView) convertView.findViewById(R.id.id);
		TextView tvCategory = (TextView) convertView.findViewById(R.id.category);
		final TextView tvInfo = (TextView) convertView.findViewById(R.id.content);

		// 보여주기
		SettingItem item = al.get(position);

		if (item.listtype == SettingItem.CATEGORY) {
			tvTitle.setVisibility(View.GONE);
			tvInfo.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			
			tvCategory.setVisibility(View.VISIBLE);
			tvCategory.setClickable(false);
			tvCategory.setText(item.title);
		} else if (item.listtype == SettingItem.NORMAL) {
			tvCategory.setVisibility(View.GONE);
			
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(item.title);

			// The no-argument SettingItem constructor sets content to "", which is not null, so
			// such items take this disabled info-line path without an icon. Only null content
			// gives an enabled row with the icon.
			if (item.content != null) {
				rl.setEnabled(false);
				rl.setClickable(false);
				tvTitle.setEnabled(false);
				tvTitle.setClickable(false);

				tvInfo.setEnabled(false);
				tvInfo.setClickable(false);

				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(item.content);

				icon.setVisibility(View.GONE);
			} else {
				rl.setEnabled(true);
				tvTitle.setEnabled(true);
				tvInfo.setVisibility(View.GONE);
				icon.setVisibility(View.VISIBLE);
			}
			check.setVisibility(View.GONE);
		} else if (item.listtype == SettingItem.CHECKBOX) {
			tvCategory.setVisibility(View.GONE);
			
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(item.title);

			// The row and text views are disabled so taps are handled only by the checkbox.
			rl.setEnabled(false);
			rl.setClickable(false);
			tvTitle.setEnabled(false);
			tvTitle.setClickable(false);

			tvInfo.setEnabled(false);
			tvInfo.setClickable(false);

			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(item.content);

			icon.setVisibility(View.GONE);
			check.setVisibility(View.VISIBLE);

			// Without this, the checkbox would take focus and the list row could stop receiving
			// its own clicks.
			check.setFocusable(false);
			check.setChecked(item.check);
			// Each bind installs a new listener that captures this position and tvInfo, replacing
			// the one from the view's previous binding.
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = ((CheckBox) v).isChecked();
					// The setting is chosen by fixed position, so the list must put network at 1,
					// timeset at 3, autoplay at 4, replay at 5 and autolock at 6. A checkbox at
					// any other position, for example 2, only updates the item's check and
					// content.
					if(position == 1){	// network
						GlobalSetting.setUseDataNetwork(mContext, isChecked);
						tvInfo.setText(GlobalSetting.getUseDataNetworkString(mContext));
					}
					else if(position == 3){	// timeset
						GlobalSetting.setTimeSet(mContext, isChecked);
						tvInfo.setText(GlobalSetting.getTimeSetString(mContext));
					}
					else if(position == 4){	// autoplay
						GlobalSetting.setAutoPlay(mContext, isChecked);
						tvInfo.setText(GlobalSetting.getAutoPlayString(mContext));
					}
					else if(position == 5){	// replay
						GlobalSetting.setReplay(mContext, isChecked);
						tvInfo.setText(GlobalSetting.getReplayString(mContext));
					}
					else if(position == 6){ // autolock
						GlobalSetting.setAutoLock(mContext, isChecked);
						tvInfo.setText(GlobalSetting.getAutoLockString(mContext));
					}
					// The state is written back to the item so the row shows the same values after
					// it scrolls away and is bound again.
					al.get(position).check = isChecked;
					al.get(position).content = tvInfo.getText().toString();
					
					Dlog.d(LOG_TAG, " network : " + GlobalSetting.getUseDataNetwork(mContext));
					Dlog.d(LOG_TAG, " autoplay : " + GlobalSetting.getAutoPlay(mContext));
					Dlog.d(LOG_TAG, " replay : " + GlobalSetting.getReplay(mContext));
					Dlog.d(LOG_TAG, " autolock : " + GlobalSetting.getAutoLock(mContext));
				}
			});
		}
		return convertView;
	}
}
