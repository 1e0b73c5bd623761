/*
 * Callback contract with one method that returns a true-or-false judgement.
 */
package com.bririrex.app.ui.widget;

public interface BooleanCheck {
    
    /**
     * 进行判断
     */
    public boolean check();
}
