package com.meltara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltara.callback.PullListener;
import com.meltara.processor.AnimProcessor;
import com.meltara.processor.IDecorator;
import com.meltara.processor.RefreshProcessor;

/**
 * 下拉刷新、上拉加载;
 * Wraps one content view, with a header area above it and a bottom area below it. Touches go
 * through an IDecorator, the areas move through an AnimProcessor.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * Sizes in dp: the header height is the refresh threshold, the bottom height the load threshold.
     */
    private static final int HEAD_HEIGHT = 60;
    private static final int MAX_HEAD_HEIGHT = 120;
    private static final int BOTTOM_HEIGHT = 60;
    private static final int MAX_BOTTOM_HEIGHT = 120;
    private static final int OVER_SCROLL_HEIGHT = 60;

    private FrameLayout mHeadLayout;
    private FrameLayout mBottomLayout;
    private AnimProcessor mAnimProcessor;
    private IDecorator mDecorator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        // Both areas start empty and 0 high; addView skips them when it looks for the content.
        mHeadLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        mBottomLayout = new FrameLayout(context);
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));

        mAnimProcessor = new AnimProcessor(this, mHeadLayout, mBottomLayout,
                HEAD_HEIGHT * density, MAX_HEAD_HEIGHT * density,
                BOTTOM_HEIGHT * density, MAX_BOTTOM_HEIGHT * density,
                OVER_SCROLL_HEIGHT * density);
        mDecorator = new RefreshProcessor(context, mAnimProcessor, HEAD_HEIGHT * density, BOTTOM_HEIGHT * density);
    }

    /**
     * Every addView and XML inflation end here: the content is the child from XML or the one
     * added in code.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != mHeadLayout && child != mBottomLayout) {
            mAnimProcessor.setChildView(child);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The decorator sees every event first, also those the content goes on to handle.
        boolean handled = mDecorator.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDecorator.interceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDecorator.dealTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(PullListener pullListener) {
        mAnimProcessor.setPullListener(pullListener);
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView());
        mAnimProcessor.setHeaderView(headerView);
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(bottomView.getView());
        mAnimProcessor.setBottomView(bottomView);
    }

    /**
     * Does nothing unless a refresh runs.
     */
    public void finishRefreshing() {
        mAnimProcessor.finishRefreshing();
    }

    /**
     * Does nothing unless a load runs.
     */
    public void finishLoadmore() {
        mAnimProcessor.finishLoadmore();
    }
}
