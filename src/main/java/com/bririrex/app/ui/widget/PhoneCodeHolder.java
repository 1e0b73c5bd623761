/*
 * Extends WeakHandler with the target field and also stores the owner field directly.
 */
package com.bririrex.app.ui.widget;

class PhoneCodeHolder extends WeakHandler<PhoneCodeEditText>
{
    final PhoneCodeEditText editText;
    
    PhoneCodeHolder(PhoneCodeEditText owner, PhoneCodeEditText target)
    {
        super(target);
        this.editText = owner;
    }
}
