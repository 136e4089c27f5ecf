/*
 * Shows search results grouped by exhibition: each row has a title and a nested three-column grid
 * that ExhibitGridAdapter fills with that section's exhibits. bindSection sets the grid's height
 * to the full height of its rows. It also attaches an ItemClickListener that turns a tap on a cell
 * into an ExhibitActivity launch plus a TCAgent event. Each bound holder is marked non-recyclable,
 * so its row view is not handed to another section.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.home.ExhibitActivity;
import com.ixvefen.util.AppState;
import com.ixvefen.util.DimenUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitSectionAdapter extends RecyclerView.Adapter {

    private List<IndexSearchMY.ResEntity> sections;
    private Context context;
    private OnSectionListener listener;

    public ExhibitSectionAdapter(Context context, List<IndexSearchMY.ResEntity> sections) {
        this.sections = sections;
        this.context = context;
    }

    public SectionHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root layout parameters written in the row XML are
        // not applied.
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.adapter_list_main_mycomment, null));
    }

    public void bindSection(SectionHolder sectionHolder, int position) {
        // With recycling off, this row keeps the grid adapter and touch listener attached below
        // for this section only.
        sectionHolder.setIsRecyclable(false);
        // sectionIndex is captured by the tap callback below, so each tap looks up exhibits in the
        // section this row was bound for.
        final int sectionIndex = sectionHolder.getAdapterPosition();
        IndexSearchMY.ResEntity section = sections.get(sectionIndex);
        // The exhibition name is wrapped in a fixed decoration on both sides.
        sectionHolder.titleView.setText("一 " + section.getExhibition() + " 一");
        sectionHolder.gridView.setAdapter(new ExhibitGridAdapter(context, section.getExhibits()));
        // Grid height: one 116dp row per three exhibits
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, (float) Math.ceil(section.getExhibits().size() / 3.0) * 116));
        // For example, 7 exhibits give ceil(7 / 3.0) = 3 rows, so 348dp converted to pixels, and
        // an empty section gets height 0. Dividing by 3.0 keeps the fraction so that ceil can
        // round up.
        sectionHolder.gridView.setLayoutParams(lp);

        // The position this listener reports is the tapped cell's position inside this section's
        // grid, not the section index.
        sectionHolder.gridView.addOnItemTouchListener(new ItemClickListener(context, sectionHolder.gridView, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ExhibitActivity.class);
                // The extras mark the launch as coming from search and pass the tapped exhibit's
                // id.
                intent.putExtra("search", true);
                intent.putExtra("exId", sections.get(sectionIndex).getExhibits().get(position).getExhibit_id());
                context.startActivity(intent);

                Map<String, String> params = new HashMap<>();
                // The exhibit name serves as both key and value of the single event parameter.
                params.put(sections.get(sectionIndex).getExhibits().get(position).getName(), sections.get(sectionIndex).getExhibits().get(position).getName());
                // Records the tap as an EXHIBIT_EVENT under a fixed page label, after the activity
                // has been started.
                TCAgent.onEvent(context, AppState.EXHIBIT_EVENT, "搜索页面", params);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSection((SectionHolder) viewHolder, i);
    }

    class SectionHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView gridView;

        public SectionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            gridView = itemView.findViewById(R.id.gridView);
            // The three columns match the divide-by-three that bindSection uses when it computes
            // the grid height.
            gridView.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    public void setListener(OnSectionListener listener) {
        this.listener = listener;
    }

    public interface OnSectionListener {
        void onSelected();
    }

}
