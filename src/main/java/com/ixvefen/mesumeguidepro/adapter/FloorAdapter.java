/*
 * Lists map floors as labels in a ListView-style widget and marks one of them as selected. The
 * adapter holds the selected index, which starts at the first floor, and getView compares each
 * position with it to pick the text color.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class FloorAdapter extends BaseAdapter {

    private List<Integer> floors;
    private LayoutInflater inflater;
    private int selectedPosition = 0;

    public FloorAdapter(Context context, List<Integer> floors) {
        this.floors = floors;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the rows to redraw. A
     * value outside the list marks no row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int i) {
        return floors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Filled only when a row is inflated; recycled rows bring their own holder in the tag.
        FloorHolder holder = new FloorHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_map_floor, null);
            holder.floorText = view.findViewById(R.id.floor_text);
            view.setTag(holder);
        } else {
            holder = (FloorHolder) view.getTag();
        }
        // Each number gets an F suffix, so 3 becomes "3F" and -1 becomes "-1F".
        holder.floorText.setText(String.format("%sF", floors.get(i)));
        // The selected row gets black text and every other row gray; both branches set the same
        // background drawable.
        if (i == selectedPosition) {
            holder.floorText.setBackgroundResource(R.drawable.adapter_map_floor);
            holder.floorText.setTextColor(Color.BLACK);
        } else {
            holder.floorText.setBackgroundResource(R.drawable.adapter_map_floor);
            holder.floorText.setTextColor(Color.GRAY);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class FloorHolder {
        TextView floorText;
    }

}
