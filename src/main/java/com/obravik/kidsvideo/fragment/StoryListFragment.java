/*
 * Lists story channels in a grid, limited to the age groups stored in GlobalSetting, and moves to
 * the play-list screen when one is tapped. createView wires the grid, adapter and click handler,
 * and getData runs the kind-and-age query, replacing the adapter's previous items with the new
 * result. Because onResume also calls getData, the grid is reloaded each time the fragment returns
 * to the foreground. The list field is shared state: it is both the batch getData removes on the
 * next reload and the source onItemClick reads by position.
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
 * 스토리 채널 리스트 화면
 *
 */
public class StoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private final static String LOG_TAG = "StoryListFragment";
	
	View v;
    GridView gridView;
    ListViewDataAdapter<AllVideoList> adapter;
    /**
     * Holds the most recent query result. It must stay in the same order as the adapter's data for
     * onItemClick's position lookup to pick the right channel.
     */
    ArrayList<AllVideoList> list;

	public StoryListFragment() {
		super();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        
		getTitleHeaderBar().setVisibility(View.GONE);
		
        // Tied to this fragment and given to each view holder through the adapter for loading
        // thumbnails.
        ImageLoader imageLoader = ImageLoaderFactory.create(getActivity()).attachToCubeFragment(this);
        
		//그리드 형태로 화면을 생성한다.
        v = inflater.inflate(R.layout.load_middle_image, container, false);
        gridView = (GridView) v.findViewById(R.id.load_middle_image_grid_view);
        
        adapter = new ListViewDataAdapter<AllVideoList>();
        //View Holder를 등록한다.
        adapter.setViewHolderClass(this, ChannelListViewViewHolder.class, imageLoader);

        // Loads data before setAdapter. The later onResume reload removes this batch first, so the
        // first display doesn't show each channel twice.
        getData();
        
        gridView.setAdapter(adapter);
        //아이템 클릭에 대한 이벤트핸들러를 등록한다.
        gridView.setOnItemClickListener(this);

        adapter.notifyDataSetChanged();
        
		return v;
	}

	/**
	 * 연령에 따라 데이터를 가져온다.
	 */
	private void getData() {
		int age = GlobalSetting.getAgeint(getActivity());
        // Removing the previous result instead of clearing keeps a reload from stacking duplicates
        // on top of the old items.
        if (list != null) adapter.getDataList().removeAll(list);
		// Slot 0 is the kind, and slots 1 to 3 fill the three age placeholders. A slot no age bit
		// claims stays "1".
		String[] q = new String[]{"1", "1", "1", "1"};
		// With age 0, the old items have already been removed and no query runs, so the grid is
		// left empty.
		if (age != 0) {
			DbAllVideoList db = new DbAllVideoList(getActivity());
			db.open();
			//연령에 따라 DB에서 데이터를 가져온다.
	        String w = "kind=? and age in(?, ?, ?) "; 
			q = new String[]{"동화", "1", "1", "1"};
			// Bits are checked from low to high, each writing the next free slot. Age 6
			// (0x02|0x04), for example, yields {kind, "7", "12", "1"}.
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
			// Ordered by title and capped at 150 rows.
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

	/**
	 * 리스트 클릭 후 선택한 컨텐츠를 재생할 수 있는 화면으로 이동한다.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Dlog.i(LOG_TAG, position + " : " + id);
		// The position indexes list directly, which holds only while the adapter contains exactly
		// list's items.
		AllVideoList data = list.get(position);
		
		//네트웍이 끊겨있을 경우 메세지 창을 띄운다.
		if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// When there is no connection, a notice is shown that can't be cancelled, and no
			// screen is opened. The confirm handler is empty, so the button just closes the
			// dialog.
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
	    	// The selected item goes along as the "channeldata" extra.
	    	intent.putExtra("channeldata", data);
	        startActivity(intent);
		}
	}

}
