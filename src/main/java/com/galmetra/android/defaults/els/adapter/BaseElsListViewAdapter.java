/*
 * Paged list adapter for ElsTbcListView that loads rows on a background thread and applies them on
 * the Handler's thread. A LOADING state from the list (pull to refresh) triggers a reload of page
 * 1. Scrolling to the end or tapping the footer appends the next page when one exists. updateData
 * asks getPage for the page to fetch, calls the subclass's loadData on a new thread, and posts the
 * result as a Message. The Handler then replaces or appends the rows, calls updateMainView,
 * updates the footer and returns the list to DONE. An empty list shows a single placeholder row
 * instead of items.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ElsTbcListView;
import com.galmetra.android.defaults.els.widget.ElsTbcListView.OnStateChangeListener;
import com.galmetra.android.defaults.els.widget.ElsTbcListView.State;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * listview adapter 基类
 */
public abstract class BaseElsListViewAdapter<T> extends BaseAdapter {

	public ElsTbcListView listView;
	protected List<T> itemList;
	Resources mResources;
	/**
	 * The Handler is created here with the current thread's Looper, so the constructor must run on
	 * a Looper thread, normally the main one, which is where load results are then applied.
	 */
	public BaseElsListViewAdapter(ElsTbcListView listView) {
		this.listView = listView;
		itemList = new ArrayList<T>();
		mResources = listView.getResources();
		initListener();
		initHandler();
	}

	/**
	 * Holds the last Page that loadData returned; it stays null until the first result is handled
	 * or setPage is called.
	 */
	private Page<T> page;

	/**
	 * Stops a second append while one is in flight. It is set by a scroll-end or footer tap and
	 * cleared only when an append result is handled.
	 */
	private boolean loadingMore = false;

	public List<T> getData() {
		return itemList;
	}

	public void setData(List<T> list) {
		if (itemList != null && itemList.size() > 0) {
			this.itemList.clear();
		}
		this.itemList.addAll(list);
	}

	private void initListener() {

		/**
		 * 刷新listview 的监听
		 */
		listView.setOnStateChangeListener(new OnStateChangeListener() {

			@Override
			public void stateChanged(ElsTbcListView listView, State state) {
				if (state == State.LOADING) {
					updateData(true);
				}
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				boolean scrollEnd = false;
				// The end is reached when scrolling stops and the last visible position is the
				// view's final index, so for 20 entries position 19 must be visible.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					scrollEnd = true;
				}

				if (scrollEnd && !loadingMore) {
					if (page != null && page.isHasNext()) {
						listView.updateFooter(mResources.getString(R.string.listview_loading), false);
						loadingMore = true;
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

		/**
		 * 在listview footer上 添加 click事件
		 */
		listView.footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By operator precedence this returns when a page is known and has no next page,
				// or when loading is already in progress. With no page yet, a tap still starts a
				// load.
				if (page != null && !page.isHasNext() || loadingMore) {
					return;
				}
				listView.updateFooter(mResources.getString(R.string.listview_loading), false);
				loadingMore = true;
				updateData(false);
			}
		});
	}

	public static final int appendData = 0;
	public static final int reloadData = 1;

	private void initHandler() {
		loadDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					updateItemData(msg);
					updateMainView(msg);
				} catch (Exception e) {
					// A failure in either update step is logged, and the finally block still sets
					// the footer and the DONE state so the list leaves LOADING.
					Log.e(getClass().getName(), "", e);
				} finally {

					if (page != null) {
						if (!page.isHasNext()) {
							listView.updateFooter(mResources.getString(R.string.listview_load_more), true);
						} else {
							listView.updateFooter(mResources.getString(R.string.listview_load_more), false);
						}
					}
					if (msg.what == appendData) {
						loadingMore = false;
					}
					listView.updateState(State.DONE);
				}

			}
		};
	}

	Handler loadDataHandler = null;

	/**
	 * With reload set, the footer is removed and the list shows LOADING before page 1 is fetched;
	 * otherwise the next page is fetched. Each call starts its own thread, and getPage runs on
	 * that thread.
	 */
	public void updateData(final boolean reload) {
		if (reload) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}

			listView.updateState(State.LOADING);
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

	protected void updateItemData(Message msg) {
		// The field is replaced by whatever loadData returned, even null. In that case the next
		// getPage builds a fresh Page.
		page = (Page<T>) msg.obj;
		if (msg.what == reloadData) {
			itemList.clear();
		}

		if (page != null) {
			List<T> newItemList = page.getRows();
			if (newItemList != null) {
				itemList.addAll(newItemList);
			}
		}

		notifyDataSetChanged();
	}

	public abstract Page<T> loadData(Page<T> page);

	protected abstract void updateMainView(Message msg);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no rows, the single placeholder is the loading view while the list is LOADING and a
		// default view exists, and otherwise the empty view. Either one is sized to fill the list.
		if (itemList.size() == 0) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}

			listView.setDivider(null);
			listView.setFooterDividersEnabled(false);

			View defaultView = listView.getDefalutEmptyView();

			View emptyView = listView.getEmptyView();

			if (listView.currentState == State.LOADING && defaultView != null) {
				defaultView.setClickable(false);
				defaultView.setLayoutParams(new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
				return defaultView;
			} else {
				emptyView.setClickable(false);
				emptyView.setLayoutParams(new AbsListView.LayoutParams(listView.getWidth(), listView.getHeight()));
				return emptyView;
			}
		}

		// A recycled placeholder is never handed to getItemView as a row, so the subclass receives
		// null and builds a fresh row view.
		if (convertView == listView.getEmptyView() || convertView == listView.getDefalutEmptyView()) {
			convertView = null;
		}

		listView.setFooterDividersEnabled(true);
		return this.getItemView(position, convertView, parent);
	}

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public boolean isEnabled(int position) {
		if (itemList.size() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * Reuses the current page object. For example, after page 2 has loaded, an append asks for
	 * page 3, while a reload resets to page 1. A new Page gets the list view's page size.
	 */
	public Page<T> getPage(boolean reload) {
		if (page == null) {
			page = new Page<T>();
			page.setPageSize(listView.getPageSize());
		}

		if (reload) {
			page.setPageNo(1);
		} else {
			page.setPageNo(page.getPageNo() + 1);
		}
		return page;
	}

	@Override
	public int getCount() {
		// Reports one row when empty so the placeholder is drawn. That row has no item, an id of
		// 1, and is disabled by isEnabled.
		if (itemList.size() == 0) {
			return 1;
		} else {
			return itemList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (itemList.size() == 0) {
			return null;
		}
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (itemList.size() == 0) {
			return 1;
		}
		return position;
	}

	public void setPage(Page<T> page) {
		this.page = page;
	}
}
