/*
 * Shows a grid of music channels filtered by the age groups saved in settings, and opens the
 * play-list screen for a tapped channel. createView builds the grid and its adapter, then getData
 * queries the local video table by kind and age and swaps the results into the adapter. onResume
 * repeats the query so a changed age setting shows up. The list field holds the last query result
 * and must match the adapter's order, because onItemClick maps a tapped position back through it.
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

public class MusicListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final static String LOG_TAG = "MusicListFragment";
	
	View v;
    GridView gridView;
    ListViewDataAdapter<AllVideoList> adapter;
    /**
     * Last query result. getData removes exactly these items from the adapter before adding new
     * ones, and onItemClick indexes it by grid position.
     */
    ArrayList<AllVideoList> list;

	public MusicListFragment() {
		super();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getTitleHeaderBar().setVisibility(View.GONE);
		
        // Bound to this fragment and handed to the adapter so each ChannelListViewViewHolder can
        // load channel images.
        ImageLoader imageLoader = ImageLoaderFactory.create(getActivity()).attachToCubeFragment(this);
        
        v = inflater.inflate(R.layout.load_middle_image, container, false);
        gridView = (GridView) v.findViewById(R.id.load_middle_image_grid_view);
        
        adapter = new ListViewDataAdapter<AllVideoList>();
        adapter.setViewHolderClass(this, ChannelListViewViewHolder.class, imageLoader);
        
        // Fills the adapter before it is attached. onResume calls getData again, and that call
        // first removes this batch, so items are not doubled.
        getData();
        
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        
		return v;
	}

	private void getData() {
		int age = GlobalSetting.getAgeint(getActivity());
        if (list != null) adapter.getDataList().removeAll(list);
		// Four slots: the kind value plus three age values for the in(...) clause. Age slots that
		// no bit fills keep "1".
		String[] q = new String[]{"1", "1", "1", "1"};
		// Age 0 means no age group is selected: the old items are removed, nothing is queried, and
		// the grid ends up empty.
		if (age != 0) {
			DbAllVideoList db = new DbAllVideoList(getActivity());
			db.open();
			//연령에 따라 DB에서 데이터를 가져온다.
	        String w = "kind=? and age in(?, ?, ?) "; 
			q = new String[]{"동요", "1", "1", "1"};
			// Each set bit fills the next age slot in bit order. For example, age 5 (0x01|0x04)
			// gives {kind, "0", "12", "1"}, and age 7 fills all three slots.
			int i = 1;
			if ( (age & 0x01) == 0x01 ) {
				q[i++] = "0";
			}
			if ( (age & 0x02) == 0x02 ) {
				q[i++] = "7";
			}
			if ( (age & 0x04) == 0x04 ) {
				q[i++] = "12";
			}
			// Sorted by title, at most 150 rows.
			list = (ArrayList<AllVideoList>) db.getResults(w, q, "title", "150");
	        db.close();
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
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Dlog.i(LOG_TAG, position + " : " + id);
		// Works because the adapter holds only list's items, in the same order, so the grid
		// position equals the index in list.
		AllVideoList data = list.get(position);
		
		//네트웍이 끊겨있을 경우 메세지 창을 띄운다.
		if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// Offline, a tap only shows a notice that can't be cancelled. Its confirm button does
			// nothing beyond closing the dialog.
			new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
			.setTitle(R.string.network_disconnected_dialog_title)
			.setMessage(R.string.network_disconnected_dialog_desc)
			.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                }
			})
	        .setCancelable(false)
	        .show();
		} else {
			Intent intent = new Intent(getActivity(), ChannelPlayListActivity.class);
	    	// The tapped item is passed as the "channeldata" extra.
	    	intent.putExtra("channeldata", data);
	        startActivity(intent);
		}
	}

}
