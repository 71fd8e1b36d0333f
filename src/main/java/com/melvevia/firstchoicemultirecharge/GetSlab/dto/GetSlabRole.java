/*
 * Read-only role entry: GetRoleAdapter shows Role as the row text and hands back ID when the row
 * is tapped.
 */
package com.melvevia.firstchoicemultirecharge.GetSlab.dto;

/**
 * A role that a new member can be given.
 */
public class GetSlabRole {

    private String ID;
    private String Role;

    public String getID() {
        return ID;
    }

    public String getRole() {
        return Role;
    }
}
