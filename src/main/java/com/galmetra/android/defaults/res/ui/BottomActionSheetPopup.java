/*
 * Shows a list of text actions and a cancel label as a popup anchored to the bottom of the screen.
 * A Builder collects text and colour pairs plus an optional listener, and build() hands them to
 * the private constructor, which sets bottom gravity and wires up the content view. init relies on
 * getContentView() already holding the layout from onCreateContentView. Tapping a row or the
 * cancel label dismisses the popup, and only a row tap reports its text and position to the
 * listener.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BottomActionSheetPopup extends BasePopupWindow {

    static class ViewHolder {
        @BindView(R.id.rvBottomActionSheet)
        RecyclerView rvBottomActionSheet;
        @BindView(R.id.tvBottomActionSheetCancel)
        TextView tvBottomActionSheetCancel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ActionSheetItem {
        private String text;
        private int textColor;

        ActionSheetItem(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }
    }

    static class Builder {

        private Context context;
        private List<ActionSheetItem> items;
        private OnActionClickListener onActionClickListener;

        public Builder(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public Builder addItem(String text) {
            // Items added without a colour get a fixed default text colour.
            return addItem(text, Color.parseColor("#666666"));
        }

        public Builder addItem(String text, int textColor) {
            items.add(new ActionSheetItem(text, textColor));
            return this;
        }

        /**
         * The listener may be left unset; row taps then only dismiss the popup.
         */
        public Builder setOnActionClickListener(OnActionClickListener onActionClickListener) {
            this.onActionClickListener = onActionClickListener;
            return this;
        }

        public BottomActionSheetPopup build() {
            return new BottomActionSheetPopup(context, items, onActionClickListener);
        }
    }

    interface OnActionClickListener {
        void onActionClick(String text, int index);
    }

    private BottomActionSheetPopup(Context context, final List<ActionSheetItem> items, final OnActionClickListener onActionClickListener) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        init(items, onActionClickListener);
    }

    private ViewHolder holder;
    private ActionSheetAdapter adapter;

    private void init(final List<ActionSheetItem> items, final OnActionClickListener onActionClickListener) {
        // Binding runs against the inflated popup layout, so both ids must exist in
        // bottom_action_sheet_popup or ButterKnife throws here.
        holder = new ViewHolder(getContentView());
        holder.tvBottomActionSheetCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.rvBottomActionSheet.setLayoutManager(new LinearLayoutManager(getContext()));

        final SpacesItemDecoration decoration = new SpacesItemDecoration(2, getContext());

        holder.rvBottomActionSheet.addItemDecoration(decoration);
        adapter = new ActionSheetAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismissal comes first, so the popup is already closing whenever the listener
                // runs.
                dismiss();
                if (onActionClickListener != null) {
                    // The position indexes the same items list the adapter was built from. For
                    // example, tapping the second row reports that item's text with index 1.
                    onActionClickListener.onActionClick(items.get(position).text, position);
                }
            }
        });
        holder.rvBottomActionSheet.setAdapter(adapter);
    }

    /**
     * Renders each ActionSheetItem into one row of bottom_action_sheet_item_layout.
     */
    static class ActionSheetAdapter extends BaseQuickAdapter<ActionSheetItem, BaseViewHolder> {

        ActionSheetAdapter(@Nullable List<ActionSheetItem> data) {
            super(R.layout.bottom_action_sheet_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActionSheetItem item) {
            // Each row shows its item's text in that item's own colour.
            helper.setText(R.id.tvBottomActionSheetItem, item.text);
            helper.setTextColor(R.id.tvBottomActionSheetItem, item.textColor);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.bottom_action_sheet_popup);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translation from 1 to 0 over 300 ms when showing; the dismiss animation below
        // runs the same path in reverse in 200 ms.
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 200);
    }

}
