/*
 * Runs ExampleActivity under Robolectric and checks an item click and a full pull-down refresh.
 * The refresh test installs a Recorder as the header and reads back the calls it logs. It also
 * checks the content's translation at each stage: pulled, held at the header height, then back at
 * 0.
 */
package com.meltara.example;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.widget.Recorder;
import com.meltara.widget.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    @Before
    public void setUp() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        mRefreshLayout = (TwinklingRefreshLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Index 2 because the layout added its header and bottom areas before the list.
        mRecyclerView = (RecyclerView) mRefreshLayout.getChildAt(2);
        Recorder.idle(100);
    }

    /** A tap on an item reaches the example's NewItemClickListener with its position. */
    @Test
    public void itemClickShowsPosition() {
        mRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("Clicked 4", ShadowToast.getTextOfLatestToast());
    }

    /** A pull down past the header height refreshes, and finishRefreshing hides the header. */
    @Test
    public void pullDownRefreshes() {
        Recorder header = new Recorder(new View(mRefreshLayout.getContext()));
        mRefreshLayout.setHeaderView(header);

        Recorder.drag(mRefreshLayout, 100, 200, 20);
        // The 100 px drag stays under the maximum, so it is not clamped. Header and overscroll
        // heights read 60.
        assertEquals("onPullingDown 100.0 60.0 60.0", header.last("onPullingDown"));
        assertEquals(100f, mRecyclerView.getTranslationY(), 0f);

        Recorder.idle(500);
        // After release the header settles at 60, reported as releasing. startAnim got the release
        // height of 100.
        assertEquals("onPullReleasing 60.0 60.0 60.0", header.last("onPullReleasing"));
        assertTrue(header.calls.contains("startAnim 100.0 60.0"));
        // The example's onRefresh added an item and called finishRefreshing.
        assertEquals(13, mRecyclerView.getAdapter().getItemCount());
        // onFinish was called, but the header has not yet answered through its listener, so the
        // header stays at 60 and no reset happens.
        assertTrue(header.calls.contains("onFinish"));
        assertEquals(60f, mRecyclerView.getTranslationY(), 0f);
        assertFalse(header.calls.contains("reset"));

        // Firing the stored listener runs animHeadBack(true), which takes the header to 0 and ends
        // with reset.
        header.animEndListener.onAnimEnd();
        Recorder.idle(500);
        assertEquals(0f, mRecyclerView.getTranslationY(), 0f);
        assertEquals("reset", header.calls.get(header.calls.size() - 1));
    }
}
