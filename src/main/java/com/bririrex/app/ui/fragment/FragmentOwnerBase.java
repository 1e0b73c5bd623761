/*
 * WeakHandler over an owner OnRoadFramgent that also keeps a strong reference to a separately
 * passed fragment.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.ui.widget.WeakHandler;

class FragmentOwnerBase extends WeakHandler<OnRoadFramgent> {
    final OnRoadFramgent fragment;
    
    FragmentOwnerBase(OnRoadFramgent fragment, OnRoadFramgent owner){
        super(owner);
        this.fragment = fragment;
    }
    
}
