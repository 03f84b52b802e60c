package com.meltara.processor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.meltara.callback.OnAnimEndListener;
import com.meltara.callback.PullListener;
import com.meltara.widget.IBottomView;
import com.meltara.widget.IHeaderView;
import com.meltara.widget.TwinklingRefreshLayout;

/**
 * Moves the header area, the bottom area and the content, and tells IHeaderView, IBottomView
 * and PullListener of each step; it also holds whether a refresh or a load runs.
 */
public class AnimProcessor implements IAnimRefresh, IAnimOverScroll {

    private static final long ANIM_TIME = 300;
    /**
     * Time of each half of an overscroll bounce, per level.
     */
    private static final long OVER_SCROLL_TIME = 100;

    private TwinklingRefreshLayout mRefreshLayout;
    private View mHeadLayout;
    private View mBottomLayout;
    private View mChildView;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private PullListener mPullListener;

    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;
    private float mOverScrollHeight;

    private float mHeadShown;
    private float mBottomShown;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    public AnimProcessor(TwinklingRefreshLayout refreshLayout, View headLayout, View bottomLayout,
                         float headHeight, float maxHeadHeight,
                         float bottomHeight, float maxBottomHeight, float overScrollHeight) {
        mRefreshLayout = refreshLayout;
        mHeadLayout = headLayout;
        mBottomLayout = bottomLayout;
        mHeadHeight = headHeight;
        mMaxHeadHeight = maxHeadHeight;
        mBottomHeight = bottomHeight;
        mMaxBottomHeight = maxBottomHeight;
        mOverScrollHeight = overScrollHeight;
    }

    public void setChildView(View childView) {
        mChildView = childView;
    }

    public View getChildView() {
        return mChildView;
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeaderView = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomView = bottomView;
    }

    public void setPullListener(PullListener pullListener) {
        mPullListener = pullListener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /*-------TOP----------*/

    @Override
    public void scrollHeadByMove(float dy) {
        setHead(Math.max(0, Math.min(dy, mMaxHeadHeight)), true);
    }

    @Override
    public void animHeadToRefresh() {
        isRefreshing = true;
        final float start = mHeadShown;
        animHead(mHeadHeight, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (null != mHeaderView) mHeaderView.startAnim(start, mHeadHeight);
                if (null != mPullListener) mPullListener.onRefresh(mRefreshLayout);
            }
        });
    }

    @Override
    public void animHeadBack(final boolean isComplete) {
        animHead(0, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (isComplete) {
                    isRefreshing = false;
                    if (null != mPullListener) mPullListener.onFinishRefresh();
                    if (null != mHeaderView) mHeaderView.reset();
                } else if (null != mPullListener) {
                    mPullListener.onRefreshCanceled();
                }
            }
        });
    }

    @Override
    public void animHeadHideByVy(int velocityY) {
        animHead(0, hideTime(mHeadShown, velocityY), false, null);
    }

    /**
     * The header's finish animation comes first; without a header view the area goes back at once.
     */
    public void finishRefreshing() {
        if (!isRefreshing) return;
        if (null == mHeaderView) {
            animHeadBack(true);
        } else {
            mHeaderView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    animHeadBack(true);
                }
            });
        }
    }

    /*----------BOTTOM--------*/

    @Override
    public void scrollBottomByMove(float dy) {
        setBottom(Math.max(0, Math.min(dy, mMaxBottomHeight)), true);
    }

    @Override
    public void animBottomToLoad() {
        isLoadingMore = true;
        final float start = mBottomShown;
        animBottom(mBottomHeight, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (null != mBottomView) mBottomView.startAnim(start, mBottomHeight);
                if (null != mPullListener) mPullListener.onLoadMore(mRefreshLayout);
            }
        });
    }

    @Override
    public void animBottomBack(final boolean isComplete) {
        animBottom(0, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (isComplete) {
                    isLoadingMore = false;
                    if (null != mPullListener) mPullListener.onFinishLoadMore();
                    if (null != mBottomView) mBottomView.reset();
                } else if (null != mPullListener) {
                    mPullListener.onLoadMoreCanceled();
                }
            }
        });
    }

    @Override
    public void animBottomHideByVy(int velocityY) {
        animBottom(0, hideTime(mBottomShown, velocityY), false, null);
    }

    public void finishLoadmore() {
        if (!isLoadingMore) return;
        if (null != mBottomView) mBottomView.onFinish();
        animBottomBack(true);
    }

    /*----------OVER SCROLL--------*/

    /**
     * The area goes out to currentDragPercent of the overscroll height and back, each half in
     * level * OVER_SCROLL_TIME.
     */
    @Override
    public void animOverScrollTop(float currentDragPercent, int level) {
        final long time = level * OVER_SCROLL_TIME;
        animHead(currentDragPercent * mOverScrollHeight, time, true, new Runnable() {
            @Override
            public void run() {
                animHead(0, time, false, null);
            }
        });
    }

    @Override
    public void animOverScrollBottom(float currentDragPercent, int level) {
        final long time = level * OVER_SCROLL_TIME;
        animBottom(currentDragPercent * mOverScrollHeight, time, true, new Runnable() {
            @Override
            public void run() {
                animBottom(0, time, false, null);
            }
        });
    }

    /**
     * The time the shown height takes at the fling's speed, at most ANIM_TIME.
     */
    private long hideTime(float shown, int velocityY) {
        return Math.min(ANIM_TIME, (long) Math.abs(shown * 1000 / velocityY));
    }

    private void setHead(float height, boolean isPulling) {
        mHeadShown = height;
        mHeadLayout.getLayoutParams().height = (int) height;
        mHeadLayout.requestLayout();
        mChildView.setTranslationY(height);
        if (isPulling) {
            if (null != mHeaderView) mHeaderView.onPullingDown(height, mHeadHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullingDown(mRefreshLayout, height / mHeadHeight);
        } else {
            if (null != mHeaderView) mHeaderView.onPullReleasing(height, mHeadHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullDownReleasing(mRefreshLayout, height / mHeadHeight);
        }
    }

    private void setBottom(float height, boolean isPulling) {
        mBottomShown = height;
        mBottomLayout.getLayoutParams().height = (int) height;
        mBottomLayout.requestLayout();
        mChildView.setTranslationY(-height);
        if (isPulling) {
            if (null != mBottomView) mBottomView.onPullingUp(height, mBottomHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullingUp(mRefreshLayout, height / mBottomHeight);
        } else {
            if (null != mBottomView) mBottomView.onPullReleasing(height, mBottomHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullUpReleasing(mRefreshLayout, height / mBottomHeight);
        }
    }

    private void animHead(float to, long time, final boolean isPulling, Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(mHeadShown, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHead((Float) animation.getAnimatedValue(), isPulling);
            }
        });
        start(animator, time, onEnd);
    }

    private void animBottom(float to, long time, final boolean isPulling, Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(mBottomShown, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBottom((Float) animation.getAnimatedValue(), isPulling);
            }
        });
        start(animator, time, onEnd);
    }

    private void start(ValueAnimator animator, long time, final Runnable onEnd) {
        animator.setDuration(time);
        if (null != onEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
