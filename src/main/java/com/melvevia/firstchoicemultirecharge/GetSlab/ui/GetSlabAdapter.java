package com.melvevia.firstchoicemultirecharge.GetSlab.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabObject;

import java.util.ArrayList;

/**
 * The slabs of GetSlabList; tapping one hands its name and id to GetSlabList.ItemClick.
 */
public class GetSlabAdapter extends RecyclerView.Adapter<GetSlabAdapter.Holder> {

    private final ArrayList<GetSlabObject> slabs;
    private final GetSlabList activity;

    public GetSlabAdapter(ArrayList<GetSlabObject> slabs, GetSlabList activity) {
        this.slabs = slabs;
        this.activity = activity;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(android.R.id.text1);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GetSlabObject slab = slabs.get(position);
        holder.name.setText(slab.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.ItemClick(slab.getName(), slab.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return slabs.size();
    }
}
