/*
 * Base list adapter on top of BaseQuickAdapter that swaps its empty view among no-data, error and
 * loading layouts and drives paged loading. Callers pass each fetched page to loadDataMore, which
 * appends it, moves the page counter on and ends load-more once a page brings fewer than 15 items.
 * clearAndRefreshIndex empties the list and resets paging to the first page before a fresh load.
 */
package com.torletia.common.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BaseAbstractAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Page length a full response is expected to fill; any shorter page is taken as the last one.
     */
    private final int PageSize = 15;
    /**
     * Next page to request, starting at 1; raised by loadDataMore(List) and reset by
     * clearAndRefreshIndex.
     */
    private int page = 1;
    public DecimalFormat format = new DecimalFormat("#.##");

    public BaseAbstractAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);

        openLoadAnimation(ALPHAIN);
        setMyEmptyView();
    }

    public void setMyEmptyView() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_empty_no_data, null);
        setEmptyView(view);
    }

    public void setErrorView() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_error, null);
        setEmptyView(view);
    }

    public void setLoading() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_loading, null);
        setEmptyView(view);
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 清除缓存并刷新,不需要手动刷新
     */
    public void clearAndRefresh() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void clearAndRefreshIndex() {
        page = 1;
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the next page number instead of storing it, so this overload leaves the page field
     * untouched. For example, page 3 with 15 items returns 4 and keeps load-more open, while page
     * 3 with 9 items also returns 4 but ends load-more.
     */
    public int loadDataMore(List<T> list, int page) {
        int index = page;
        index++;
        addData(list);
        if (list.size() < PageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
        return index;
    }

    public void loadNewData(List<T> list) {
        if (list.size() > 0) {
            this.addData(list);
        } else {
            setMyEmptyView();
        }
    }

    public void loadDataMore(List<T> list) {

        // Only the first page can show that the whole list is empty, so only then is the no-data
        // view set.
        if (page == 1) {
            if (list.size() == 0) {
                setMyEmptyView();
            }
        }
        page += 1;
        addData(list);
        if (list.size() < PageSize) {
            loadMoreEnd();
            // After load-more ends, the footer is replaced by a LoadMoreView whose layout and view
            // ids are all 0.
            setLoadMoreEnd();
        } else {
            loadMoreComplete();
        }
    }

    public void setLoadMoreEnd() {
        setLoadMoreView(new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            protected int getLoadingViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return 0;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        });
    }


    private boolean isShowSuccessMsg = false;
    private boolean isShowFailMsg = true;


    public void setToastMsgShow(boolean isShowSuccessMsg, boolean isShowFailMsg) {
        this.isShowSuccessMsg = isShowSuccessMsg;
        this.isShowFailMsg = isShowFailMsg;
    }
}
