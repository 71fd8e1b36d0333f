/*
 * Read-only holder: GetSlabAdapter builds its rows from the Table list and GetRoleAdapter from the
 * Table1 list, each turning entries into name and id pairs.
 */
package com.melvevia.firstchoicemultirecharge.GetSlab.dto;

import java.util.ArrayList;

/**
 * The slab and role answer stored under slabListPref: slabs in Table, roles in Table1.
 */
public class GetSlabResponse {

    private ArrayList<GetSlabObject> Table;
    private ArrayList<GetSlabRole> Table1;

    public ArrayList<GetSlabObject> getTable() {
        return Table;
    }

    public ArrayList<GetSlabRole> getTable1() {
        return Table1;
    }
}
