/*
 * Lists Resfrag entries in a pull-to-load list with swipe menus; resourceManager holds the user
 * manager's paiyouqManager. initViews wires the list and starts OnroadLoadTask. Each pull from the
 * end calls loadResources, which either posts OnroadRefreshRunnable when LoginChecker.checkLogin
 * returns true or runs OnroadQueryTask in the background. openResource asks for delete
 * confirmation, and results with request code 5 update displayedResources. onDestroy caches
 * enshrineList and unregisters the message listener. The helper classes share the package-private
 * lists and flags.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class CollectOnroadFragment extends AbsTabFragment
  implements MessageListener, OnRefreshListener<ListView>
{
  static String TAG = "CollectOnroadFragment";
  private View rootView;
  Activity hostActivity;
  PullToRefreshAndSwipeMenu pullToRefresh;
  private SwipeMenuCreator menuCreator;
  int itemSpacing;
  AccountService userManager;
  PaiyouqRepository resourceManager;
  TextView emptyView;
  OnroadListAdapter adapter;
  List<Resfrag> pendingResources = new ArrayList<Resfrag>();
  List<Resfrag> enshrineList = new ArrayList<Resfrag>();
  /**
   * Indexed by the list position that openResource receives, and matched by equals in
   * onFragmentResult.
   */
  List<Resfrag> displayedResources = new ArrayList<Resfrag>();
  boolean needsReload = true;
  boolean loadingMore = false;
  /**
   * Stays true until a pull happens while the user is logged on, so the first page is requested
   * until then.
   */
  private boolean firstLoad = true;

  private void initViews(View view)
  {
    this.pullToRefresh = ((PullToRefreshAndSwipeMenu)view.findViewById(R.id.paiyouq_list));
    this.emptyView = ((TextView)view.findViewById(R.id.paiyouq_list_empty));
    this.itemSpacing = getResources().getDimensionPixelSize(2131230757);
    this.userManager = SdkManager.getInstance().userManager;
    this.resourceManager = this.userManager.paiyouqManager;
    this.adapter = new OnroadListAdapter(this);
    initMenu();
    // Only pulls from the end trigger a load, so onPullDownToRefresh is left empty.
    this.pullToRefresh.setMode(Mode.PULL_FROM_END);
    this.pullToRefresh.setOnRefreshListener(this);
    this.pullToRefresh.setAdapter(this.adapter);
    // Started only after the adapter and swipe menu are set on the list.
    reloadData();
  }

  static void access$2400(CollectOnroadFragment fragment, int position)
  {
    fragment.openResource(position);
  }

  /**
   * Shows a confirmation dialog with the delete tip; its listener receives the dialog and the
   * tapped Resfrag.
   */
  private void openResource(int position)
  {
    Resfrag resfrag = this.displayedResources.get(position);
    MessageCancelDialog dialog = DialogFactory.createCancelDialog(this.hostActivity, loadString(R.string.delete_tip));
    dialog.viewedCountText = true;
    dialog.setActionClickListener(new OnroadDeleteConfirmListener(this, dialog, resfrag));
    dialog.viewedCountText = true;
    dialog.show();
  }

  private void loadResources(boolean firstPage)
  {
    // When checkLogin returns true, no query runs; OnroadRefreshRunnable is posted instead.
    if (LoginChecker.checkLogin(this.activity))
    {
      postToMainThread(new OnroadRefreshRunnable(this));
      return;
    }
    SystemUtils.executeTask(new OnroadQueryTask(this, firstPage));
  }

  private void initMenu()
  {
    this.menuCreator = new OnroadSwipeMenuCreator(this);
    this.pullToRefresh.setMenuCreator(this.menuCreator);
    this.pullToRefresh.setOnMenuItemClickListener(new OnroadSwipeItemListener(this));
  }

  private void reloadData()
  {
    this.needsReload = true;
    SystemUtils.executeTask(new OnroadLoadTask(this));
  }

  @Override
  public void onTabVisibilityChanged(boolean visible)
  {
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Shows the refreshing state only until the first logged-on pull clears firstLoad.
    if ((this.firstLoad) && (this.userManager.isUserLogon()))
      this.pullToRefresh.setRefreshing();
  }

  @Override
  protected boolean shouldRefreshOnResume()
  {
    return false;
  }

  @Override
  public boolean onMessage(int what, Object data)
  {
    // Every message is left unhandled.
    return false;
  }

  @Override
  protected String getTitle()
  {
    return loadString(R.string.navigation_change1);
  }

  @Override
  public void onFragmentResult(Object result)
  {
    // The Intent's Resfrag is matched by equals and put back at the same index when enshrined or
    // not deleted, so only a deleted, non-enshrined entry disappears. The adapter reloads for any
    // non-null result, twice when the entry was found.
    if (result != null)
    {
      Intent intent = (Intent)result;
      Resfrag resfrag = (Resfrag)intent.getParcelableExtra("extra_resfrag");
      int i = this.displayedResources.indexOf(resfrag);
      if (i >= 0)
      {
        this.displayedResources.remove(i);
        if ((resfrag.isEnshrine()) || (!resfrag.isDeleted))
          this.displayedResources.add(i, resfrag);
        this.adapter.reloadData(true);
      }
      this.adapter.reloadData(true);
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // A pull while logged out loads with firstPage true and leaves firstLoad true, so the next
    // pull again asks for the first page.
    loadResources(this.firstLoad);
    if (this.userManager.isUserLogon())
      this.firstLoad = false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // Results from request code 5 carry the changed Resfrag in extra_resfrag.
    case 5:
      onFragmentResult(data);
      break;
    default:
      break;
    }
  }

  @Override
  public void onAttach(Activity activity)
  {
    // Captured on attach, before onCreateView; the dialogs use it as their context.
    this.hostActivity = activity;
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    // Called first so this.activity is set; loadResources passes it to LoginChecker.
    super.onCreateView(inflater, group, savedInstanceState);
    this.rootView = inflater.inflate(R.layout.paiyouq_list_fragment, null);
    initViews(this.rootView);
    this.pullToRefresh.setOnItemClickListener(new OnroadItemClickListener(this));
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // enshrineList is cached only when there is a current user, under the cache_obj_mine_enshrine
    // key with limit 20.
    if (this.userManager.getCurrentUser() != null)
      CacheManager.getInstance().saveListUpTo("cache_obj_mine_enshrine", this.enshrineList, 20);
    this.userManager.unregisterListener(this);
  }
}
