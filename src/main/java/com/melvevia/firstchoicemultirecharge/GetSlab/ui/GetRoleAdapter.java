/*
 * Reuses every part of GetSlabAdapter's row display and click handling, only filling the rows from
 * role entries through the protected constructor and add instead of from slabs.
 */
package com.melvevia.firstchoicemultirecharge.GetSlab.ui;

import com.melvevia.firstchoicemultirecharge.GetSlab.dto.GetSlabRole;

import java.util.ArrayList;

/**
 * The roles of GetSlabList; tapping one hands its name and id to GetSlabList.ItemClick.
 */
public class GetRoleAdapter extends GetSlabAdapter {

    public GetRoleAdapter(ArrayList<GetSlabRole> roles, GetSlabList activity) {
        super(activity);
        for (GetSlabRole role : roles) {
            // Role text is the shown name and ID the returned id, kept in list order.
            add(role.getRole(), role.getID());
        }
    }
}
