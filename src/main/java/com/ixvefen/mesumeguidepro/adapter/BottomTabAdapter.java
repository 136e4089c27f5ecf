/*
 * Drives a three-tab bottom bar in a RecyclerView; each tab keeps a title, a normal icon, a
 * selected icon and a selected flag. The constructor builds the tabs in a fixed order with index 1
 * selected. Binding shows the selected tab with an orange title and its selected icon, and the
 * others in white with their normal icon. A tap or selectTab moves the flag from selectedIndex to
 * the new index and reports it to the OnTabSelectedListener. Neither path calls a notify method,
 * so the new colors appear when the rows are next bound.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.mesumeguidepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏适配器
 */
public class BottomTabAdapter extends RecyclerView.Adapter {
    class TabItem {
        String title;
        int normalIcon;  // 当前标题未选择后的图标
        int selectedIcon; // 标题选择后的图标
        boolean selected = false;  // 标识标题是否已被选择
    }

    class TabHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleText;

        public TabHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.name);
            iconView = view.findViewById(R.id.left);


        }
    }

    /**
     * Starts at 1 to match tab2, the only tab built with selected true; both selection paths clear
     * the flag at this index.
     */
    private int selectedIndex = 1;  // 当前正在被选择的标题索引
    private List<TabItem> tabs = new ArrayList<>();
    private Context context;
    private OnTabSelectedListener listener;

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTabHolder((TabHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BottomTabAdapter(Context context) {
        TabItem tab1 = new TabItem();
        tab1.selected = false;
        tab1.selectedIcon = R.drawable.home_store;
        tab1.normalIcon = R.drawable.home_store_no;
        // Titles are read from string resources through the passed context, which is stored only
        // after the tabs are built.
        tab1.title =context.getString(R.string.shop);

        TabItem tab2 = new TabItem();
        tab2.selected = true;
        tab2.selectedIcon = R.drawable.home_select;
        tab2.normalIcon = R.drawable.home_select_no;
        tab2.title =context.getString(R.string.guide);

        TabItem tab3 = new TabItem();
        tab3.selected = false;
        tab3.selectedIcon = R.drawable.home_mine_select;
        tab3.normalIcon = R.drawable.home_mine_select_no;
        tab3.title = context.getString(R.string.mine);

        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);

        this.context = context;
    }

    public TabHolder createTabHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_bottom, null));
    }

    public void bindTabHolder(TabHolder holder, int position) {
        // The index comes from getAdapterPosition, not the position argument, and the click
        // listener below captures it for this binding.
        int idx = holder.getAdapterPosition();
        if (tabs.get(idx).selected) {
            holder.titleText.setTextColor(Color.parseColor("#ff6600"));
            holder.iconView.setImageResource(tabs.get(idx).selectedIcon);
        } else {
            holder.titleText.setTextColor(Color.WHITE);
            holder.iconView.setImageResource(tabs.get(idx).normalIcon);
        }

        holder.titleText.setText(tabs.get(idx).title);

        // A click listener is attached only if a listener is already set, so
        // setOnTabSelectedListener should run before the rows are bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab does nothing; going from tab 1 to tab 2
                    // sets tabs[2].selected, clears tabs[1], stores 2 and calls onTabSelected(2).
                    if (selectedIndex != idx) {  // 防止重复设置
                        tabs.get(idx).selected = true;
                        tabs.get(selectedIndex).selected = false;
                        selectedIndex = idx;
                        listener.onTabSelected(idx);
                    }
                }
            });
        }
    }

    public void selectTab(int idx) {
        // Applies the same switch from code and calls the listener directly, so a listener must be
        // set first.
        if (selectedIndex != idx) {  // 防止重复设置
            tabs.get(idx).selected = true;
            tabs.get(selectedIndex).selected = false;
            selectedIndex = idx;
            listener.onTabSelected(idx);  // 回调
        }
    }

    // 状态改变的回调接口
    public interface OnTabSelectedListener {
        void onTabSelected(int idx);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
