/*
 * Lists museums in a RecyclerView with an optional header view that, unlike the comment list, sits
 * after the last museum at position museums.size(). Each row shows a name, an address, a distance
 * and a logo loaded with Glide, and passes its index to an OnItemClickListener. The Filter from
 * getFilter narrows museums by name: the first filter run copies the current list into allMuseums,
 * and later runs filter that copy. publishResults then swaps museums for the result and notifies.
 * In a GridLayoutManager the header spans the whole row.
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

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.SelectData.MuseumsEntity;
import com.ixvefen.mesumeguidepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 博物馆选择适配器
 */
public class MuseumSearchAdapter extends RecyclerView.Adapter {
    /**
     * Holds the unfiltered museums; it is filled only while empty, so it keeps the list as it was
     * at the first filtering.
     */
    private ArrayList<MuseumsEntity> allMuseums = new ArrayList<>();
    /**
     * Guards copies into and out of allMuseums, since the Filter runs performFiltering on a worker
     * thread.
     */
    private final Object lock = new Object();
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 2;


    // 数据源
    private List<MuseumsEntity> museums;
    private Context context;

    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The insert is notified at museums.size() because getItemViewType places the header after
        // the last museum.
        notifyItemInserted(museums.size());
    }

    //博物馆对象
    class MuseumViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        ImageView logoImage;

        public MuseumViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.museum_name);
            logoImage = view.findViewById(R.id.museum_head);
            addressText = view.findViewById(R.id.museum_address);
            distanceText = view.findViewById(R.id.distance);
        }
    }

    public MuseumSearchAdapter(Context context, List<MuseumsEntity> data) {
        this.museums = data;
        this.context = context;
    }

    //创建 item header view
    public MuseumViewHolder createMuseumHolder(ViewGroup parent, int viewType) {
        // normal holder
        if (headerView == null || viewType != TYPE_HEADER) {
            return new MuseumViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_list_select, null));
        }
        // header view holder
        return new MuseumViewHolder(headerView);
    }

    public int adjustedPosition(RecyclerView.ViewHolder holder) {
        // No offset is needed, because the header comes after every museum and the adapter
        // position equals the list index.
        return holder.getAdapterPosition();
    }

    public void bindMuseumHolder(MuseumViewHolder holder, int position) {
        //  header view 不需要绑定数据  只绑定normal holder

        if(getItemViewType(position) != TYPE_HEADER) {
            // Keeps this holder from being reused for another museum, so view changes such as a
            // hidden distance text never carry over.
            holder.setIsRecyclable(false);
            final int index = adjustedPosition(holder);
            MuseumsEntity museum = museums.get(index);

            // 距离 存储距离
            if (museum.getGps() != null) {
                // Reached only when GPS data exists; a distance of exactly 0 hides the text, and
                // any other value is shown followed by "km".
                if (museum.getDistance() != 0) {
                    holder.distanceText.setText(String.valueOf(museum.getDistance()) + "km");
                } else {
                    holder.distanceText.setVisibility(View.GONE);
                }
            }

            holder.nameText.setText(museum.getMuseum_name());
            holder.addressText.setText(museum.getAddress());
            // The logo path is appended to a fixed server base URL, and dontAnimate turns off
            // Glide's fade-in.
            Glide.with(context).load(("https://museum.ixvefen.com/" + museum.getHome_logourl())).dontAnimate()
                    .into(holder.logoImage);

            // 传递点击事件
            if(itemClickListener != null) {
                // The click listener is set only if one exists at bind time; it reports the list
                // index, which after filtering refers to the filtered list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击绑定点击事件
                        itemClickListener.onItemClick(index);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return headerView == null ? museums.size() : museums.size() + 1;//头部是额外的1个
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMuseumHolder((MuseumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMuseumHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 museums the header is position 4 and positions 0 to 3 are museums.
        if (headerView != null && position == museums.size()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 监听事件
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 设置监听事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // For a grid, the span lookup gives the header the full span count and each museum one
        // cell; with 3 columns, for example, the header takes all 3.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_HEADER) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
            ((GridLayoutManager) layoutManager).setSpanCount(((GridLayoutManager) layoutManager).getSpanCount());
        }
    }

    private class MuseumFilter extends  Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (allMuseums.size() == 0) {
                synchronized (lock) {
                    allMuseums.addAll(museums);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                // An empty or null prefix returns a copy of the whole snapshot, which brings back
                // every museum.
                ArrayList<MuseumsEntity> list;
                synchronized (lock) {
                    list = new ArrayList<>(allMuseums);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lower-cased, and a museum is kept when its name contains the
                // prefix anywhere, so "art" keeps "Modern Art Hall".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<MuseumsEntity> values;
                synchronized (lock) {
                    values = new ArrayList<>(allMuseums);
                }

                final int count = values.size();
                ArrayList<MuseumsEntity> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    MuseumsEntity value = values.get(i);
                    String valueText = value.getMuseum_name().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || (valueText.indexOf(prefixString) != -1)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the museums reference rather than copying into it, so the list passed to
            // the constructor is left unchanged.
            museums = (List<MuseumsEntity>) results.values;
            notifyDataSetChanged();
        }
    }

    private MuseumFilter filter;

    public Filter getFilter() {
        // Creates one MuseumFilter on first request and reuses it afterwards.
        if (filter == null) {
            filter = new MuseumFilter();
        }
        return filter;
    }

}
