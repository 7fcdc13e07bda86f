/*
 * Shows a grid of video list entries of a single kind, narrowed to the age groups selected in
 * settings. The rows are loaded from DbAllVideoList when the view is created and again on each
 * resume. The list field remembers the last load, so those rows can be taken out of the adapter
 * before a reload and a tapped position can be turned back into its entry. A tap starts a channel
 * playlist screen, or shows a dialog when there is no network.
 */
package com.obravik.kidsvideo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obravik.kidsvideo.ChannelPlayListActivity;
import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.cubesdk.ChannelListViewViewHolder;
import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbAllVideoList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.NetworkUtil;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.views.list.ListViewDataAdapter;

import java.util.ArrayList;

public class EnglishListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "EnglishListFragment";

	ListViewDataAdapter<AllVideoList> adapter;
	View v;
	GridView gridView;
	ArrayList<AllVideoList> list;

	public EnglishListFragment() {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getTitleHeaderBar().setVisibility(View.GONE);

		ImageLoader imageLoader = ImageLoaderFactory.create(getActivity()).attachToCubeFragment(this);

		v = inflater.inflate(R.layout.load_middle_image, container, false);
		gridView = (GridView) v.findViewById(R.id.load_middle_image_grid_view);

		adapter = new ListViewDataAdapter<AllVideoList>();

		adapter.setViewHolderClass(this, ChannelListViewViewHolder.class, imageLoader);
		// The data is loaded into the adapter before the grid receives it.
		getData();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();

		return v;
	}

	/**
	 * Taking out the rows of the earlier load first stops each onResume call from adding
	 * duplicates. With ageint 0 nothing is queried, and the grid keeps none of this fragment's
	 * rows.
	 */
	private void getData() {
		if (null != list) {
			adapter.getDataList().removeAll(list);
		}
		int ageint = GlobalSetting.getAgeint(getActivity());
		if (0 != ageint) {
			DbAllVideoList dbAllVideoList = new DbAllVideoList(getActivity());
			dbAllVideoList.open();
			String where_clause = "kind=? and age in(?, ?, ?) ";
			// val0 is the kind, and the next slots get one age value per set bit, lowest bit
			// first; unused slots stay "1". For ageint 6 (bits 2 and 4): val1 "7", val2 "12", val3
			// "1".
			String val0 = "1", val1 = "1", val2 = "1", val3 = "1";
			String kind = "영어";
			int idx = 0;
			val0 = kind;
			if ((ageint & 1) == 1) {
				val1 = "0";
				idx++;
			}

			// idx tracks how many slots are taken, so "7" goes into val2 only if "0" already took
			// val1.
			if ((ageint & 2) == 2) {
				if (0 == idx) {
					val1 = "7";
				} else {
					val2 = "7";
				}
				idx++;
			}

			if ((ageint & 4) == 4) {
				if (0 == idx) {
					val1 = "12";
				} else if (1 == idx) {
					val2 = "12";
				} else {
					val3 = "12";
				}
				idx++;
			}

			String[] arg = { val0, val1, val2, val3 };
			// The result is cast to ArrayList, so getResults must return that type; this screen
			// passes "150" where the other list passes "200".
			list = (ArrayList<AllVideoList>) dbAllVideoList.getResults(where_clause, arg, "title", "150");
			dbAllVideoList.close();
			adapter.getDataList().addAll(list);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		Dlog.i(LOG_TAG, position + " : " + id);

		// The grid position is used as an index into list, which holds only while the adapter
		// contains list's rows in the same order.
		AllVideoList data = list.get(position);

		if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
			alertDialog.setTitle(R.string.network_disconnected_dialog_title).setMessage(R.string.network_disconnected_dialog_desc)
					.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					}).setCancelable(false).show();
		} else {
			Intent intent = new Intent(getActivity(), ChannelPlayListActivity.class);
			// putExtra accepts the entry only if AllVideoList is Serializable or Parcelable.
			intent.putExtra("channeldata", data);
			startActivity(intent);
		}

	}

}
