/*
 * Test doubles for the refresh layout's collaborators in Robolectric tests. One class serves as
 * header view, bottom view and pull listener, and turns each callback into a string such as
 * "onPullingUp 90.0 60.0 60.0" appended to calls. Tests read that log by exact entry or through
 * last. The static helpers feed touch events to a view and advance the main looper clock so that
 * animations run.
 */
package com.meltara.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltara.callback.OnAnimEndListener;
import com.meltara.callback.PullListener;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The caller's part in the tests: a header view, bottom view or pull listener that records each
 * call, and gestures sent to a view.
 */
public class Recorder implements IHeaderView, IBottomView, PullListener {

    /**
     * Entries are kept in call order, and floats are printed with Float.toString. A view callback
     * and a listener callback of the same name differ only in argument count: the view's has three
     * numbers and the listener's has one fraction.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Holds the listener from the latest onFinish(listener) call and stays null until one arrives;
     * the no-argument onFinish leaves it unchanged.
     */
    public OnAnimEndListener animEndListener;
    private final View mView;

    /**
     * The view may be null when the instance is used only as a listener, and getView then returns
     * null.
     */
    public Recorder(View view) {
        mView = view;
    }

    /**
     * A drag from fromY to toY in ten moves stepMillis apart, then the finger is lifted.
     */
    public static void drag(View target, float fromY, float toY, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Steps are linear and include the end point: from 300 to 210, move 1 is at 291 and
            // move 10 is at 210, all at x 100.
            float y = fromY + (toY - fromY) * i / 10;
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + i * stepMillis, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The lift reuses the last move's time and position, so it reports no extra movement.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * stepMillis, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    public static void idle(long millis) {
        // Advances the Robolectric main looper's clock by millis and runs every task that falls
        // due in that span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Returns the newest entry whose name is followed by a space, or null. Entries recorded
     * without arguments, such as "reset", have no space and are never matched.
     */
    public String last(String method) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(method + " ")) return calls.get(i);
        }
        return null;
    }

    private void record(String method, Object... args) {
        StringBuilder call = new StringBuilder(method);
        for (Object arg : args) call.append(' ').append(arg);
        calls.add(call.toString());
    }

    @Override public View getView() { return mView; }
    @Override public void onPullingDown(float showHeight, float headHeight, float overScrollHeight) { record("onPullingDown", showHeight, headHeight, overScrollHeight); }
    @Override public void onPullingUp(float showHeight, float bottomHeight, float overScrollHeight) { record("onPullingUp", showHeight, bottomHeight, overScrollHeight); }
    @Override public void onPullReleasing(float showHeight, float height, float overScrollHeight) { record("onPullReleasing", showHeight, height, overScrollHeight); }
    @Override public void startAnim(float start, float end) { record("startAnim", start, end); }
    @Override public void onFinish(OnAnimEndListener listener) { record("onFinish"); animEndListener = listener; }
    @Override public void onFinish() { record("onFinish"); }
    @Override public void reset() { record("reset"); }

    @Override public void onPullingDown(TwinklingRefreshLayout layout, float fraction) { record("onPullingDown", fraction); }
    @Override public void onPullingUp(TwinklingRefreshLayout layout, float fraction) { record("onPullingUp", fraction); }
    @Override public void onPullDownReleasing(TwinklingRefreshLayout layout, float fraction) { record("onPullDownReleasing", fraction); }
    @Override public void onPullUpReleasing(TwinklingRefreshLayout layout, float fraction) { record("onPullUpReleasing", fraction); }
    @Override public void onRefresh(TwinklingRefreshLayout layout) { record("onRefresh"); }
    @Override public void onLoadMore(TwinklingRefreshLayout layout) { record("onLoadMore"); }
    @Override public void onFinishRefresh() { record("onFinishRefresh"); }
    @Override public void onFinishLoadMore() { record("onFinishLoadMore"); }
    @Override public void onRefreshCanceled() { record("onRefreshCanceled"); }
    @Override public void onLoadMoreCanceled() { record("onLoadMoreCanceled"); }
}
