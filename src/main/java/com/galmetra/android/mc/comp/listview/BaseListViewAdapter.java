package com.galmetra.android.mc.comp.listview;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged adapter for {@link TbcListView}: loadData runs on a worker thread, its page goes back
 * through the main-thread handler (what 1 = reload, 0 = next page) and fills itemList.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    public static final int appendData = 0;
    public static final int reloadData = 1;

    public TbcListView listView;
    protected List<T> itemList = new ArrayList<T>();
    private final Resources mResources;
    private Page<T> page;
    private boolean appending;
    private final Handler loadDataHandler;

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
        this.mResources = listView.getResources();
        // Bound to the main looper, so itemList, page and the list view change only on the UI
        // thread, even though loadData runs on a worker.
        this.loadDataHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    updateItemData(msg);
                    updateMainView(msg);
                } catch (Exception e) {
                    Log.e(BaseListViewAdapter.this.getClass().getName(), "", e);
                } finally {
                    // Cleared in finally so that a failed update does not block later next-page
                    // loads.
                    if (msg.what == appendData) {
                        appending = false;
                    }
                    if (page != null) {
                        // The second argument is true when no next page exists.
                        listView.updateFooter(mResources.getString(R.string.listview_load_more), !page.isHasNext());
                    }
                    // Set to DONE even after an error, so the loading state always ends.
                    listView.updateState(TbcListView.State.DONE);
                }
            }
        };
        initListener();
    }

    private void initListener() {
        listView.setOnStateChangeListener(new TbcListView.OnStateChangeListener() {
            @Override
            public void stateChanged(TbcListView view, TbcListView.State state) {
                if (state == TbcListView.State.LOADING) {
                    updateData(true);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops on the last row, unless a reload is
                // running.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && listView.currentState != TbcListView.State.LOADING) {
                    if (page != null && page.isHasNext()) {
                        listView.updateFooter(mResources.getString(R.string.listview_loading), false);
                        updateData(false);
                    } else {
                        listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.updateFooter(mResources.getString(R.string.listview_loading), false);
                updateData(false);
            }
        });
    }

    public List<T> getData() {
        return itemList;
    }

    /** Reloads from page 1 when reload is true, else loads the next page. */
    public void updateData(final boolean reload) {
        // Next-page requests are dropped while one is in flight; reloads always start.
        if (!reload) {
            if (appending) {
                return;
            }
            appending = true;
        }
        if (reload) {
            // A reload starts without the footer and shows the loading state.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<T> newPage = loadData(getPage(reload));
                Message msg = Message.obtain();
                msg.obj = newPage;
                msg.what = reload ? reloadData : appendData;
                loadDataHandler.sendMessage(msg);
            }
        }).start();
    }

    public Handler getLoadDataHandler() {
        return loadDataHandler;
    }

    @SuppressWarnings("unchecked")
    protected void updateItemData(Message msg) {
        Page<T> newPage = (Page<T>) msg.obj;
        // A null append result keeps the cursor and steps its number back, so the same page is
        // asked for again. For example, page 3 fails, pageNo returns to 2, and the next load asks
        // for 3. A null reload clears the cursor, so the next load starts over.
        if (newPage != null || msg.what == reloadData) {
            page = newPage;
        } else if (page != null) {
            page.setPageNo(page.getPageNo() - 1);
        }
        // A reload empties the list even when nothing came back, which shows the empty
        // placeholder.
        if (msg.what == reloadData) {
            itemList.clear();
        }
        if (newPage != null && newPage.getRows() != null) {
            itemList.addAll(newPage.getRows());
        }
        notifyDataSetChanged();
    }

    /** Runs on a worker thread; returns the loaded page, or null when nothing came. */
    public abstract Page<T> loadData(Page<T> page);

    protected abstract void updateMainView(Message msg);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** The paging cursor: page 1 on reload, otherwise the page after the last one asked for. */
    public Page<T> getPage(boolean reload) {
        // The first call starts at 0, so a next-page load asks for page 1.
        if (page == null) {
            page = new Page<T>();
            page.setPageSize(listView.getPageSize());
            page.setPageNo(0);
        }
        // Advanced before the request. After page 2, a next-page load asks for 3; a reload always
        // asks for 1.
        page.setPageNo(reload ? 1 : page.getPageNo() + 1);
        return page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (itemList.isEmpty()) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            View defaultView = listView.getDefalutEmptyView();
            // While loading, the default empty view is used when one exists; otherwise the list's
            // empty view is used.
            View placeholder = listView.currentState == TbcListView.State.LOADING && defaultView != null
                    ? defaultView : listView.getEmptyView();
            placeholder.setClickable(false);
            // The placeholder fills the whole list.
            placeholder.setLayoutParams(new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
            return placeholder;
        }
        // A recycled placeholder cannot be reused as an item row.
        if (convertView == listView.getEmptyView() || convertView == listView.getDefalutEmptyView()) {
            convertView = null;
        }
        return getItemView(position, convertView, parent);
    }

    /** An empty list still has one row, the loading or empty placeholder. */
    @Override
    public int getCount() {
        return itemList.isEmpty() ? 1 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no item.
        return itemList.isEmpty() ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The placeholder row cannot be clicked.
        return !itemList.isEmpty() && super.isEnabled(position);
    }
}
