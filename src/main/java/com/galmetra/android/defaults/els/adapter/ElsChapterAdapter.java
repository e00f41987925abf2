/*
 * Shows a fragment's chapters in a ListView, one row per ElsScoInfo. Each row has a numbered label
 * built from its 1-based position and the entry's SCO name. Rows are recycled through a ViewHolder
 * stored with setTag, so each layout is looked up only once.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.ArrayList;
import java.util.List;

public class ElsChapterAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context mContext;
	List<ElsScoInfo> list;
	Fragment fragment;
	public ElsChapterAdapter(List<ElsScoInfo> list , Fragment fragment){
		this.list = list;
		this.fragment = fragment;
		// The inflater and context both come from fragment.getActivity(), so the fragment must be
		// attached when the adapter is built.
		mInflater = LayoutInflater.from(fragment.getActivity());
		mContext = fragment.getActivity();
		if(list==null){
			list = new ArrayList<ElsScoInfo>();
		}
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are never asked for a position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's id is just its index, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // A new row is inflated only when ListView has no recycled view to hand back. Otherwise
        // the holder saved in the tag is reused.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.els_chapter_listview_item, null);

            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.els_img_play);
            holder.tvChapterNumber = (TextView) convertView.findViewById(R.id.els_chapter_number);
            holder.tvChapterTittle = (TextView) convertView.findViewById(R.id.els_chapter_tittle);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Chapter labels are 1-based: position 0 shows "第1章" and position 4 shows "第5章".
        holder.tvChapterNumber.setText("第"+(position+1)+"章");
        holder.tvChapterTittle.setText(list.get(position).getScoName());

        return convertView;
	}
	
	private static class ViewHolder{
		ImageView imageView;
		TextView tvChapterNumber;
		TextView tvChapterTittle;
	}

}
