/*
 * Tab that hosts a stack of AbsHandlerView children in one FrameLayout. selectChild shows only the
 * chosen child and runs its initView. refreshHandlers runs initView on every child on resume and
 * whenever the tab turns visible. onDestroy calls loadData on each child. Every child must be an
 * AbsHandlerView, or the casts throw.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.handlerview.AbsHandlerView;

public class AlbumFragment extends AbsTabFragment
{
  private FrameLayout container;
  private int selectedIndex = 0;

  private void refreshHandlers()
  {
    int i = this.container.getChildCount();
    // An index above the child count falls back to 0; with three children, 5 becomes 0.
    if (this.selectedIndex > i)
      this.selectedIndex = 0;
    for (int j = 0; j < i; j++)
    {
      AbsHandlerView handlerView = (AbsHandlerView)this.container.getChildAt(j);
      handlerView.initView();
    }
  }

  @Override
  public void onTabVisibilityChanged(boolean visible)
  {
    if (visible)
      refreshHandlers();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    refreshHandlers();
  }

  @Override
  protected boolean shouldRefreshOnResume()
  {
    return false;
  }

  @Override
  protected String getTitle()
  {
    return getString(R.string.tab_media_name);
  }

  public void selectChild(int index)
  {
    this.selectedIndex = index;
    int i = this.container.getChildCount();
    if (this.selectedIndex > i)
      this.selectedIndex = 0;
    for (int j = 0; j < i; j++)
    {
      View child = this.container.getChildAt(j);
      // Only the selected child is made visible and initialised; the others are set GONE and take
      // no layout space.
      if (this.selectedIndex == j)
      {
        child.setVisibility(View.VISIBLE);
        ((AbsHandlerView)child).initView();
      }
      else
      {
        child.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    this.title = loadString(R.string.tab_media_name);
    // super.onCreateView is not called, so the inherited activity, actionBar and sdkSession stay
    // null. Title updates and hideActionMenu therefore do nothing, and getAppContext uses the
    // application context.
    View view = inflater.inflate(R.layout.app_main_fragment_album, null);
    this.container = ((FrameLayout)view.findViewById(R.id.album_container));
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    int i = this.container.getChildCount();
    for (int j = 0; j < i; j++)
      ((AbsHandlerView)this.container.getChildAt(j)).loadData();
  }
}
