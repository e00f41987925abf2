package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The course lists' own ListView, the same as the common TbcListView: a ListView with pull-down refresh, a "load more" footer and placeholder views for the loading
 * and empty states, driven by {@link com.galmetra.android.defaults.els.adapter.BaseElsListViewAdapter}.
 */
public class ElsTbcListView extends ListView {

    public enum State {
        PULL_TO_REFRESH, RELEASE_TO_REFRESH, LOADING, DONE
    }

    public interface OnStateChangeListener {
        void stateChanged(ElsTbcListView listView, State state);
    }

    /** The finger moves this many pixels for each pixel the header opens. */
    private static final float PULL_RATIO = 2f;
    /**
     * Fixed; this class has no setter for it.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    public View footerView;
    public State currentState = State.DONE;

    private TextView footerText;
    private TextView headerView;
    private int refreshHeight;
    private View defalutEmptyView;
    private View noDataView;
    private OnStateChangeListener onStateChangeListener;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * -1 means no pull is being tracked.
     */
    private float startY = -1;

    public ElsTbcListView(Context context) {
        super(context);
        init(context);
    }

    public ElsTbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElsTbcListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A header opened to this height means letting go will refresh.
        refreshHeight = dp(50);
        headerView = newTextView(context, R.string.mc_listview_pull_to_refresh);
        // The header starts at height 0: it is in the list, always at position 0, but hidden until
        // pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so it takes no row clicks.
        addHeaderView(headerView, null, false);

        footerText = newTextView(context, R.string.listview_load_more);
        // The footer is not added here; updateFooter adds it.
        footerText.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));
        footerView = footerText;

        // These views are built here but never attached to the list.
        defalutEmptyView = newTextView(context, R.string.listview_loading);
        noDataView = newTextView(context, R.string.mc_listview_no_data);
    }

    private TextView newTextView(Context context, int textId) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(textId);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, giving 138.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // setLayoutParams asks for a new layout, so it is skipped when nothing changed; this runs
        // on every move.
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }

    /** Sets the state and the header that shows it; it does not call the state listener. */
    public void updateState(State state) {
        currentState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                headerView.setText(R.string.mc_listview_pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText(R.string.mc_listview_release_to_refresh);
                break;
            case LOADING:
                headerView.setText(R.string.listview_loading);
                // A load started from code leaves the header closed; a pulled header stays open.
                if (headerView.getLayoutParams().height > 0) {
                    setHeaderHeight(refreshHeight);
                }
                break;
            case DONE:
            default:
                setHeaderHeight(0);
                break;
        }
    }

    /** Shows the footer with the text, or takes it off the list when hide is true. */
    public void updateFooter(String text, boolean hide) {
        // The text is set even when hiding, so it is current when the footer comes back.
        footerText.setText(text);
        if (hide) {
            // The count check assumes footerView is the list's only footer; it keeps it added at
            // most once.
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
        } else if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pulling works only with a listener and never while loading; otherwise every touch goes
        // straight to the ListView.
        if (onStateChangeListener != null && currentState != State.LOADING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull may only start with the list at its top.
                    startY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A scroll that reaches the top mid-gesture starts the pull from that point.
                    if (startY < 0 && isAtTop()) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // A 300 px drag opens the header 150 px; with a 138 px refreshHeight that
                        // means release.
                        int pulled = (int) ((ev.getY() - startY) / PULL_RATIO);
                        if (pulled > 0) {
                            setHeaderHeight(pulled);
                            updateState(pulled >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                            // Holds the first row in place while the header grows; returning true
                            // keeps the ListView from scrolling too.
                            setSelection(0);
                            return true;
                        } else if (currentState != State.DONE) {
                            // Dragging back above the start point closes the header.
                            updateState(State.DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // With no pull in progress the event goes to the ListView as usual.
                    if (currentState == State.DONE) {
                        break;
                    }
                    // Only a real up starts loading; a cancelled gesture drops the pull.
                    if (currentState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        updateState(State.LOADING);
                        // The only place the listener is called; updateState alone never calls it.
                        onStateChangeListener.stateChanged(this, State.LOADING);
                    } else {
                        updateState(State.DONE);
                    }
                    // The list saw no moves while the header was pulled, so it gets a cancel
                    // rather than an up that it would take for a tap on a row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // Position 0 is the header, so this is true once the header row is back at the top
        // padding. A list with no child views counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    /** The row shown while the first load of an empty list runs; null shows the empty view instead. */
    public View getDefalutEmptyView() {
        return defalutEmptyView;
    }

    /** The view set with setEmptyView, or a "no data" row. */
    @Override
    public View getEmptyView() {
        View view = super.getEmptyView();
        return view != null ? view : noDataView;
    }

    public int getPageSize() {
        // Always 10; nothing in this class changes it.
        return pageSize;
    }
}
