/*
 * RecyclerView adapter that shows named items with images, an optional extra view after the last
 * item, and a text filter over item names. Positions 0 to items.size()-1 bind entries from items.
 * When a header view is set, it occupies position items.size() and spans the full width of a
 * GridLayoutManager. getFilter returns one Filter that copies the full list into allItems on first
 * use, filters that copy by name on a worker thread and swaps the result into items. Item clicks
 * report the position to the listener and log an analytics event with TCAgent.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.http.models.XunBaoData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.AppState;
import com.ixvefen.util.TimeFormatter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XunBaoAdapter extends RecyclerView.Adapter<XunBaoAdapter.XunBaoViewHolder> {
    /**
     * The list currently shown; publishResults replaces it with each filter result, so it may be a
     * filtered copy rather than the list passed in.
     */
    private List<XunBaoData.ResEntity> items;
    private Context context;
    private OnXunBaoClickListener onItemClickListener;
    private XunBaoFilter filter;
    /**
     * Full, unfiltered copy used as the source for every filter run; it is filled lazily in
     * performFiltering and guarded by itemsLock.
     */
    private ArrayList<XunBaoData.ResEntity> allItems = new ArrayList<>();
    private final Object itemsLock = new Object();
    private View headerView;

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 2;

    public XunBaoAdapter(Context context, List<XunBaoData.ResEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public XunBaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header view is reused as it is rather than inflated, so it serves only the
        // single header position.
        if (headerView != null && viewType == VIEW_TYPE_HEADER) {
            return new XunBaoViewHolder(headerView);
        }
        return new XunBaoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recyleview_xunbao, parent, false));
    }


    public interface OnXunBaoClickListener {
        public void onItemClick(int position);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header slot is the position after the last item, so inserting at items.size()
        // matches getItemViewType.
        notifyItemInserted(items.size());

    }

    public int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    @Override
    public void onBindViewHolder(final XunBaoViewHolder holder, final int position) {

        if (getItemViewType(position) != VIEW_TYPE_HEADER) {
            // Uses the holder's adapter position rather than the position argument, and captures
            // it for the click handler below.
            final int viewHolderPosition = getViewHolderPosition(holder);
            XunBaoData.ResEntity item = items.get(viewHolderPosition);
            holder.nameView.setText(item.getName());
            // The item's picture path is appended to a fixed base URL; dontAnimate skips Glide's
            // crossfade so recycled rows swap images directly.
            com.bumptech.glide.Glide.with(context).load("https://assets.example/" + item.getPic()).dontAnimate().into(holder.imageView);

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(viewHolderPosition);
                        HashMap<String, String> map = new HashMap<>();
                        // The event map holds one entry whose key is the clicked item's name and
                        // whose value is the click time in yyyy-MM-dd HH:mm form.
                        map.put(items.get(viewHolderPosition).getName(), TimeFormatter.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm"));
                        TCAgent.onEvent(context, AppState.eventId,"文创商品",map);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a header, one extra position follows the items: 5 items give a count of 6, with the
        // header at position 5.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the header; every other position, and every position when
        // headerView is null, is an ordinary item.
        if (headerView != null && position == items.size()) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class XunBaoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;

        public XunBaoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.imageShop);
        }
    }

    public void setOnXunBaoClickListener(OnXunBaoClickListener onXunBaoClickListener) {
        this.onItemClickListener = onXunBaoClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // The header takes every column so it sits on its own row, and each item takes
                    // one. With 3 columns and 4 items, the items fill 3 columns and then 1, and
                    // the header gets a full third row.
                    return getItemViewType(position) == VIEW_TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }

    public Filter getFilter() {
        // The Filter is created once and the same instance is returned on every later call.
        if (filter == null)
            filter = new XunBaoFilter();
        return filter;
    }

    private class XunBaoFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // We implement here the filter logic
            if (allItems.size() == 0) {
                // The source list is copied only while allItems is empty, so publishResults
                // replacing items with a filtered list never shrinks the base that later filters
                // search.
                synchronized (itemsLock) {
                    allItems.addAll(items);
                }
            }

            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                List<XunBaoData.ResEntity> list;
                synchronized (itemsLock) {
                    // A new copy is returned, so the published list is never the allItems instance
                    // itself.
                    list = new ArrayList<>(allItems);
                }

                results.values = list;
                results.count = list.size();
            } else {
                // We perform filtering operation
                String prefixString = constraint.toString().toLowerCase();
                List<XunBaoData.ResEntity> list;
                synchronized (itemsLock) {
                    // Filtering works on a snapshot taken under the lock, so the loop below runs
                    // without holding it.
                    list = new ArrayList<>(allItems);
                }
                int count = list.size();

                ArrayList<XunBaoData.ResEntity> newList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    XunBaoData.ResEntity value = list.get(i);
                    // Matching is case-insensitive: the constraint and the name are both
                    // lowercased, so "vase" keeps an item named "Blue Vase" because the name
                    // contains it.
                    String valueText = value.getName().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || valueText.contains(prefixString)) {
                        newList.add(value);
                    } else {
                        String[] words = valueText.split(" ");

                        // Then match against each space-separated word
                        for (String aWord : words) {
                            if (aWord.startsWith(prefixString)) {
                                newList.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newList;
                results.count = newList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now, let's get the result back to publish them
            items = (List<XunBaoData.ResEntity>) results.values;
            // items now points at the filtered list, so getItemCount and binding use it;
            // android.widget.Filter runs publishResults on the main thread.
            notifyDataSetChanged();
        }


    }
}
