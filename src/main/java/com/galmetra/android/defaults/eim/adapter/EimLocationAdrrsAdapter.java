/*
 * Backs the list of nearby addresses on the send-location screen, one row per AoiItem showing its
 * AOI name. The adapter keeps its own copy of the items and the index of the selected row; binding
 * marks that row as selected and shows its check mark. A row click stores the clicked position and
 * passes the row's AoiItem to the listener set through setOnAddressClickListener. updateData swaps
 * the whole list and clears the selection.
 */
package com.galmetra.android.defaults.eim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.AoiItem;
import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送位置界面的附近地址列表；点中的一项显示为选中。
 */
public class EimLocationAdrrsAdapter extends RecyclerView.Adapter<EimLocationAdrrsAdapter.AddressHolder> {

    /**
     * The adapter's own list: the constructor and updateData copy the caller's items into it, so
     * later adds or removes on the caller's list do not change what is shown.
     */
    private final List<AoiItem> mAoiItemList = new ArrayList<>();
    private OnAddressClickListener mListener;
    /**
     * Adapter index of the selected row, or -1 when no row is selected; each bind compares it with
     * the row's position.
     */
    private int mSelectedPosition = -1;

    public EimLocationAdrrsAdapter(List<AoiItem> aoiItemList) {
        if (aoiItemList != null) {
            mAoiItemList.addAll(aoiItemList);
        }
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        mListener = listener;
    }

    /** Replaces the list; nothing is selected afterwards. */
    public void updateData(List<AoiItem> aoiItemList) {
        mAoiItemList.clear();
        if (aoiItemList != null) {
            mAoiItemList.addAll(aoiItemList);
        }
        // Reset because an old index would point at a different address in the new list.
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eim_location_address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddressHolder holder, int position) {
        final AoiItem item = mAoiItemList.get(position);
        holder.nameTv.setText(item.getAoiName());
        // Both this call and the next one test the same condition, so the highlight and the check
        // mark always agree. Rows that are not selected are set back explicitly because holders
        // are reused for other positions.
        holder.itemView.setSelected(position == mSelectedPosition);
        // INVISIBLE rather than GONE keeps the check mark's space, so rows do not change width
        // when they are selected.
        holder.checkView.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current adapter position instead of the bind-time position,
                // which can be out of date after the list changes. The listener still gets the
                // item captured at bind.
                mSelectedPosition = holder.getAdapterPosition();
                if (mListener != null) {
                    mListener.onAddressClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAoiItemList.size();
    }

    public interface OnAddressClickListener {
        void onAddressClick(AoiItem poiItem);
    }

    /**
     * Caches the name text view and check mark view of one row so they are found once per inflated
     * row.
     */
    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final View checkView;

        AddressHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.eim_location_address_name_tv);
            checkView = itemView.findViewById(R.id.eim_location_address_check);
        }
    }
}
