package com.bririrex.app.sdk.bz.usermgr.model.account;

import java.io.Serializable;

/**
 * One entry of the user's "roles" array.
 */
public class Role implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id = -1;
    public String role;
    public String roleDes;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        Role other1 = (Role) other;
        if (id != other1.id) return false;
        if (role == null) {
            if (other1.role != null) return false;
        } else if (!role.equals(other1.role)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((role == null) ? 0 : role.hashCode());
        return result;
    }
}
