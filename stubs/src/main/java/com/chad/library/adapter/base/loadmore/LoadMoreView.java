/*
 * Replacement of BaseRecyclerViewAdapterHelper 2.x's LoadMoreView for this project: the footer
 * description (its layout and the ids of its loading, failed and end parts) and its status.
 */
package com.chad.library.adapter.base.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Load-more footer: a layout with three parts, one shown per status.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Layout of the footer.
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Part shown while the next page loads.
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * Part shown when loading failed.
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * Part shown when there is nothing more to load.
     */
    @IdRes
    protected abstract int getLoadEndViewId();
}
