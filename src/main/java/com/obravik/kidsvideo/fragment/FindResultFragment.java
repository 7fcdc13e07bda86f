/*
 * Shows the entries whose title contains a search key taken from the fragment arguments, loaded
 * once from DbAllVideoList when the view is created. The loaded rows are kept in list, so a tapped
 * grid position maps to its entry, and the entry's type decides which activity opens. Without a
 * network connection a dialog appears instead and nothing opens.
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
import com.obravik.kidsvideo.ChannelPlayListItembyChannelIDActivity;
import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.cubesdk.ChannelListViewViewHolder;
import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbAllVideoList;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.NetworkUtil;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.views.list.ListViewDataAdapter;

import java.util.ArrayList;

public class FindResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "FindResultFragment";

	ArrayList<AllVideoList> list;

	public FindResultFragment() {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		// The arguments must carry the search text under "key".
		String key = bundle.getString("key");

		getTitleHeaderBar().setVisibility(View.GONE);

		ImageLoader imageLoader = ImageLoaderFactory.create(getActivity()).attachToCubeFragment(this);

		View v = inflater.inflate(R.layout.load_middle_image, container, false);
		final GridView gridView = (GridView) v.findViewById(R.id.load_middle_image_grid_view);

		ListViewDataAdapter<AllVideoList> adapter = new ListViewDataAdapter<AllVideoList>();

		adapter.setViewHolderClass(this, ChannelListViewViewHolder.class, imageLoader);

		DbAllVideoList dbAllVideoList = new DbAllVideoList(getActivity());
		dbAllVideoList.open();
		String where_clause = "title like ? ";
		// The key is wrapped in % wildcards, so "abc" matches any title containing abc. Any % or _
		// inside the key also acts as a LIKE wildcard.
		String[] arg = { "%" + key + "%" };
		list = (ArrayList<AllVideoList>) dbAllVideoList.getResults(where_clause, arg, "title", "150");
		dbAllVideoList.close();

		// There is no onResume reload here, so the results stay as first loaded until the view is
		// created again.
		adapter.getDataList().addAll(list);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		Dlog.i(LOG_TAG, position + " : " + id);

		if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
			alertDialog.setTitle(R.string.network_disconnected_dialog_title).setMessage(R.string.network_disconnected_dialog_desc)
					.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					}).setCancelable(false).show();
		} else {

			// The entry is read only when online; position maps into list because the adapter was
			// filled from it in the same order.
			AllVideoList data = list.get(position);

			// An entry whose type is exactly "playlist" opens
			// ChannelPlayListItembyChannelIDActivity, and any other type opens
			// ChannelPlayListActivity. Both receive the entry as the "channeldata" extra.
			if (data.getType().equals("playlist")) {
				Intent intent = new Intent(getActivity(), ChannelPlayListItembyChannelIDActivity.class);
				intent.putExtra("channeldata", data);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), ChannelPlayListActivity.class);
				intent.putExtra("channeldata", data);
				startActivity(intent);
			}
		}

	}

}
