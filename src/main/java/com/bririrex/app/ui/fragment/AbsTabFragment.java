/*
 * Adds a required tab visibility callback, defaulting tab position to 0 and tab view to null.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

public abstract class AbsTabFragment extends AbsFragment
{
  public int getTabPosition()
  {
    return 0;
  }

  public abstract void onTabVisibilityChanged(boolean visible);

  public View getTabView()
  {
    return null;
  }
}
