/*
 * Checks NewRecyclerView under Robolectric. It covers long-click results, item spacing from XML
 * attributes and from setters across grid and linear managers, spacing derived from list or screen
 * size, divider drawing, the adapter type check, scrolling with an offset, and
 * FixedGridLayoutManager measuring. Most cases build a list, lay it out at 1000 by 1000 px through
 * layout, and read one child's decoration offsets through offsets. Offsets come back as a Rect of
 * left, top, right and bottom.
 */
package com.meltara.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.szwidget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewRecyclerViewTest {

    private static class Holder extends NewRecyclerView.NewViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /** Items of 300 x 100. */
    private static class ItemAdapter extends NewRecyclerView.BaseAdapter<Holder> {
        /**
         * fixedWidth and fixedHeight stay -1 except in tests that derive spacing from item size.
         */
        int count = 7;
        int fixedWidth = -1;
        int fixedHeight = -1;

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            // Each item is 300 by 100 px.
            view.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
            return new Holder(view);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getFixedItemWidth() {
            return fixedWidth;
        }

        @Override
        public int getFixedItemHeight() {
            return fixedHeight;
        }
    }

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private NewRecyclerView list(RecyclerView.LayoutManager layoutManager) {
        NewRecyclerView list = new NewRecyclerView(mActivity);
        list.setLayoutManager(layoutManager);
        return list;
    }

    private static void layout(View view) {
        // Exact 1000 by 1000 specs, so every list has the same size to derive spacing from.
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** The item offsets as a Rect: left, top, right, bottom. */
    private static Rect offsets(RecyclerView list, int position) {
        Rect offsets = new Rect();
        // The child must already be laid out, or findViewByPosition has no view to give.
        list.getLayoutManager().calculateItemDecorationsForChild(list.getLayoutManager().findViewByPosition(position), offsets);
        return offsets;
    }

    /** The listener's result is the long-click result. */
    @Test
    public void itemLongClick() {
        NewRecyclerView list = list(new GridLayoutManager(mActivity, 3));
        final List<Integer> positions = new ArrayList<>();
        list.setOnItemLongClickListener((parent, view, position) -> {
            assertTrue(parent == list && view.getParent() == list);
            positions.add(position);
            // Returns true only for position 2, so the two performLongClick results below differ.
            return position == 2;
        });
        list.setAdapter(new ItemAdapter());
        layout(list);

        assertTrue(list.getLayoutManager().findViewByPosition(2).performLongClick());
        assertFalse(list.getLayoutManager().findViewByPosition(1).performLongClick());
        // The listener saw both long clicks, in call order.
        assertEquals(Arrays.asList(2, 1), positions);
    }

    /** A vertical grid with edges and a horizontal linear list without, from XML attributes. */
    @Test
    public void spacingFromXml() {
        NewRecyclerView grid = new NewRecyclerView(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_spacing, "30px")
                .addAttribute(R.attr.vertical_spacing, "20px")
                .addAttribute(R.attr.include_edge, "true").build());
        grid.setLayoutManager(new GridLayoutManager(mActivity, 3));
        grid.setAdapter(new ItemAdapter());
        layout(grid);
        // Column 0 of the first row with edges: left is the full 30, right is 30 / 3 = 10, and top
        // and bottom are 20.
        assertEquals(new Rect(30, 20, 10, 20), offsets(grid, 0));
        // Position 4 is column 1 of row 1: left is 30 - 10 = 20, right is 20, and top is 0 since
        // it is not the first row.
        assertEquals(new Rect(20, 0, 20, 20), offsets(grid, 4));

        NewRecyclerView linear = new NewRecyclerView(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_spacing, "30px").build());
        linear.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        linear.setAdapter(new ItemAdapter());
        layout(linear);
        // Without edges the first item gets no offset, and only the horizontal spacing applies
        // along a horizontal list.
        assertEquals(new Rect(0, 0, 0, 0), offsets(linear, 0));
        // Each later item is pushed 30 from the previous one on the left.
        assertEquals(new Rect(30, 0, 0, 0), offsets(linear, 1));
    }

    /** A horizontal grid with edges and a vertical linear list without, from the setters. */
    @Test
    public void spacingInCode() {
        NewRecyclerView grid = list(new GridLayoutManager(mActivity, 3, GridLayoutManager.HORIZONTAL, false));
        grid.setHorizontalSpacing(30);
        grid.setVerticalSpacing(30);
        grid.setIncludeEdge(true);
        grid.setAdapter(new ItemAdapter());
        layout(grid);
        // In a horizontal grid the spans run top to bottom. Position 0 therefore gets top 30 and
        // bottom 30 / 3 = 10, with edges of 30 on left and right.
        assertEquals(new Rect(30, 30, 30, 10), offsets(grid, 0));
        // Position 4 is span 1 of the second column: top 20, bottom 20, and no left edge.
        assertEquals(new Rect(0, 20, 30, 20), offsets(grid, 4));

        NewRecyclerView linear = list(new LinearLayoutManager(mActivity));
        linear.setVerticalSpacing(20);
        linear.setAdapter(new ItemAdapter());
        layout(linear);
        assertEquals(new Rect(0, 0, 0, 0), offsets(linear, 0));
        // A vertical linear list puts the spacing above every item but the first.
        assertEquals(new Rect(0, 20, 0, 0), offsets(linear, 1));
    }

    /** Width 1000, items 300, 3 spans: 25 with edges, 50 without; an explicit 0 is kept. */
    @Test
    public void spacingDerivedFromListWidth() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.fixedWidth = 300;
        // Column 0 of 3: left = spacing, right = spacing / 3 with edges; right = spacing * 2 / 3 without.
        int[][] cases = {{1, -1, 25, 8}, {0, -1, 0, 34}, {0, 0, 0, 0}};
        // Each case is include edge, horizontal spacing, expected left and expected right. A value
        // of -1 lets the spacing be derived from the list width.
        for (int[] c : cases) {
            NewRecyclerView grid = list(new GridLayoutManager(mActivity, 3));
            grid.setIncludeEdge(c[0] == 1);
            grid.setHorizontalSpacing(c[1]);
            // The first layout gives the list its 1000 px width before the adapter is set. The
            // second lays out the items.
            layout(grid);
            grid.setAdapter(adapter);
            layout(grid);
            // With edges: (1000 - 900) / 4 = 25, giving left 25 and right 8. Without edges: (1000
            // - 900) / 2 = 50, giving left 0 and right 34.
            assertEquals(new Rect(c[2], 0, c[3], 0), offsets(grid, 0));
        }
    }

    /** Before the first layout, only with setMatchScreen* does the 1000 x 1000 screen stand in. */
    @Test
    @Config(qualifiers = "w1000dp-h1000dp")
    public void spacingDerivedFromScreen() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.fixedWidth = 300;
        adapter.fixedHeight = 100;
        NewRecyclerView grid = list(new GridLayoutManager(mActivity, 3));
        grid.setAdapter(adapter);
        layout(grid);
        // The adapter is set before any layout and no screen size is allowed in, so no spacing is
        // derived.
        assertEquals(new Rect(0, 0, 0, 0), offsets(grid, 0));

        grid = list(new GridLayoutManager(mActivity, 3));
        grid.setIncludeEdge(true);
        grid.setMatchScreenWidth(true);
        grid.setAdapter(adapter);
        layout(grid);
        // The 1000-wide screen gives the same 25 and 8 as a laid-out 1000 px list.
        assertEquals(new Rect(25, 0, 8, 0), offsets(grid, 0));

        grid = list(new GridLayoutManager(mActivity, 3, GridLayoutManager.HORIZONTAL, false));
        grid.setIncludeEdge(true);
        grid.setMatchScreenHeight(true);
        grid.setAdapter(adapter);
        layout(grid);
        // (1000 - 3 * 100) / 4 = 175: top = spacing, bottom = spacing / 3.
        assertEquals(new Rect(0, 175, 0, 58), offsets(grid, 0));
    }

    /** The default bg_item_decoration fills the band below each item; setDividerLineRes swaps it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dividersFillSpacingBands() {
        NewRecyclerView list = list(new LinearLayoutManager(mActivity));
        list.setVerticalSpacing(20);
        list.setAdapter(new ItemAdapter());
        layout(list);
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        // y 110 falls in the 20 px band below item 0, which spans 0..100. y 50 is inside the item,
        // which draws nothing.
        assertEquals(0xFFDDDDDD, bitmap.getPixel(500, 110));
        assertEquals(0, bitmap.getPixel(500, 50));

        // Redraws onto the same bitmap, so the band pixel must now show the new colour.
        list.setDividerLineRes(android.R.color.black);
        list.draw(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(500, 110));
    }

    @Test
    public void otherAdapterIsRejected() {
        NewRecyclerView list = list(new LinearLayoutManager(mActivity));
        // A null adapter detaches the old one.
        list.setAdapter(new ItemAdapter());
        list.setAdapter(null);
        assertNull(list.getAdapter());

        // A plain RecyclerView.Adapter, not a NewRecyclerView.BaseAdapter, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> list.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        }));
    }

    @Test
    public void scrollToPositionWithOffset() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.count = 60;
        NewRecyclerView grid = list(new GridLayoutManager(mActivity, 3));
        grid.setAdapter(adapter);
        layout(grid);
        // Item 30 starts row 10 of 3 columns and must end up at the top. The next layout applies
        // the pending scroll.
        grid.scrollToPositionWithOffset(30);
        layout(grid);
        assertEquals(0, grid.getLayoutManager().findViewByPosition(30).getTop());

        NewRecyclerView linear = list(new LinearLayoutManager(mActivity));
        linear.setAdapter(adapter);
        layout(linear);
        // The offset places item 20 at 50 px from the list top.
        linear.scrollToPositionWithOffset(20, 50);
        layout(linear);
        assertEquals(50, linear.getLayoutManager().findViewByPosition(20).getTop());
    }

    /** Seven 300 x 100 items in 3 columns, spacing 20. */
    @Test
    public void fixedGridHoldsAllItems() {
        NewRecyclerView list = new NewRecyclerView(mActivity);
        // This manager takes the list itself along with the context, span count and orientation.
        NewRecyclerView.FixedGridLayoutManager layoutManager =
                new NewRecyclerView.FixedGridLayoutManager(list, mActivity, 3, GridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setHorizontalSpacing(20);
        list.setVerticalSpacing(20);
        list.setIncludeEdge(true);
        list.setAdapter(new ItemAdapter());
        int widthSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST);
        // The height spec allows at most 200, but this manager reports its full content height
        // anyway.
        list.measure(widthSpec, heightSpec);
        // 3 * 300 + 4 * 20 = 980 with edges, below the exact 1000 of the spec.
        assertEquals(980, list.getMeasuredWidth());
        // 7 items make 3 rows: 3 * 100 + 4 * 20 = 380.
        assertEquals(380, list.getMeasuredHeight());

        // Without edges, and with the height left to its spec.
        list.setIncludeEdge(false);
        layoutManager.setFixedDirection(false, true);
        list.measure(widthSpec, heightSpec);
        // Without edges only the 2 inner gaps count: 3 * 300 + 2 * 20 = 940.
        assertEquals(940, list.getMeasuredWidth());
        assertEquals(200, list.getMeasuredHeight());

        // Items that wrap their text are measured against the list's specs.
        list = new NewRecyclerView(mActivity);
        list.setLayoutManager(new NewRecyclerView.FixedGridLayoutManager(list, mActivity, 3, GridLayoutManager.VERTICAL));
        list.setAdapter(new NewRecyclerView.BaseAdapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setText("Item");
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new Holder(text);
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        TextView alone = new TextView(mActivity);
        alone.setText("Item");
        // A reference TextView measured without constraints gives the size each wrapped item
        // should take.
        alone.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        list.measure(widthSpec, heightSpec);
        // No spacing is set here, so 3 columns are exactly 3 items wide and 3 rows are exactly 3
        // items high.
        assertEquals(3 * alone.getMeasuredWidth(), list.getMeasuredWidth());
        assertEquals(3 * alone.getMeasuredHeight(), list.getMeasuredHeight());
    }
}
