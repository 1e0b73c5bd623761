/*
 * Base for the app's fragments. onCreateView gathers the host activity, input method manager,
 * support action bar, SdkManager's sessionManager and its wifi controller into protected fields,
 * then returns null, so subclasses call it first and inflate their own view. The action bar title
 * follows getTitle() and titleVisible. Every resume and pause calls onSdkStopped on a host that is
 * an AbsActionbarActivity.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

public abstract class AbsFragment extends Fragment
{
  protected ActionBar actionBar;
  protected Activity activity;
  protected InputMethodManager inputMethodManager;
  protected NetworkManager sdkCore;
  protected WifiController sdkSession;
  private boolean titleVisible = true;
  public String title = "";
  public int pageIndex = -1;

  /**
   * Does nothing until onCreateView has set actionBar; a null title hides the title just as
   * titleVisible false does.
   */
  private void updateActionBarTitle()
  {
    if (this.actionBar != null)
    {
      if ((getTitle() != null) && (this.titleVisible))
      {
        this.actionBar.setDisplayShowTitleEnabled(true);
        this.actionBar.setTitle(getTitle());
      }
      else
      {
        this.actionBar.setDisplayShowTitleEnabled(false);
      }
    }
  }

  public String loadString(int resId)
  {
    return getAppContext().getString(resId);
  }

  public void hideActionMenu()
  {
    if ((this.activity instanceof AbsActionbarActivity))
      ((AbsActionbarActivity)this.activity).onSdkStopped();
  }

  public void onFragmentResult(Object result)
  {
  }

  public boolean onBackPressed()
  {
    return false;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    hideActionMenu();
  }

  /**
   * Null runnables are dropped; others are queued on VApplication's mainHandler and run later, not
   * inline.
   */
  public void postToMainThread(Runnable runnable)
  {
    if (runnable != null)
      VApplication.getInstance().mainHandler.post(runnable);
  }

  /**
   * Plane repeater connection state (-1, 1, 2 or 3, as set from the plane-manager messages); tabs that
   * show it override this.
   */
  public void updateState(int state)
  {
  }

  public void onPageSelected(int position)
  {
  }

  @Override
  public void onResume()
  {
    updateActionBarTitle();
    super.onResume();
    // Reconnection happens only for subclasses that return true from shouldRefreshOnResume, and
    // only once onCreateView has set sdkSession.
    if ((shouldRefreshOnResume()) && (this.sdkSession != null))
      this.sdkSession.reconnectIfNeeded();
    hideActionMenu();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  protected abstract boolean shouldRefreshOnResume();

  protected abstract String getTitle();

  /**
   * Before onCreateView captures the activity, this falls back to the application context, so
   * loadString also works early.
   */
  public final Context getAppContext()
  {
    return this.activity == null ? VApplication.getContext() : this.activity;
  }

  public void setTitleVisible(boolean visible)
  {
    this.titleVisible = visible;
    updateActionBarTitle();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    this.activity = getActivity();
    this.inputMethodManager = ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    // The cast requires the host to be an AbsActionbarActivity; any other host throws
    // ClassCastException here.
    this.actionBar = ((AbsActionbarActivity)getActivity()).getSupportActionBar();
    this.sdkCore = SdkManager.getInstance().sessionManager;
    this.sdkSession = this.sdkCore.wifiController;
    setHasOptionsMenu(true);
    // Returns no view; subclasses call this first to fill the fields, then inflate and return
    // their own layout.
    return null;
  }

  public void showActionMenu()
  {
    if ((this.activity instanceof AbsActionbarActivity))
      ((AbsActionbarActivity)this.activity).onSdkReady();
  }
}
