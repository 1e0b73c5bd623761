/*
 * Pairs a display name with its Locale and orders items by name through a shared Collator, which
 * Arrays.sort in LanguageMgr uses.
 */
package com.bririrex.app.sdk.locale;

import java.text.Collator;
import java.util.Locale;

public class LocaleItem implements Comparable {
    /**
     * Created once when the class loads, using the default locale at that time.
     */
    static final Collator collator = Collator.getInstance();
    /**
     * Package-visible so that LanguageMgr can rename an item after it has been built.
     */
    String name;
    Locale locale;
    
    public LocaleItem(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }
    
    public int compareName(LocaleItem another) {
        return LocaleItem.collator.compare(this.name, another.name);
    }
    
    public String getName() {
        return name;
    }
    
    public Locale getLocale() {
        return locale;
    }
    
    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if compared with anything other than a LocaleItem.
        return compareName((LocaleItem) another);
    }
    
    @Override
    public String toString() {
        return name;
    }
}
