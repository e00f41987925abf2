/*
 * Shows a course's chapter tree in an ExpandableListView. Each group is an ElsCourseChapterItem
 * and its children come from that item's getChildren list. Data arrives through setItems or
 * updateData, and only updateData redraws the list. The adapter keeps one selected group/child
 * pair. Tapping a child while a listener is set stores that pair, redraws every row so the
 * selected child takes the theme colour, then calls the listener. Numbering and visibility depend
 * on the totals. With a single chapter, chapter numbers are hidden. With a single chapter holding
 * a single SCO, the group row is hidden too.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.widget.ChildListView;

import java.util.List;

public class ElsChapterExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Null until setItems or updateData is called. getGroupCount then returns 0, while the other
	 * accessors index it directly.
	 */
	private List<ElsCourseChapterItem> items;
	private String courseStandard;
	/**
	 * -1 matches no real position, so no child is highlighted until setSelected runs.
	 */
	private int mCurrentSelectGroupPosition = -1;
	private int mCurrentSelectChildPosition = -1;
	private Fragment mFragment;

	public ElsChapterExpandableListAdapter(String courseStandard, Fragment mFragment){
		this.courseStandard = courseStandard;
		this.mFragment = mFragment;
	}

	public List<ElsCourseChapterItem> getItems() {
		return items;
	}

	/**
	 * Unlike updateData, this does not call notifyDataSetChanged, so the list keeps its old rows
	 * until something refreshes it.
	 */
	public void setItems(List<ElsCourseChapterItem> items) {
		this.items = items;
	}
	
	public void updateData(List<ElsCourseChapterItem> items){
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		if(items != null){
			return items.size();
		}
		return 0;
	}

	/**
	 * 得到子item需要关联的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null item or a null child list both count as zero children, so the group shows with
		// nothing under it.
		ElsCourseChapterItem item = items.get(groupPosition);
		if(item == null || item.getChildren()==null){
			return 0;
		}
		return item.getChildren().size();
	}

	/**
	 * 得到总体位置对应的对象
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	/**
	 * 得到子item对应的对象
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group's child list must be non-null here. ExpandableListView only asks for positions
		// below getChildrenCount, which is 0 in that case.
		return items.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This id is unique only within one group. hasStableIds returning false tells the list not
		// to rely on ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** 初始化视图 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent without attaching lets the row take its layout params from
			// the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.els_chapter_expandable_parent_item, parent, false);
			holder = initGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemViewHolder) convertView.getTag();
		}

		//设置组件参数值
		setGroupItemComponents(holder, groupPosition);
		

		return convertView;

	}
	
	private void setGroupItemComponents(GroupItemViewHolder holder, int groupPosition){
		ElsCourseChapterItem item = items.get(groupPosition);
		// With one chapter no number is shown. Otherwise the label is 1-based, so groupPosition 1
		// shows "2、".
		if(items.size()==1){
			holder.chapterNumber.setVisibility(View.GONE);
		}else{
			holder.chapterNumber.setVisibility(View.VISIBLE);
			holder.chapterNumber.setText(String.valueOf(groupPosition+1)+"、");
		}
		
		holder.chapterName.setText(item.getResourceTitle());
		// The divider line is hidden on every group row, whether new or recycled.
		holder.els_expandable_parent_chapter_line.setVisibility(View.GONE);
		
		// A single chapter with a single SCO hides the group row entirely, so only the child
		// shows. Otherwise the layout is set back to VISIBLE, since views are recycled.
		if(getChildrenCount(groupPosition) == 1 && items.size()==1){
			holder.itemLayout.setVisibility(View.GONE);
		}else{
			holder.itemLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildItemViewHolder holder = null;
		if(convertView == null){
			
			// A recycled child view keeps its old holder, so setChildItemComponents must reset
			// every field it touches.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.els_chapter_expandable_child_item, null);
			holder = initChildreViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ChildItemViewHolder) convertView.getTag();
		}
		
		setChildItemComponents(holder, groupPosition, childPosition, isLastChild);
		return convertView;
	}
	
	
	private void setChildItemComponents(ChildItemViewHolder holder, final int groupPosition, final int childPosition, boolean isLastChild){
		
		final  ElsCourseChapterItem scoItem = items.get(groupPosition).getChildren().get(childPosition);
		
		// With one chapter holding one SCO, the SCO number is hidden, just as the group row is.
		if(getGroupCount() == 1 && getChildrenCount(groupPosition)==1){
			holder.scoNumber.setVisibility(View.GONE);
		}else{
			holder.scoNumber.setVisibility(View.VISIBLE);
			// A lone SCO in one of several chapters shows three spaces instead of a number.
			// Otherwise the label is chapter.SCO, both 1-based: group 1, child 2 gives "2.3、".
			if(getChildrenCount(groupPosition) == 1){
				holder.scoNumber.setText("   ");
			}else{
				holder.scoNumber.setText(String.valueOf(groupPosition+1)+"."+String.valueOf(childPosition+1)+"、");
			}
		}
		
		holder.scoName.setText(scoItem.getResourceTitle());
		
		// Both colours are set on every bind because the view may be recycled from a row that was
		// highlighted before.
		if(mCurrentSelectChildPosition == childPosition && mCurrentSelectGroupPosition == groupPosition){
			holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
		}else{
			holder.scoNumber.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
			holder.scoName.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
		}
		// Only the exact string "COMPLETED" shows the tick. Calling equals on the constant means a
		// null status just hides it.
		if("COMPLETED".equals(scoItem.getFinishStatus())){
			holder.childChapterStatus.setVisibility(View.VISIBLE);
			holder.childChapterStatus.setBackground(mFragment.getResources().getDrawable(R.drawable.els_ok));
		}else{
			holder.childChapterStatus.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind and captures this bind's scoItem and positions.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener registered, a tap changes nothing, not even the selection.
				if(mOnScoItemClickListener != null){
					setSelected(childPosition, groupPosition);
					// Every row is redrawn so the old selection loses its colour and the new one
					// gains it.
					ElsChapterExpandableListAdapter.this.notifyDataSetChanged();
					mOnScoItemClickListener.onScoClick(scoItem);
				}
				
			}
		});
		
	}
	
	/**
	 * Note the order: the child comes first, then the group. This does not redraw anything, so an
	 * outside caller has to call notifyDataSetChanged.
	 */
	public void setSelected(int childPosition, int groupPosition){
		mCurrentSelectChildPosition = childPosition;
		mCurrentSelectGroupPosition = groupPosition;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets children take taps from the list as well as from the listener set on their layout.
		return true;
	}

	//初始化组 parent
	private GroupItemViewHolder initGroupViewHolder(View convertView){
		GroupItemViewHolder holder = new GroupItemViewHolder();
		holder.chapterNumber = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_number);
		holder.chapterName = (TextView) convertView.findViewById(R.id.els_expandable_parent_chapter_name);
		holder.chapterStatus = (ImageView)convertView.findViewById(R.id.els_expandable_parent_chapter_status);
		holder.els_expandable_parent_chapter_line = convertView.findViewById(R.id.els_expandable_parent_chapter_line);
		holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.els_chapter_expandable_parent_item_layout);
		return holder;
	}
	
	//初始化子孩子
	private ChildItemViewHolder initChildreViewHolder(View convertView){
		ChildItemViewHolder holder = new ChildItemViewHolder();
		holder.scoNumber = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_number);
		holder.scoName = (TextView) convertView.findViewById(R.id.els_expandable_child_chapter_name);
		holder.childChapterStatus = (ImageView)convertView.findViewById(R.id.els_expandable_child_chapter_status);
		holder.childChapterLine = convertView.findViewById(R.id.els_expandable_child_chapter_line);
		holder.child_child_list_view = (ChildListView)convertView.findViewById(R.id.child_child_list_view);
		holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.els_expandable_child_chapter_layout);
		return holder;
	}

	/**
	 * 父 Item 的ViewHolder ，避免多次findViewById
	 */
	private static class GroupItemViewHolder {
		TextView chapterNumber;
		TextView chapterName;
		ImageView chapterStatus;
		View els_expandable_parent_chapter_line;
		LinearLayout itemLayout;
	}
	
	/**
	 * 子 Item 的ViewHolder，避免重复findViewById
	 */
	private static class ChildItemViewHolder {
		TextView scoNumber;
		TextView scoName;
		ImageView childChapterStatus;
		View childChapterLine;
		ChildListView child_child_list_view;
		LinearLayout itemLayout;
	}
	
	/**
	 * Null until setOnScoItemClickListener is called, and child taps are ignored while it stays
	 * null.
	 */
	private OnScoItemClickListener mOnScoItemClickListener;
	
	public interface OnScoItemClickListener{
		void onScoClick(ElsCourseChapterItem scoItem);
	}

	public void setOnScoItemClickListener(OnScoItemClickListener mOnScoItemClickListener){
		this.mOnScoItemClickListener = mOnScoItemClickListener;
	}
	
}
