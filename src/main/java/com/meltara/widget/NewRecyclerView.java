/*
 * A RecyclerView that routes item taps and long presses to listeners, and that spaces and draws
 * dividers between items through one internal ItemDecoration. The constructor creates that
 * decoration and reads the spacing attributes. setAdapter accepts only BaseAdapter and fills in
 * any unset spacing from the adapter's fixed item size and the list's width or height. When
 * binding, BaseAdapter gives the list's listeners to each NewViewHolder, which reports events with
 * the adapter position. Set the layout manager and the spacing before setAdapter, because the
 * spacing is derived only at that point. FixedGridLayoutManager sizes the list from its first item
 * plus the decoration's spacing.
 */
package com.meltara.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meltara.callback.NewItemClickListener;
import com.meltara.callback.NewItemLongClickListener;
import com.meltara.szwidget.R;

/**
 * RecyclerView，监听item点击和长按事件;
 * 可用于支持多Type的Header,Footer；
 * GridLayoutManager/LinearLayoutManager 的 horizontalSpacing/verticalSpacing
 * 可以xml属性和代码设置*
 */
public class NewRecyclerView extends RecyclerView {

    /**
     * When true and the list still has width 0 (not yet laid out), initSpacing uses the display
     * width instead.
     */
    private boolean isMatchScreenWidth;
    /**
     * When true and the list still has height 0, initSpacing uses the display height instead.
     */
    private boolean isMatchScreenHeight;
    /**
     * The one decoration that holds the spacing, the edge mode and the divider drawable;
     * FixedGridLayoutManager reads its fields directly when measuring.
     */
    private SpacesItemDecoration mItemDecoration;

    /**
     * Passed to holders only in BaseAdapter.onBindViewHolder, so a listener set after binding
     * reaches only holders that have none yet.
     */
    private NewItemClickListener mOnItemClickListener;
    private NewItemLongClickListener mOnItemLongClickListener;

    public NewRecyclerView(Context context) {
        this(context, null);
    }

    public NewRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isMatchScreenWidth = false;
        isMatchScreenHeight = false;

        // Created before the attributes are read, because the spacing setters below write into
        // this decoration.
        if (null == mItemDecoration) {
            mItemDecoration = new SpacesItemDecoration();
            super.addItemDecoration(mItemDecoration);
        }

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewRecyclerView);
            // A default of -1 means unset, so initSpacing may derive the value; an explicit 0
            // blocks that derivation.
            int horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.NewRecyclerView_horizontal_spacing, -1);
            int verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.NewRecyclerView_vertical_spacing, -1);
            boolean includeEdge = typedArray.getBoolean(R.styleable.NewRecyclerView_include_edge, false);
            setHorizontalSpacing(horizontalSpacing);
            setVerticalSpacing(verticalSpacing);
            setIncludeEdge(includeEdge);
            typedArray.recycle();
        }

        init();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter detaches the current one; there is nothing to derive spacing from.
        if (null == adapter) {
            super.setAdapter(null);
            return;
        }

        // Spacing derivation and click routing both depend on BaseAdapter's hooks, so any other
        // adapter type is refused.
        if (!(adapter instanceof BaseAdapter)) {
            throw new IllegalArgumentException("adapter error, adapter must extends BeeAdapter");
        }

        // GridLayoutManager is tested first because it extends LinearLayoutManager. With no layout
        // manager, or some other type, unset spacing stays at -1.
        if (getLayoutManager() instanceof GridLayoutManager) {
            mItemDecoration.initSpacing(this,
                    (BaseAdapter) adapter,
                    ((GridLayoutManager) getLayoutManager()).getOrientation(),
                    ((GridLayoutManager) getLayoutManager()).getSpanCount(),
                    ((BaseAdapter) adapter).getHeadCount(),
                    ((BaseAdapter) adapter).getFootCount());
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            // A linear list is treated as a grid with a single span.
            mItemDecoration.initSpacing(this,
                    (BaseAdapter) adapter,
                    ((LinearLayoutManager) getLayoutManager()).getOrientation(),
                    1,
                    ((BaseAdapter) adapter).getHeadCount(),
                    ((BaseAdapter) adapter).getFootCount());
        }

        // Attaching calls BaseAdapter.onAttachedToRecyclerView, which stores this list for use in
        // onBindViewHolder.
        super.setAdapter(adapter);
    }

    private void init() {

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    public void setOnItemLongClickListener(NewItemLongClickListener beeItemLongClickListener) {
        this.mOnItemLongClickListener = beeItemLongClickListener;
    }

    public void setOnItemClickListener(NewItemClickListener beeItemClickListener) {
        this.mOnItemClickListener = beeItemClickListener;
    }

    public void setMatchScreenWidth(boolean isMatchScreenWidth) {
        this.isMatchScreenWidth = isMatchScreenWidth;
    }

    public void setMatchScreenHeight(boolean isMatchScreenHeight) {
        this.isMatchScreenHeight = isMatchScreenHeight;
    }

    public void scrollToPositionWithOffset(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /**
     * A null layout manager is ignored. Any other manager that is not a GridLayoutManager is cast
     * to LinearLayoutManager, so it must be one.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        LayoutManager layoutManager = getLayoutManager();
        if (null == layoutManager) return;

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * 自定义的adapter必须继承自此adapter，多type布局的时候，也请继承此Adapter；
     *
     * @param <VH>
     */
    public static abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Set when the adapter is attached; onBindViewHolder reads the list's listeners through
         * it, so binding before attachment dereferences null.
         */
        protected NewRecyclerView mRecyclerView;

        /**
         * Subclasses that override this must call super, or their NewViewHolder gets no listeners;
         * holders of other types are left untouched.
         */
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(VH holder, int position) {
            if (holder instanceof NewViewHolder) {
                holder.itemView.setClickable(true);
                ((NewViewHolder) holder).setOnItemClickListener(mRecyclerView.mOnItemClickListener, mRecyclerView);
                ((NewViewHolder) holder).setOnItemLongClickListener(mRecyclerView.mOnItemLongClickListener, mRecyclerView);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = (NewRecyclerView) recyclerView;
        }

        /**
         * 每个Item的宽度固定，则返回固定宽度，否则返回-1，动态计算水平间距，GridLayoutManager/LinearLayoutManager都支持
         *
         * @return
         */
        public int getFixedItemWidth() {
            return -1;
        }

        /**
         * 每个Item的高度固定，则返回固定高度，否则返回-1，动态计算垂直间距
         *
         * @return
         */
        public int getFixedItemHeight() {
            return -1;
        }

        /**
         * header个数
         *
         * @return
         */
        protected int getHeadCount() {
            return 0;
        }

        /**
         * footer个数
         *
         * @return
         */
        protected int getFootCount() {
            return 0;
        }
    }

    /**
     * Installs itself as the item view's click and long-click handler, then forwards both events
     * to the listeners that BaseAdapter binds, with the list as the parent view.
     */
    public static abstract class NewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private NewItemClickListener itemClickListener;
        private NewItemLongClickListener itemLongClickListener;
        private View parentView;

        public NewViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Only the first non-null listener is kept and later calls are ignored, so replacing the
         * list's listener does not reach this holder once it has one.
         */
        public void setOnItemClickListener(NewItemClickListener listener, View parentView) {
            if (null == this.itemClickListener) {
                this.itemClickListener = listener;
                this.parentView = parentView;
            }
        }

        /**
         * Shares parentView with the click listener; both setters store the same list.
         */
        public void setOnItemLongClickListener(NewItemLongClickListener listener, View parentView) {
            if (null == this.itemLongClickListener) {
                this.itemLongClickListener = listener;
                this.parentView = parentView;
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on items without a current adapter position are dropped.
            int position = getAdapterPosition();
            if (null != itemClickListener && RecyclerView.NO_POSITION != position) {
                itemClickListener.onItemClick(parentView, v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the listener's result, which decides whether the long press is consumed.
            // Without a listener or a valid position, false lets the event continue.
            int position = getAdapterPosition();
            if (null != itemLongClickListener && RecyclerView.NO_POSITION != position) {
                return itemLongClickListener.onItemLongClick(parentView, v, position);
            }
            return false;
        }
    }

    /**
     * 可以通过代码设置
     *
     * @param verticalSpacing
     */
    public void setVerticalSpacing(int verticalSpacing) {
        // No relayout is requested here, so the value takes effect at the next layout. Setting -1
        // before setAdapter lets initSpacing derive it.
        mItemDecoration.setVerticalSpacing(verticalSpacing);
    }

    /**
     * 可以通过代码设置
     *
     * @param horizontalSpacing
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mItemDecoration.setHorizontalSpacing(horizontalSpacing);
    }


    /**
     * Replaces the drawable that onDraw paints into the spacing gaps.
     */
    public void setDividerLineRes(int dividerLineRes) {
        mItemDecoration.setDividerLine(dividerLineRes);
    }

    /*
     * 未设置水平间距且item宽度固定时，水平间距的计算方法：
     * getWidth() - getPaddingLeft() - getPaddingRight()：列表宽度
     * spanCount：span的个数，如果是LinearLayoutManager 相当于 ListView的列，则 spanCount = 1
     * adapter.getFixedItemWidth() > 0:item的宽度固定，则可以计算出，否则实际间隔=0
     *
     * include_edge="true"：
     * (列表宽度 - item的宽度 * spanCount) / (spanCount + 1)
     *
     * include_edge="false"且spanCount > 1：
     * (列表宽度 - item的宽度 * spanCount) / (spanCount - 1)
     */
    public void setIncludeEdge(boolean includeEdge) {
        // Set this before setAdapter so the derivation uses it; getItemOffsets and
        // FixedGridLayoutManager also read it at layout time.
        mItemDecoration.setIncludeEdge(includeEdge);
    }


    /**
     * A spacing of -1 means unset: initSpacing replaces it, and the draw methods skip drawing
     * while it remains.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing = -1;
        private int horizontalSpacing = -1;
        private boolean includeEdge = false;
        private Drawable dividerLine;


        public SpacesItemDecoration() {
            dividerLine = ContextCompat.getDrawable(getContext(), R.drawable.bg_item_decoration);
        }

        public void setVerticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
        }

        public void setHorizontalSpacing(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }

        public void setDividerLine(int dividerLineRes) {
            dividerLine = ContextCompat.getDrawable(getContext(), dividerLineRes);
        }

        public void setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
        }


        /**
         * Splits the spacing between neighbouring items so that every gap equals one spacing. With
         * includeEdge, spanCount 3 and horizontalSpacing 30, the columns get left/right offsets of
         * 30/10, 20/20 and 10/30. Without it they get 0/20, 10/10 and 20/0, so each inner gap is
         * still 30.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, State state) {
            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = linearLayoutManager.getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                //竖直的，水平间距列间距
                int spanCount = 1;
                if (linearLayoutManager instanceof GridLayoutManager) {
                    spanCount = ((GridLayoutManager) linearLayoutManager).getSpanCount();
                }

                // The column is the position modulo spanCount, which assumes every item fills
                // exactly one span; in a linear list it is always 0.
                int position = linearLayoutManager.getPosition(view);
                int column = position % spanCount;

                if (includeEdge) {
                    outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
                    outRect.right = (column + 1) * horizontalSpacing / spanCount;
                    // Only the first row gets a top offset, while every item gets a bottom offset,
                    // so rows sit exactly one verticalSpacing apart and the list has an edge at
                    // both ends.
                    if (position < spanCount) { // top edge
                        outRect.top = verticalSpacing;
                    }
                    outRect.bottom = verticalSpacing; // item bottom
                } else {
                    outRect.left = column * horizontalSpacing / spanCount;
                    outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
                    // The first row stays flush with the top, and each later row is pushed down by
                    // one verticalSpacing.
                    if (position >= spanCount) {
                        outRect.top = verticalSpacing; // item top
                    }
                }

            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                //水平的，水平间距成了行间距
                int spanCount = 1;
                if (linearLayoutManager instanceof GridLayoutManager) {
                    spanCount = ((GridLayoutManager) linearLayoutManager).getSpanCount();
                }

                int position = linearLayoutManager.getPosition(view);
                int column = position % spanCount;

                // This is the vertical scheme rotated: the spans run down the screen, so vertical
                // spacing is split between rows and horizontal spacing separates the columns.
                if (includeEdge) {
                    outRect.top = verticalSpacing
                            - column * verticalSpacing / spanCount;

                    outRect.bottom = (column + 1) * verticalSpacing / spanCount;
                    if (position < spanCount) { // left edge
                        outRect.left = horizontalSpacing;
                    }

                    outRect.right = horizontalSpacing; // item right
                } else {
                    outRect.top = column * verticalSpacing / spanCount;
                    outRect.bottom = verticalSpacing - (column + 1)
                            * verticalSpacing / spanCount;
                    if (position >= spanCount) {
                        outRect.left = horizontalSpacing; // item left
                    }

                }
            }
        }

        /**
         * item水平间距或者垂直间距没有设置，并且每个item的宽度固定，则动态计算item的间距，不适用于item的宽度不定，也不适用于瀑布流
         *
         * @param parent
         * @param adapter     adapter
         * @param orientation orientation得到的是整个列表的排序方式
         * @param spanCount   spanCount
         * @param headCount   headCount
         * @param footCount   footCount
         */
        public void initSpacing(RecyclerView parent, BaseAdapter adapter, int orientation, int spanCount, int headCount, int footCount) {
            // This runs only while the value is unset, so the first setAdapter fixes it and later
            // calls keep it.
            if (-1 == horizontalSpacing) {
                if (orientation == GridLayoutManager.VERTICAL && adapter.getFixedItemWidth() > 0) {
                    int width = parent.getWidth();
                    // Before the first layout getWidth returns 0, so without isMatchScreenWidth
                    // the spacing falls to 0.
                    if (width == 0 && isMatchScreenWidth) {
                        width = getResources().getDisplayMetrics().widthPixels;
                    }
                    if (width > 0) {
                        width = width - parent.getPaddingLeft() - parent.getPaddingRight();
                        // Without edges, the spans have spanCount-1 gaps between them. With edges,
                        // or with a single span, there is also a gap at each side, giving
                        // spanCount+1.
                        if (!includeEdge && spanCount > 1) {
                            horizontalSpacing = (width
                                    - adapter.getFixedItemWidth() * spanCount)
                                    / (spanCount - 1);
                        } else {
                            horizontalSpacing = (width
                                    - adapter.getFixedItemWidth() * spanCount)
                                    / (spanCount + 1);
                        }
                    } else {
                        horizontalSpacing = 0;
                    }
                } else {
                    horizontalSpacing = 0;
                }
            }
            if (-1 == verticalSpacing) {
                // Mirror of the width case for horizontal lists, using the fixed item height and
                // the vertical padding.
                if (orientation == GridLayoutManager.HORIZONTAL && adapter.getFixedItemHeight() > 0) {
                    int height = parent.getHeight();
                    if (height == 0 && isMatchScreenHeight) {
                        height = getResources().getDisplayMetrics().heightPixels;
                    }
                    if (height > 0) {
                        height = height - parent.getPaddingTop() - parent.getPaddingBottom();
                        if (!includeEdge && spanCount > 1) {
                            verticalSpacing = (height
                                    - adapter.getFixedItemHeight() * spanCount)
                                    / (spanCount - 1);
                        } else {
                            verticalSpacing = (height
                                    - adapter.getFixedItemHeight() * spanCount)
                                    / (spanCount + 1);
                        }
                    } else {
                        verticalSpacing = 0;
                    }
                } else {
                    verticalSpacing = 0;
                }
            }
        }

        /**
         * Paints the divider into the gaps that getItemOffsets reserves: below each child in
         * vertical lists, and to the right of each child otherwise.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (null == linearLayoutManager) return;
            int orientation = linearLayoutManager.getOrientation();
            /**
             * 竖直的，画水平分割线，宽度=列表宽度,高度=verticalSpacing
             */
            if (orientation == GridLayoutManager.VERTICAL) {
                drawHorizontalLine(c, parent, state);
            }
            /**
             * 水平的，画竖直分割线，高度=列表高度,宽度=horizontalSpacing
             */
            else {
                drawVerticalLine(c, parent, state);
            }
        }

        public void drawHorizontalLine(Canvas c, RecyclerView parent, State state) {
            if (-1 == verticalSpacing) return;
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts below the child's bottom margin and spans the list's content
                // width, so in a grid every child in a row paints the same band.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + verticalSpacing;
                dividerLine.setBounds(left, top, right, bottom);
                dividerLine.draw(c);
            }
        }

        public void drawVerticalLine(Canvas c, RecyclerView parent, State state) {
            if (-1 == horizontalSpacing) return;
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band starts after the child's right margin and spans the list's content
                // height.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + horizontalSpacing;
                dividerLine.setBounds(left, top, right, bottom);
                dividerLine.draw(c);
            }
        }
    }

    /**
     * Sizes the list to wrap all its items. It measures item 0 and multiplies that size by the row
     * and column counts, adding the decoration's spacing, so it assumes all items share item 0's
     * size. It must be given the NewRecyclerView it is set on, because it reads that list's
     * decoration.
     */
    public static class FixedGridLayoutManager extends GridLayoutManager {
        private int measuredWidth;
        private int measuredHeight;
        private NewRecyclerView szRecyclerView;
        /**
         * ver and hor choose whether height and width are computed from the items; false takes
         * that size from the parent's spec.
         */
        private boolean ver, hor;


        public FixedGridLayoutManager(NewRecyclerView szRecyclerView, Context context, int spanCount, int orientation) {
            super(context, spanCount, orientation, false);
            this.measuredWidth = 0;
            this.measuredHeight = 0;
            this.ver = true;
            this.hor = true;

            this.szRecyclerView = szRecyclerView;
        }

        public void setFixedDirection(boolean ver, boolean hor) {
            this.ver = ver;
            this.hor = hor;
        }

        /**
         * Example: a vertical grid with 3 spans, 7 items, an item size of 100x200, verticalSpacing
         * 10 and horizontalSpacing 20. That gives 3 rows and 3 columns. Without edges the result
         * is 200*3+2*10 = 620 high and 100*3+2*20 = 340 wide; with edges it is 640 high and 380
         * wide.
         */
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            // With no items there is nothing to measure, so the default measurement applies.
            if (state.getItemCount() == 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            } else {
                View view = recycler.getViewForPosition(0);
                // The list's own measureChild, which takes the parent's specs, not used sizes.
                szRecyclerView.measureChild(view, widthSpec, heightSpec);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                if (this.ver) {
                    int verSpacing = 0;
                    int rows = this.getRows(state);
                    if (szRecyclerView.mItemDecoration.includeEdge) {
                        verSpacing = (rows + 1) * szRecyclerView.mItemDecoration.verticalSpacing;
                    } else {
                        verSpacing = (rows - 1) * szRecyclerView.mItemDecoration.verticalSpacing;
                    }
                    this.measuredHeight = height * rows + verSpacing;
                } else {
                    // MeasureSpec.getSize returns the spec's size whatever its mode.
                    this.measuredHeight = MeasureSpec.getSize(heightSpec);
                }

                if (this.hor) {
                    int horSpacing = 0;
                    int columns = this.getColumns(state);
                    if (szRecyclerView.mItemDecoration.includeEdge) {
                        horSpacing = (columns + 1) * szRecyclerView.mItemDecoration.horizontalSpacing;
                    } else {
                        horSpacing = (columns - 1) * szRecyclerView.mItemDecoration.horizontalSpacing;
                    }
                    this.measuredWidth = width * columns + horSpacing;
                } else {
                    this.measuredWidth = MeasureSpec.getSize(widthSpec);
                }

                this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
            }

        }

        private int getColumns(State state) {
            // In a vertical grid the spans are the columns.
            if (this.getOrientation() == GridLayoutManager.VERTICAL) {
                return this.getSpanCount();
            } else {
                // Ceiling division: 7 items over 3 spans gives (7-1)/3+1 = 3 lines. onMeasure
                // calls this only when there are items.
                return (state.getItemCount() - 1) / this.getSpanCount() + 1;
            }
        }

        /**
         * In a vertical grid the rows are the items divided over the spans, rounded up; in a
         * horizontal grid the spans are the rows.
         */
        private int getRows(State state) {
            if (this.getOrientation() == GridLayoutManager.VERTICAL) {
                return (state.getItemCount() - 1) / this.getSpanCount() + 1;
            } else {
                return this.getSpanCount();
            }
        }

    }
}
