package com.bririrex.app.sdk.bz.usermgr.model.device;

import java.io.Serializable;

/**
 * The product line of a device: its model name and device type.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;
    public String innerName;
    public int type;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        Product other1 = (Product) other;
        if (type != other1.type) return false;
        if (innerName == null) {
            if (other1.innerName != null) return false;
        } else if (!innerName.equals(other1.innerName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((innerName == null) ? 0 : innerName.hashCode());
        result = prime * result + type;
        return result;
    }
}
