/*
 * Shows collected photos and videos from the SDK's bizManager in a four-column grid. openItem
 * opens an image pager or a local player over all items of the tapped kind. enterEditMode starts a
 * support action mode and shows a bottom panel whose share and delete buttons act on
 * selectedItems. The helper listeners, tasks and adapter receive this fragment and work through
 * its package-private fields and methods. Both viewers are started with request code 8, which
 * reloads the list in the background.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CollectAlbumFragment extends AbsFragment
{
  CollectAlbumAdapter adapter;
  MediaCacheManager collectManager;
  private DisplayMetrics displayMetrics;
  /**
   * True from enterEditMode until exitEditMode; back presses are consumed only while it is set.
   */
  boolean editing = false;
  private GridView gridView;
  List<MediaItem> items;
  /**
   * A HashSet, so each item is held once, matched by MediaItem's equals and hashCode; it is
   * emptied whenever edit mode ends.
   */
  HashSet<MediaItem> selectedItems;
  private Activity hostActivity;
  private ActionMode actionMode;
  private PopupPanel bottomBar;
  View.OnLongClickListener longClickListener = new LongClickListener(this);
  View.OnClickListener clickListener = new ItemClickListener(this);
  public int columnWidth = 0;

  // Sorts the videos, refills paths in that order and returns the new index of the given path
  private int sortAndIndexOf(ArrayList<MediaItem> videos, ArrayList<String> paths, String path)
  {
    // If no path matches, the result is 0, and if several match, the last one wins; the videos
    // list itself is reordered in place.
    Collections.sort(videos, new ItemComparator(this));
    paths.clear();
    int i = 0;
    for (int j = 0; j < videos.size(); j++)
    {
      if (videos.get(j).localPath.equals(path))
        i = j;
      paths.add(videos.get(j).localPath);
    }
    return i;
  }

  /**
   * Runs once per edit session, and the host must be a MineCollectActivity. The pressed view is
   * then clicked so the click listener handles it with editing already true.
   */
  void enterEditMode(View view)
  {
    if (!this.editing)
    {
      this.editing = true;
      this.actionMode = ((MineCollectActivity) this.hostActivity).startSupportActionMode(new ActionModeCallback(this));
      this.bottomBar.showAtBottom();
      if (view != null)
        view.performClick();
    }
  }

  /**
   * Static forwarders that let the helper classes call openItem and enterEditMode.
   */
  static void access$2400(CollectAlbumFragment fragment, int position)
  {
    fragment.openItem(position);
  }

  static void access$2500(CollectAlbumFragment fragment, View view)
  {
    fragment.enterEditMode(view);
  }

  /**
   * Each item's index is counted within its own kind: with items image, video, image, video,
   * position 3 gives video index 1 and position 2 gives image index 1. Only videos are then
   * re-sorted, so the player gets a recomputed index while the pager keeps grid order.
   */
  void openItem(int position)
  {
    ArrayList<String> videoPaths = new ArrayList<String>();
    ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
    ArrayList<String> imagePaths = new ArrayList<String>();
    int i = 0;
    for (int j = 0; j < this.items.size(); j++)
    {
      MediaItem item = this.items.get(j);
      if (item.isVideo())
      {
        videoPaths.add(item.localPath);
        videos.add(item);
        if (j == position)
          i = videoPaths.size() - 1;
      }
      else
      {
        imagePaths.add(item.localPath);
        if (j == position)
          i = imagePaths.size() - 1;
      }
    }
    if (this.items.get(position).isVideo())
    {
      int sortedIndex = sortAndIndexOf(videos, videoPaths, videoPaths.get(i));
      String[] paths = videoPaths.toArray(new String[videoPaths.size()]);
      Intent intent = new Intent(getActivity(), LocalPlayerActivity.class);
      intent.putExtra("extra", paths);
      intent.putExtra("position", sortedIndex);
      intent.putExtra("from_page", "CollectAlbumFragment");
      startActivityForResult(intent, 8);
    }
    else
    {
      String[] paths = imagePaths.toArray(new String[imagePaths.size()]);
      Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
      intent.putExtra("imgs_extr", paths);
      intent.putExtra("img_pos", i);
      intent.putExtra("from_page", "CollectAlbumFragment");
      startActivityForResult(intent, 8);
    }
  }

  /**
   * With loadNow, the list is filled at once from both databases before the background
   * LoadItemsTask starts; otherwise only the task runs. The adapter is invalidated before items is
   * replaced and told of the change afterwards.
   */
  private void loadData(boolean loadNow)
  {
    if (loadNow)
    {
      List<MediaItem> list = new ArrayList<MediaItem>();
      list.addAll(this.collectManager.imageDb.listDownloaded(true, 300));
      list.addAll(this.collectManager.videoDb.queryFavoritesLimited(true, 300));
      this.adapter.notifyDataSetInvalidated();
      this.items = list;
      this.adapter.notifyDataSetChanged();
    }
    SystemUtils.executeTask(new LoadItemsTask(this));
  }

  /**
   * All three buttons share one listener, but only share and delete are shown; mark and the item
   * count stay hidden.
   */
  private void initBottomBar()
  {
    AlbumActionClickListener actionClickListener = new AlbumActionClickListener(this);
    View view = View.inflate(getActivity(), R.layout.actionbar_bottom_view, null);
    view.findViewById(R.id.album_share).setOnClickListener(actionClickListener);
    view.findViewById(R.id.album_mark).setOnClickListener(actionClickListener);
    view.findViewById(R.id.album_delete).setOnClickListener(actionClickListener);
    this.bottomBar = new PopupPanel(getActivity(), view);
    view.findViewById(R.id.album_share).setVisibility(View.VISIBLE);
    view.findViewById(R.id.album_mark).setVisibility(View.GONE);
    view.findViewById(R.id.album_delete).setVisibility(View.VISIBLE);
    view.findViewById(R.id.item_count).setVisibility(View.GONE);
  }

  final void shareSelected()
  {
    ArrayList<Uri> images = new ArrayList<Uri>();
    ArrayList<Uri> videos = new ArrayList<Uri>();
    ArrayList durations = new ArrayList();
    // The selection is sorted by MediaItem's natural order, which needs MediaItem to be
    // Comparable, so sharing follows a fixed order rather than the set's. Durations are collected
    // in the same pass, so durationArray[k] belongs to videos.get(k).
    ArrayList sorted = new ArrayList(this.selectedItems.size());
    sorted.addAll(this.selectedItems);
    Collections.sort(sorted);
    Iterator iterator = sorted.iterator();
    while (iterator.hasNext())
    {
      MediaItem item = (MediaItem)iterator.next();
      if (item.isVideo())
      {
        videos.add(Uri.parse(VideoItem.toFileUrl(item.localPath)));
        durations.add(Long.valueOf(((VideoItem)item).duration));
        continue;
      }
      images.add(Uri.parse(PhotoItem.toFileUrl(item.localPath)));
    }
    long[] durationArray = new long[durations.size()];
    for (int j = 0; j < durations.size(); j++)
      durationArray[j] = ((Long)durations.get(j)).longValue();
    // i becomes 1 once images are shared, which makes the video branch only show a toast.
    int i = 0;
    if (!images.isEmpty())
    {
      i = 1;
      if (images.size() == 1)
        ShareManager.getInstance().shareUri(this.hostActivity, false, "", images.get(0), ShareManager.shareTypeImage);
      else
        ShareManager.getInstance().shareUris(this.hostActivity, false, "", images, ShareManager.shareTypeImage);
    }
    if (!videos.isEmpty())
    {
      // Videos are not shared together with images
      if (i != 0)
        ToastUtil.showShort(2131099778);
      else if (videos.size() == 1)
        ShareManager.getInstance().shareUriWithDuration(this.hostActivity, false, "", videos.get(0), durationArray[0], ShareManager.shareTypeVideo);
      else
      {
        // With several videos a notice is shown, yet all of them are still passed on with their
        // durations.
        ToastUtil.showLong(R.string.toast_onlyshare_one_video);
        ShareManager.getInstance().shareUrisWithDurations(this.hostActivity, false, "", videos, durationArray, ShareManager.shareTypeVideo);
      }
    }
    exitEditMode(true);
  }

  /**
   * Flags every selected item with isFave and passes the set to setItemsHidden with true before
   * leaving edit mode.
   */
  final void markSelected()
  {
    Iterator<MediaItem> iterator = this.selectedItems.iterator();
    while (iterator.hasNext())
    {
      MediaItem item = iterator.next();
      item.isFave = true;
    }
    this.collectManager.setItemsHidden(this.selectedItems, true);
    exitEditMode(true);
  }

  final void showDeleteDialog()
  {
    MessageCancelDialog dialog = DialogFactory.createCancelDialog(this.hostActivity, loadString(R.string.delete_tip));
    dialog.viewedCountText = true;
    dialog.setActionClickListener(new AlbumDeleteConfirmListener(this, dialog));
    dialog.viewedCountText = true;
    dialog.show();
  }

  /**
   * items.remove uses equals and drops the first match of each selected item; the selection is
   * cleared but edit mode stays on.
   */
  final void deleteSelected()
  {
    this.adapter.notifyDataSetInvalidated();
    Iterator<MediaItem> iterator = this.selectedItems.iterator();
    while (iterator.hasNext())
    {
      MediaItem item = iterator.next();
      this.items.remove(item);
    }
    this.collectManager.setItemsHidden(this.selectedItems, false);
    this.selectedItems.clear();
    ToastUtil.makeToast(this.hostActivity, R.string.toast_delete_result, Toast.LENGTH_SHORT).dismiss();
    // When nothing is left, showActionMenu is called, and the adapter, already invalidated above,
    // gets no change notice.
    if (this.items.isEmpty())
    {
      showActionMenu();
      return;
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected boolean shouldRefreshOnResume()
  {
    return false;
  }

  /**
   * Returns true when not editing, meaning nothing was done. Returns false once it has finished
   * the action mode, hidden the panel and cleared the selection.
   */
  public boolean exitEditMode(boolean animate)
  {
    if (!this.editing)
      return true;
    this.editing = false;
    if (this.actionMode != null)
      this.actionMode.finish();
    this.bottomBar.dismiss();
    this.selectedItems.clear();
    this.adapter.notifyDataSetChanged();
    return false;
  }

  @Override
  protected String getTitle()
  {
    return loadString(R.string.navigation_change1);
  }

  @Override
  public boolean onBackPressed()
  {
    boolean handled = false;
    if (this.editing)
    {
      this.exitEditMode(true);
      handled = true;
    }
    return handled;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // Both viewers are started with code 8, so returning from them reloads through the background
    // task only.
    case 8:
      loadData(false);
      break;
    default:
      break;
    }
  }

  @Override
  public void onAttach(Activity activity)
  {
    // Captured before onCreateView; share and dialog calls use it as their context.
    this.hostActivity = activity;
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
  {
    // Called first so the inherited fields are set before this layout is built.
    super.onCreateView(inflater, group, savedInstanceState);
    View view = inflater.inflate(2130903075, group, false);
    this.gridView = ((GridView)view.findViewById(2131558587));
    this.gridView.setNumColumns(4);
    this.displayMetrics = getResources().getDisplayMetrics();
    int spacing = getResources().getDimensionPixelSize(2131230745);
    // Four columns with three gaps: a 1080-pixel screen with 12-pixel spacing gives (1080 - 36) /
    // 4 = 261.
    this.columnWidth = ((this.displayMetrics.widthPixels - spacing * 3) / 4);
    this.items = new ArrayList<MediaItem>();
    this.selectedItems = new HashSet<MediaItem>();
    this.adapter = new CollectAlbumAdapter(this);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setVerticalScrollBarEnabled(false);
    // collectManager and bottomBar must exist before loadData(true) reads the databases and before
    // edit mode shows the panel.
    this.collectManager = SdkManager.getInstance().bizManager;
    initBottomBar();
    loadData(true);
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
