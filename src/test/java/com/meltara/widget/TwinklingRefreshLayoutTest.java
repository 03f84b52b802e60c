/*
 * Drives a TwinklingRefreshLayout in Robolectric with synthetic drags from Recorder. The main
 * looper is then idled so release and finish animations complete before the recorded callbacks and
 * the content's translationY are checked. Each test starts from a fresh activity, and the Content
 * child's scroll flags decide what the content reports at its ends.
 */
package com.meltara.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TwinklingRefreshLayoutTest {

    /** Content that scrolls up (towards its top) or down only while its flag says so. */
    private static class Content extends View {
        boolean canScrollUp;
        boolean canScrollDown;
        boolean isCanceled;

        Content(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically(int direction) {
            // A negative direction asks about scrolling towards the top. Both flags start false,
            // so by default the content reports itself at both ends.
            return direction < 0 ? canScrollUp : canScrollDown;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Once an ACTION_CANCEL reaches the content, the flag stays true, which shows that a
            // parent took over the gesture.
            isCanceled |= MotionEvent.ACTION_CANCEL == event.getActionMasked();
            return super.onTouchEvent(event);
        }
    }

    private TwinklingRefreshLayout mLayout;
    private Content mContent;
    /**
     * Built with a null view because it serves only as the refresh listener.
     */
    private Recorder mListener = new Recorder(null);

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mLayout = new TwinklingRefreshLayout(activity);
        mContent = new Content(activity);
        mLayout.addView(mContent);
        mLayout.setOnRefreshListener(mListener);
        activity.setContentView(mLayout);
        // Lets work posted to the main thread during setup finish before any drag.
        Recorder.idle(100);
    }

    /** No second load while one runs, and none to finish after it. */
    @Test
    public void pullUpLoadsMore() {
        Recorder bottom = new Recorder(new View(mLayout.getContext()));
        mLayout.setBottomView(bottom);
        mContent.canScrollUp = true;

        Recorder.drag(mLayout, 300, 210, 20);
        // showHeight 90 is the full drag against a bottom height and overscroll of 60, so the
        // listener's fraction is 90 / 60 = 1.5.
        assertEquals("onPullingUp 90.0 60.0 60.0", bottom.last("onPullingUp"));
        assertEquals("onPullingUp 1.5", mListener.last("onPullingUp"));
        assertEquals(-90f, mContent.getTranslationY(), 0f);

        // After release the content animates from 90 back to the 60 px loading height, where the
        // fraction is 1.0 and the load starts.
        Recorder.idle(500);
        assertEquals("onPullUpReleasing 1.0", mListener.last("onPullUpReleasing"));
        assertTrue(bottom.calls.contains("startAnim 90.0 60.0"));
        assertTrue(mListener.calls.contains("onLoadMore"));

        // While loading, a second pull and a finishRefreshing with no refresh running do nothing.
        int calls = mListener.calls.size();
        Recorder.drag(mLayout, 300, 200, 20);
        mLayout.finishRefreshing();
        Recorder.idle(500);
        // An unchanged log size shows that neither the second drag nor the stray finishRefreshing
        // reached the listener.
        assertEquals(calls, mListener.calls.size());
        assertEquals(-60f, mContent.getTranslationY(), 0f);

        mLayout.finishLoadmore();
        Recorder.idle(500);
        assertEquals(0f, mContent.getTranslationY(), 0f);
        assertTrue(bottom.calls.contains("onFinish"));
        assertEquals(Arrays.asList("onPullReleasing 0.0 60.0 60.0", "reset"),
                bottom.calls.subList(bottom.calls.size() - 2, bottom.calls.size()));
        assertEquals("onFinishLoadMore", mListener.calls.get(mListener.calls.size() - 1));

        // This finishLoadmore comes with no load running; the counts below show it adds no
        // onFinishLoadMore, while the new drag still starts a load.
        mLayout.finishLoadmore();
        Recorder.drag(mLayout, 300, 210, 20);
        Recorder.idle(500);
        assertEquals(2, Collections.frequency(mListener.calls, "onLoadMore"));
        assertEquals(1, Collections.frequency(mListener.calls, "onFinishLoadMore"));
    }

    /** With no header or bottom view set, the listener still hears every step. */
    @Test
    public void shortPullsAreCanceled() {
        // Clickable content accepts the touch stream, so the cancel it receives shows that the
        // layout intercepted the 40 px drag.
        mContent.setClickable(true);
        Recorder.drag(mLayout, 100, 140, 20);
        assertTrue(mContent.isCanceled);
        Recorder.idle(500);
        // A fraction of 0.0 means the release returned fully to rest: a 40 px pull ends canceled
        // rather than refreshing.
        assertEquals("onPullDownReleasing 0.0", mListener.last("onPullDownReleasing"));
        assertTrue(mListener.calls.contains("onRefreshCanceled"));

        Recorder.drag(mLayout, 300, 260, 20);
        Recorder.idle(500);
        assertEquals("onPullUpReleasing 0.0", mListener.last("onPullUpReleasing"));
        assertTrue(mListener.calls.contains("onLoadMoreCanceled"));
        assertFalse(mListener.calls.contains("onRefresh") || mListener.calls.contains("onLoadMore"));
        assertEquals(0f, mContent.getTranslationY(), 0f);
    }

    /** A fling that carries the content to its top bounces the header out and back. */
    @Test
    public void flingToTheTopBounces() {
        Recorder header = new Recorder(new View(mLayout.getContext()));
        mLayout.setHeaderView(header);
        mContent.canScrollUp = true;
        // The content can still scroll towards its top, so a 200 px drag in 50 ms scrolls it and
        // the header gets no calls.
        Recorder.drag(mLayout, 100, 300, 5);
        assertTrue(header.calls.isEmpty());

        // The flag flips after the lift, as if the fling had reached the top; the bounce then
        // plays out while idling.
        mContent.canScrollUp = false;
        Recorder.idle(1000);
        // Field 1 of "onPullingDown showHeight headHeight overScroll" is the last shown height.
        float out = Float.parseFloat(header.last("onPullingDown").split(" ")[1]);
        assertTrue(out > 0 && out <= 60);
        assertEquals("onPullReleasing 0.0 60.0 60.0", header.calls.get(header.calls.size() - 1));
        assertFalse(mListener.calls.contains("onRefresh") || mListener.calls.contains("onRefreshCanceled"));
    }

    /** While refreshing, a fast fling up hides the header at once; the refresh goes on. */
    @Test
    public void fastFlingHidesTheRefreshingHeader() {
        // No header view is set, yet a 100 px pull still refreshes and settles the content at 60.
        Recorder.drag(mLayout, 100, 200, 20);
        Recorder.idle(500);
        assertTrue(mListener.calls.contains("onRefresh"));
        assertEquals(60f, mContent.getTranslationY(), 0f);

        mContent.canScrollDown = true;
        // The content can now scroll down, so a fast 200 px upward drag acts as a fling; 50 ms of
        // idling is enough to hide the header.
        Recorder.drag(mLayout, 300, 100, 5);
        Recorder.idle(50);
        assertEquals(0f, mContent.getTranslationY(), 0f);
        // The refresh stays open until finishRefreshing below.
        assertFalse(mListener.calls.contains("onFinishRefresh"));

        mLayout.finishRefreshing();
        Recorder.idle(500);
        assertTrue(mListener.calls.contains("onFinishRefresh"));
    }
}
