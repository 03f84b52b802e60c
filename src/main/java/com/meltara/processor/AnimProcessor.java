/*
 * Drives the pull-to-refresh motion of TwinklingRefreshLayout. Touch code calls scrollHeadByMove
 * or scrollBottomByMove while the finger drags, then an anim* method when it lifts or flings.
 * Every height change passes through setHead or setBottom, which resize the area, shift the
 * content by the same amount, and tell the header or bottom view and the PullListener whether it
 * is a pull or a release. animate always starts a ValueAnimator from the current shown height. Its
 * end runnables set or clear isRefreshing and isLoadingMore and fire the final callbacks. A
 * content view must be set through setChildView before anything moves, because both setters
 * translate it.
 */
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

    /**
     * Milliseconds for the move to the refresh or load height and back, and also the cap on a
     * fling's hide time.
     */
    private static final long ANIM_TIME = 300;
    /**
     * Time of each half of an overscroll bounce, per level.
     */
    private static final long OVER_SCROLL_TIME = 100;

    /**
     * Passed back to every PullListener callback as the layout that is pulling.
     */
    private TwinklingRefreshLayout mRefreshLayout;
    private View mHeadLayout;
    private View mBottomLayout;
    /**
     * Translated by the shown height of whichever area moves, so the content stays attached to
     * that area's edge.
     */
    private View mChildView;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private PullListener mPullListener;

    /**
     * The refresh threshold and the height held while refreshing, in px. It is also the divisor
     * for the fraction passed to PullListener.
     */
    private float mHeadHeight;
    /**
     * Upper clamp for a finger drag only. Overscroll and hide animations are not clamped by it.
     */
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;
    /**
     * Scale for the overscroll bounce. It is also passed to the views so they can size their own
     * drawing.
     */
    private float mOverScrollHeight;

    /**
     * Written only by setHead and read as the start of every head animation.
     */
    private float mHeadShown;
    private float mBottomShown;
    /**
     * Becomes true as soon as animHeadToRefresh starts, before the header reaches its height, so
     * new drags are refused at once. It is cleared only after a completed animHeadBack ends.
     */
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
        // Clamps a drag to 0..max. For example, with a max of 120 a drag of 150 shows 120, and a
        // drag of -10 shows 0.
        setHead(Math.max(0, Math.min(dy, mMaxHeadHeight)), true);
    }

    @Override
    public void animHeadToRefresh() {
        isRefreshing = true;
        // Captured before animating because mHeadShown changes on every frame. startAnim receives
        // the height at release, for example 100 when released at 100.
        final float start = mHeadShown;
        // Reports as releasing (isPulling false) while the header settles at its height. onRefresh
        // fires only once it has arrived.
        animate(true, mHeadHeight, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (null != mHeaderView) mHeaderView.startAnim(start, mHeadHeight);
                if (null != mPullListener) mPullListener.onRefresh(mRefreshLayout);
            }
        });
    }

    @Override
    public void animHeadBack(final boolean isComplete) {
        // isComplete is true only when called from finishRefreshing. With false, a pull released
        // short of the threshold just goes back and reports a cancel.
        animate(true, 0, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (isComplete) {
                    // Cleared only after the header has reached 0, so a new pull cannot begin
                    // while it is still closing.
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
        // Hides the header on a fling without an end runnable, so isRefreshing stays true and the
        // refresh goes on out of sight.
        animate(true, 0, hideTime(mHeadShown, velocityY), false, null);
    }

    /**
     * The header's finish animation comes first; without a header view the area goes back at once.
     */
    public void finishRefreshing() {
        // Returns at once unless a refresh runs.
        if (!isRefreshing) return;
        if (null == mHeaderView) {
            animHeadBack(true);
        } else {
            // Waits for the header view to call onAnimEnd. If it never does, the header stays at
            // its height and isRefreshing stays true.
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
        // Same clamp as the header, with the bottom maximum.
        setBottom(Math.max(0, Math.min(dy, mMaxBottomHeight)), true);
    }

    @Override
    public void animBottomToLoad() {
        isLoadingMore = true;
        // Captured before animating so startAnim gets the height at release.
        final float start = mBottomShown;
        animate(false, mBottomHeight, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (null != mBottomView) mBottomView.startAnim(start, mBottomHeight);
                if (null != mPullListener) mPullListener.onLoadMore(mRefreshLayout);
            }
        });
    }

    @Override
    public void animBottomBack(final boolean isComplete) {
        animate(false, 0, ANIM_TIME, false, new Runnable() {
            @Override
            public void run() {
                if (isComplete) {
                    // Cleared only once the bottom area has reached 0.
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
        // Like the header, it hides without changing isLoadingMore.
        animate(false, 0, hideTime(mBottomShown, velocityY), false, null);
    }

    /**
     * Unlike finishRefreshing, onFinish takes no listener here, so the bottom area starts going
     * back in the same call.
     */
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
        // The level sets the speed. For example, level 2 gives 200 ms out and 200 ms back.
        final long time = level * OVER_SCROLL_TIME;
        // The outward half counts as pulling, so views get onPullingDown. The return half reports
        // releasing. For example, a percent of 0.5 with an overscroll of 60 goes out to 30.
        animate(true, currentDragPercent * mOverScrollHeight, time, true, new Runnable() {
            @Override
            public void run() {
                // Starts from wherever the outward half ended, because animate reads mHeadShown.
                animate(true, 0, time, false, null);
            }
        });
    }

    @Override
    public void animOverScrollBottom(float currentDragPercent, int level) {
        final long time = level * OVER_SCROLL_TIME;
        animate(false, currentDragPercent * mOverScrollHeight, time, true, new Runnable() {
            @Override
            public void run() {
                animate(false, 0, time, false, null);
            }
        });
    }

    /**
     * The time the shown height takes at the fling's speed, at most ANIM_TIME.
     */
    private long hideTime(float shown, int velocityY) {
        // Float division of the height by the speed. For example, 120 shown at -2400 px/s gives 50
        // ms, while at 200 px/s it gives 600 ms and is capped at 300. A zero speed gives infinity,
        // which is also capped at 300.
        return Math.min(ANIM_TIME, (long) Math.abs(shown * 1000 / velocityY));
    }

    private void setHead(float height, boolean isPulling) {
        mHeadShown = height;
        // The layout height is truncated to int, while the translation below keeps the fraction.
        mHeadLayout.getLayoutParams().height = (int) height;
        mHeadLayout.requestLayout();
        mChildView.setTranslationY(height);
        if (isPulling) {
            if (null != mHeaderView) mHeaderView.onPullingDown(height, mHeadHeight, mOverScrollHeight);
            // The fraction is 1 at the threshold. For example, 90 shown over 60 gives 1.5.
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
        // A negative translation moves the content up, so the bottom area is uncovered.
        mChildView.setTranslationY(-height);
        if (isPulling) {
            if (null != mBottomView) mBottomView.onPullingUp(height, mBottomHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullingUp(mRefreshLayout, height / mBottomHeight);
        } else {
            if (null != mBottomView) mBottomView.onPullReleasing(height, mBottomHeight, mOverScrollHeight);
            if (null != mPullListener) mPullListener.onPullUpReleasing(mRefreshLayout, height / mBottomHeight);
        }
    }

    /**
     * Animates the header area (isHead) or the bottom area from its shown height to the given one.
     */
    private void animate(final boolean isHead, float to, long time, final boolean isPulling, final Runnable onEnd) {
        // Reads the shown height when called, so a chained animation begins where the previous one
        // stopped.
        ValueAnimator animator = ValueAnimator.ofFloat(isHead ? mHeadShown : mBottomShown, to);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields boxed Float values.
                float height = (Float) animation.getAnimatedValue();
                if (isHead) setHead(height, isPulling);
                else setBottom(height, isPulling);
            }
        });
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
