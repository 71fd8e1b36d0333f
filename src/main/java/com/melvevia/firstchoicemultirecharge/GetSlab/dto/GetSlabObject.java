/*
 * Read-only slab entry: GetSlabAdapter shows name as the row text and hands back id when the row
 * is tapped.
 */
package com.melvevia.firstchoicemultirecharge.GetSlab.dto;

/**
 * A commission slab that a new member can be given.
 */
public class GetSlabObject {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
