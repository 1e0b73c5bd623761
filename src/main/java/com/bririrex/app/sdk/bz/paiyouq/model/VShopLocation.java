/*
 * Serializable shop location record whose equality and hash depend on id alone, so two records
 * with the same id match even when name, address or position differ.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

public class VShopLocation implements Serializable{
    private static final long serialVersionUID = 2205392989134168533L;
    public long id = -1;
    public double latitude; //纬度
    public double longitude;//经度
    public String name; //地址名
    public String address;
    public String coverPath;
    public String phone1;
    public String phone2;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int: the default id -1 folds to 0, giving result 31, and
        // every record still at id -1 equals every other.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VShopLocation other = (VShopLocation) obj;
        if (id != other.id)
            return false;
        return true;
    }

}
