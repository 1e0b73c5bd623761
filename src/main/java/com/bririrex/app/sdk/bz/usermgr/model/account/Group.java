package com.bririrex.app.sdk.bz.usermgr.model.account;

import java.io.Serializable;

/**
 * One entry of the user's "groups" array: a group the user has joined.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id = -1;
    public String name;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return id == ((Group) other).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
