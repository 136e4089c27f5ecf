/*
 * RecyclerView adapter that lists museum names and colours one selected row orange and the rest
 * white. The selection is held in selectedPosition, which starts at 0, so the first row is
 * highlighted until it is changed. Clicks only report the position to OnMuseumClickListener.
 * setSelectedPosition does not notify the adapter, so the caller has to refresh the list for the
 * new highlight to show.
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

import com.ixvefen.http.models.XunBaoListData;
import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class XunBaoListAdapter extends RecyclerView.Adapter<XunBaoListAdapter.MuseumViewHolder> {
    private List<XunBaoListData.MuseumsEntity> museums;
    private Context context;
    private OnMuseumClickListener listener;
    private int selectedPosition;

    public XunBaoListAdapter(Context context, List<XunBaoListData.MuseumsEntity> museums) {
        this.museums = museums;
        this.context = context;
    }

    @Override
    public MuseumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MuseumViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_xunbao_list, parent, false));
    }


    public interface OnMuseumClickListener {
        public void onMuseumClick(int position);
    }

    @Override
    public void onBindViewHolder(final MuseumViewHolder holder, final int position) {

        // Uses the holder's adapter position and captures it for the click handler.
        final int viewHolderPosition = holder.getAdapterPosition();

        XunBaoListData.MuseumsEntity museum = museums.get(viewHolderPosition);
        holder.nameView.setText(museum.getMuseum_name());
        // The comparison is by index, so the highlight follows the position rather than a
        // particular museum if the list changes.
        if (selectedPosition == viewHolderPosition){
            holder.nameView.setTextColor(Color.parseColor("#ff6600"));
        }else {
            holder.nameView.setTextColor(Color.WHITE);
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not change selectedPosition itself; the listener decides
                    // the new selection.
                    listener.onMuseumClick(viewHolderPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return museums.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class MuseumViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;

        public MuseumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.left);

        }
    }

    public void setOnMuseumClickListener(OnMuseumClickListener listener) {
        this.listener = listener;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index only; after a move from row 0 to row 2, for example, rows 0 and 2 must be
     * rebound for the orange colour to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
