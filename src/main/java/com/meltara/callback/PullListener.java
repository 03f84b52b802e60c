/*
 * Callbacks for the pull cycle of a TwinklingRefreshLayout. The pulling and releasing steps, down
 * or up, report progress as a fraction, and the other callbacks report when a refresh or load-more
 * starts, finishes or is canceled.
 */
package com.meltara.callback;

import com.meltara.widget.TwinklingRefreshLayout;

public interface PullListener {

    void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction);

    void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction);

    void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction);

    void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction);

    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);

    void onFinishRefresh();

    void onFinishLoadMore();

    void onRefreshCanceled();

    void onLoadMoreCanceled();
}
