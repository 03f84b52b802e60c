/*
 * Builds a demo screen in code: a 12-item, 3-column NewRecyclerView inside a
 * TwinklingRefreshLayout, with a Toast on click and on long click. A refresh inserts an item at
 * the front and a load appends one. Each finishes in the same callback, so the area goes back
 * right after the item is added. The adapter reads mItems directly, so notifyDataSetChanged is
 * enough to show a change.
 */
package com.meltara.example;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.callback.NewItemClickListener;
import com.meltara.callback.NewItemLongClickListener;
import com.meltara.callback.PullListener;
import com.meltara.widget.NewRecyclerView;
import com.meltara.widget.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The library in use: a 3-column NewRecyclerView inside a TwinklingRefreshLayout that adds
 * items when pulled down or up.
 */
public class ExampleActivity extends Activity {

    private final List<String> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with "Item 0" through "Item 11".
        for (int i = 0; i < 12; i++) mItems.add("Item " + i);

        NewRecyclerView recyclerView = new NewRecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing of 20 px between cells, with the same spacing on the outer edges because of
        // setIncludeEdge(true).
        recyclerView.setHorizontalSpacing(20);
        recyclerView.setVerticalSpacing(20);
        recyclerView.setIncludeEdge(true);
        recyclerView.setOnItemClickListener(new NewItemClickListener() {
            @Override
            public void onItemClick(View parent, View view, int position) {
                Toast.makeText(ExampleActivity.this, "Clicked " + position, Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setOnItemLongClickListener(new NewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View parent, View view, int position) {
                Toast.makeText(ExampleActivity.this, "Long clicked " + position, Toast.LENGTH_SHORT).show();
                // The result becomes the long-click result, so true reports it as handled.
                return true;
            }
        });
        final TextAdapter adapter = new TextAdapter();
        recyclerView.setAdapter(adapter);

        TwinklingRefreshLayout refreshLayout = new TwinklingRefreshLayout(this);
        // Added after the layout is built so its addView records it as the content, after the two
        // areas it added itself.
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(new PullListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Uses the size before adding, so the first refresh inserts "New 12" at position
                // 0.
                mItems.add(0, "New " + mItems.size());
                adapter.notifyDataSetChanged();
                // Works here because isRefreshing was set when the header began moving, before
                // onRefresh runs.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mItems.add("More " + mItems.size());
                adapter.notifyDataSetChanged();
                // finishLoadmore returns the bottom area at once, since onFinish takes no
                // listener.
                refreshLayout.finishLoadmore();
            }

            // The remaining PullListener callbacks are required by the interface and left empty.
            @Override public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) { }
            @Override public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) { }
            @Override public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) { }
            @Override public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) { }
            @Override public void onFinishRefresh() { }
            @Override public void onFinishLoadMore() { }
            @Override public void onRefreshCanceled() { }
            @Override public void onLoadMoreCanceled() { }
        });
        setContentView(refreshLayout);
    }

    private class TextAdapter extends NewRecyclerView.BaseAdapter<TextHolder> {
        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Each cell is a fixed 80 by 60 px.
            textView.setLayoutParams(new RecyclerView.LayoutParams(80, 60));
            return new TextHolder(textView);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((TextView) holder.itemView).setText(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            // The count follows mItems, so items added on refresh or load appear after
            // notifyDataSetChanged.
            return mItems.size();
        }
    }

    private static class TextHolder extends NewRecyclerView.NewViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }
    }
}
