/*
 * RecyclerView adapter over two parallel lists of display names and ids, filled only while it is
 * being built. Each row shows one name in the stock one-line item layout. A tap reports that row's
 * name and id to the owning GetSlabList. Subclasses reuse all of this by calling add from their
 * own constructor.
 */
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

    /**
     * names and ids always have the same length because add is their only writer, so one position
     * indexes both.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();
    private final GetSlabList activity;

    public GetSlabAdapter(ArrayList<GetSlabObject> slabs, GetSlabList activity) {
        this.activity = activity;
        for (GetSlabObject slab : slabs) {
            add(slab.getName(), slab.getId());
        }
    }

    /** For GetRoleAdapter, which adds its rows itself. */
    protected GetSlabAdapter(GetSlabList activity) {
        this.activity = activity;
    }

    /**
     * Duplicates become separate rows; nothing removes entries, and no change is signalled, so add
     * is meant only for the constructors.
     */
    protected void add(String name, String id) {
        names.add(name);
        ids.add(id);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // text1 is the single TextView inside simple_list_item_1.
            name = view.findViewById(android.R.id.text1);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(names.get(position));
        // A new listener is set on every bind, replacing the one left by the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; because the lists never change after
                // construction, it still names the same entry when tapped.
                activity.ItemClick(names.get(position), ids.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both lists are equal in length, so either one gives the row count.
        return names.size();
    }
}
