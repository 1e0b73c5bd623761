/*
 * Small holder that pairs a name and a key with a value stored as text.
 */
package com.bririrex.app.sdk.provider.wifi;

public class NameValue {
    public String name;
    public String key;
    public String value;

    public NameValue(String name, String key, Object value) {
        super();

        this.name = name;
        this.key = key;

        // The value is stored as String.valueOf(value), so Integer 5 becomes "5"; a null argument
        // leaves the field null.
        if (value != null)
            this.value = String.valueOf(value);
    }
}
