package com.melvevia.firstchoicemultirecharge.GetSlab.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabRole;

import java.util.ArrayList;

/**
 * The roles of GetSlabList; tapping one hands its name and id to GetSlabList.ItemClick.
 */
public class GetRoleAdapter extends RecyclerView.Adapter<GetRoleAdapter.Holder> {

    private final ArrayList<GetSlabRole> roles;
    private final GetSlabList activity;

    public GetRoleAdapter(ArrayList<GetSlabRole> roles, GetSlabList activity) {
        this.roles = roles;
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
        final GetSlabRole role = roles.get(position);
        holder.name.setText(role.getRole());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.ItemClick(role.getRole(), role.getID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }
}
