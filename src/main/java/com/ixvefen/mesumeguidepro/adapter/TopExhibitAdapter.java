/*
 * Shows a ranked list of exhibits in a RecyclerView, each row with its rank number, name and an
 * image through Glide. One row can be highlighted: its rank badge gets the highlight color and
 * every other badge gets the plain one. Clicks and long clicks go to a single registered listener
 * with the row's current adapter position. setSelectedPosition and setListener only store values,
 * so rows show the change once they are bound again.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.TopExhibitData;
import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class TopExhibitAdapter extends RecyclerView.Adapter {

    List<TopExhibitData.ExhibitsEntity> exhibits;
    Context context;
    private OnTopItemClickListener listener;

    /**
     * NO_POSITION means nothing is selected, so no item gets the highlight color.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    public TopExhibitAdapter(Context context, List<TopExhibitData.ExhibitsEntity> exhibits) {
        this.context = context;
        this.exhibits = exhibits;
    }

    public TopExhibitHolder createHolder(ViewGroup viewGroup, int i) {
        return new TopExhibitHolder(LayoutInflater.from(context).inflate(R.layout.adapter_map_top, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setSelectedPosition(int position) {
        // Nothing is redrawn here; call notifyDataSetChanged, or notifyItemChanged for the old and
        // the new position, after this.
        this.selectedPosition = position;
    }

    public void bindTopExhibit(final TopExhibitHolder holder, final int position) {
        // Uses the position argument directly for the lookup.
        TopExhibitData.ExhibitsEntity exhibit = exhibits.get(position);
        // Converts the list order to a double and drops any fraction, so 2.0 shows as "No.2" and
        // 3.7 as "No.3".
        int number = Double.valueOf(exhibit.getListorder()).intValue();
        holder.numberView.setText("No." + number);
        holder.nameView.setText(exhibit.getName());

        // The image path is appended to a fixed URL prefix, with Glide's transition animation off.
        Glide.with(this.context).load("https://cdn.example/" + exhibit.getImageurl()).dontAnimate().into(holder.imageView);

        // Every non-matching row is set back to the plain color, so a recycled row that was
        // highlighted before does not keep the highlight.
        if (position == selectedPosition) {
            holder.numberView.setBackgroundColor(context.getResources().getColor(R.color.map_yellow));
        } else {
            holder.numberView.setBackgroundColor(context.getResources().getColor(R.color.map_yellow_no));
        }

        // Without a listener, neither handler is attached in this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves since binding;
                    // RecyclerView may report NO_POSITION for a row that is being removed.
                    listener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return exhibits.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTopExhibit((TopExhibitHolder) viewHolder, i);
    }

    private class LegacyHolder {
        TextView titleView;
        TextView nameView;
        TextView dateView;
        ImageView imageView;
    }

    class TopExhibitHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView numberView;
        ImageView imageView;
        public TopExhibitHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            numberView = itemView.findViewById(R.id.text_number);
            // Looks up the three child views once per inflated row, so binding does not search the
            // view tree again.
            imageView = itemView.findViewById(R.id.topimageView);
        }

    }

    public void setListener(OnTopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the row's item view and its adapter position at the moment of the
     * touch.
     */
    public interface OnTopItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
