/*
 * Declares a two-way translation between mapped and original positions.
 */
package com.bririrex.app.ui.widget;

public interface IndexMapping
{
    int getMappedIndex(int position);
    
    int getOriginalIndex(int position);
}
