/*
 * Supplies list rows built from a shared list of AppItem records. Each row is inflated once from
 * the given layout resource id, reused when Android passes it back, and then has its image, title
 * and description views filled from the item's resource ids. getCount and getItem read the list
 * directly, so changes to it appear on the next redraw, and the item id is simply the position.
 */
package com.obravik.kidsvideo;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {
    private static final String LOG_TAG = "AppAdapter";
    Context context;
    int layout;
    ArrayList<AppItem> al;
    LayoutInflater inf;

    public AppAdapter(Context context, int layout, ArrayList<AppItem> al) {
        this.context = context;
        this.layout = layout;
        this.al = al;
        inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int i) {
        return al.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // A recycled view still shows the previous row's data, so every field below is set again
        // on each call.
        if (view == null) {
            view = inf.inflate(layout, null);
        }

        Context context = view.getContext();
        LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        TextView id = (TextView) view.findViewById(R.id.id);
        TextView content = (TextView) view.findViewById(R.id.content);

        AppItem dto = al.get(index);

        // The AppItem fields are resource ids, and getString throws Resources.NotFoundException
        // for an id that does not exist, such as the zero left by the empty constructor.
        imageView.setBackground(AppCompatResources.getDrawable(context, dto.imageSrc));
        id.setText(context.getString(dto.title));
        content.setText(context.getString(dto.content));

        // 버튼 클릭 방지
        id.setFocusable(false);
        // These child views are kept unfocusable so that a tap still reaches the ListView's item
        // click listener for the whole row.
        content.setFocusable(false);
        imageView.setFocusable(false);

        return view;
    }
}
