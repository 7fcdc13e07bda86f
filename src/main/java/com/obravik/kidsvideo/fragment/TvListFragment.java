/*
 * Presents TV programme channels as a grid filtered by the saved age groups, opening the play-list
 * screen for the chosen channel when the device is online. createView sets up the grid and adapter
 * and does a first load through getData. getData reads the age bitmask, builds the query
 * arguments, and swaps the previous result out of the adapter for the new one. onResume reloads
 * the same way, and onItemClick uses the list field to turn a grid position back into a channel.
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

/**
 * TV 프로그램 채널 리스트 화면
 *
 */
public class TvListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final static String LOG_TAG = "TvListFragment";
	
	View v;
    GridView gridView;
    ListViewDataAdapter<AllVideoList> adapter;
    /**
     * Latest query result. It is both what the next reload removes from the adapter and what a tap
     * is looked up in.
     */
    ArrayList<AllVideoList> list;

	public TvListFragment() {
		super();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        
		getTitleHeaderBar().setVisibility(View.GONE);
		
        // Attached to this fragment and supplied to the view holders for image loading.
        ImageLoader imageLoader = ImageLoaderFactory.create(getActivity()).attachToCubeFragment(this);
        
        v = inflater.inflate(R.layout.load_middle_image, container, false);
        gridView = (GridView) v.findViewById(R.id.load_middle_image_grid_view);
        
        adapter = new ListViewDataAdapter<AllVideoList>();
        adapter.setViewHolderClass(this, ChannelListViewViewHolder.class, imageLoader);
        
        // First load, before the adapter is attached. onResume calls getData again, removing this
        // batch before adding the new one, so nothing is listed twice.
        getData();
        
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
		return v;
	}

	private void getData() {
		int age = GlobalSetting.getAgeint(getActivity());
        if (list != null) adapter.getDataList().removeAll(list);
		// Kind plus three age arguments. Any age slot left unset keeps "1".
		String[] q = new String[]{"1", "1", "1", "1"};
		// No age group set (0) skips the query after the old items are removed, so the grid
		// empties.
		if (age != 0) {
			DbAllVideoList db = new DbAllVideoList(getActivity());
			db.open();
			//연령에 따라 DB에서 데이터를 가져온다.
	        String w = "kind=? and age in(?, ?, ?) "; 
			q = new String[]{"tv프로", "1", "1", "1"};
			// Set bits fill age slots in order 0x01, 0x02, 0x04. Age 3 gives {kind, "0", "7",
			// "1"}.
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
			// Title order, 150 rows at most.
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
		// Position maps to list's index because the adapter holds the same items in the same
		// order.
		AllVideoList data = list.get(position);
		
		//네트웍이 끊겨있을 경우 메세지 창을 띄운다.
		if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// Offline taps show a notice that can't be cancelled. Its button handler is empty, so
			// tapping it only closes the dialog.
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
	    	// The chosen item is attached as the "channeldata" extra.
	    	intent.putExtra("channeldata", data);
	        startActivity(intent);
		}
	}

}
