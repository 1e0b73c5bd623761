/*
 * Shows one category of Resfrag items in a pull-to-refresh list that can be pulled both ways, with
 * FragAdapter building the rows and calling back into the binding methods here. The constructor
 * sets the category and cache key, then initView2 inflates the layout, measures the screen, builds
 * the shared layout params, starts the first load and registers for five message codes. Pull
 * gestures go through loadResfrags, which checks the network before starting a refresh or
 * load-more task. Tasks, the message handler and activity results all change the shared resfrags
 * list, whose indexes match the ItemViewHolder positions used by playVideo and onResultIntent.
 * Video playback follows the host activity through onResume and onPause.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficEventType;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ErrorCodeStrings;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.operate.PlayListener;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OnRoadCategoryView extends AbsHandlerView implements MessageListener, PlayListener, OnRefreshListener<ListView> {
    
    Activity                              hostActivity;
    
    int                                   category;
    AbsFragment                           fragment;
    /**
     * Backing list for the rows. playVideo and onResultIntent index it by ItemViewHolder.position,
     * so its order must match the order the adapter shows.
     */
    List<Resfrag>                         resfrags          = new ArrayList<Resfrag>();
    /**
     * While true, onMessage drops the 655618 and 655619 messages instead of posting an
     * EnshrineUpdater.
     */
    boolean                               loading           = false;
    /**
     * Holds its own copy of the elements passed to the constructor; a null argument leaves it
     * empty.
     */
    List<Resfrag>                         initialResfrags   = new ArrayList<Resfrag>();
    PaiyouqRepository                     paiyouqDataSource;
    ResActionHandler                      actionHandler;
    /**
     * Key under which resfrags is written to CacheManager; the constructor derives it from
     * category.
     */
    String                                cacheKey;
    
    PullToRefreshListView                 listView;

    private DisplayMetrics                displayMetrics;
    private LinearLayout.LayoutParams     coverLayoutParams;
    private LinearLayout.LayoutParams     thumbLayoutParams;
    private LinearLayout.LayoutParams     rowLayoutParams;
    private int                           thumbWidth;
    private int                           thumbHeight;
    
    /**
     * One listener shared by all rows; it holds this view so it can reach the package-level
     * helpers.
     */
    View.OnClickListener                  clickListener     = new OnRoadCategoryClickListener(this);
    /**
     * The short side of the display; initView2 derives it from the real metrics in either
     * orientation.
     */
    int                                   screenWidth;
    /**
     * Not the display height: initView2 sets it to a 16:9 height for screenWidth.
     */
    int                                   screenHeight;
    FragAdapter                           adapter;
    
    /**
     * Set by bindImages to a third of the screen sizes and passed only as the requested thumbnail
     * size for grid images.
     */
    int                                   imageWidth;
    int                                   imageHeight;

    // Accessors used by the helper classes of this package
    static void access$2400(OnRoadCategoryView view, Resfrag resfrag) {
        view.showConfirmDialog(resfrag);
    }

    static void access$2500(OnRoadCategoryView view, Resfrag resfrag, ItemViewHolder holder, int position) {
        view.requestDetail(resfrag, holder, position);
    }

    static void access$2600(OnRoadCategoryView view, ItemViewHolder holder) {
        view.playVideo(holder);
    }

    static void access$2700(OnRoadCategoryView view, ItemViewHolder holder, LinearLayout imagesContainer, Resfrag resfrag) {
        view.bindImages(holder, imagesContainer, resfrag);
    }

    static void access$2800(OnRoadCategoryView view, ItemViewHolder holder, Resfrag resfrag) {
        view.bindItem(holder, resfrag);
    }

    /**
     * Puts resfrag into the slot that holds an equal element, keeping its position. Example: [a,
     * b, c] with b2 equal to b gives [a, b2, c].
     */
    static void access$2900(OnRoadCategoryView view, List list, Resfrag resfrag) {
        view.replaceResfrag(list, resfrag);
    }

    static void access$3200(OnRoadCategoryView view, Resfrag resfrag, ItemViewHolder holder, int position) {
        view.loadResfrag(resfrag, holder, position);
    }

    static void access$3500(OnRoadCategoryView view, ItemViewHolder holder, Resfrag resfrag) {
        view.bindTrafficEvent(holder, resfrag);
    }

    void showConfirmDialog(final Resfrag resfrag) {
        // Confirmation dialog; DeleteConfirmClickListener receives the dialog and the item, so the
        // chosen action can close it and act on that item.
        MessageCancelDialog dialog = DialogFactory.createCancelDialog(getActivity(),
                getStringRes(R.string.my_connect_unfav_confirm));
        dialog.cancelable = true;
        dialog.setActionClickListener(new DeleteConfirmClickListener(this, dialog, resfrag));
        dialog.cancelable = true;
        dialog.show();
    }

    void requestDetail(Resfrag resfrag, ItemViewHolder holder, int position) {
        // The task runs only when the user is logged on; otherwise checkLogin prompts and opens
        // the logon screen.
        if (!LoginChecker.checkLogin(getActivity())) {
            // The task gets the holder and position so it can update that row when it finishes.
            SystemUtils.executeTask(new ToggleEnshrineTask(this, resfrag, holder, position));
        }
    }

    void loadResfrag(Resfrag resfrag, ItemViewHolder holder, int position) {
        if (!LoginChecker.checkLogin(getActivity())) {
            // Same login gate as requestDetail, but runs ToggleFavTask on the item.
            SystemUtils.executeTask(new ToggleFavTask(this, resfrag, holder, position));
        }
    }

    void replaceResfrag(List<Resfrag> list, Resfrag resfrag) {
        // Found with List.indexOf, so the match uses Resfrag's equals. An item that is not present
        // leaves the list unchanged.
        int index = list.indexOf(resfrag);
        if (index >= 0) {
            list.remove(index);
            list.add(index, resfrag);
        }
    }

    final void bindParentStory(ItemViewHolder holder, Resfrag resfrag) {
        // An id of zero or less means there is no parent story, so the section is hidden at once
        // instead of being loaded.
        if (resfrag.parentStoryId <= 0L) {
            holder.parentStoryLayout.setVisibility(View.GONE);
        } else {
            SystemUtils.executeTask(new ParentStoryLoadTask(this, resfrag, holder));
        }
    }

    final Activity getActivity() {
        return hostActivity;
    }

    private void prepareData() {
        // Runs once, from initView2, to fill the list for the first time; later loads go through
        // refreshData and loadMoreData.
        SystemUtils.executeTask(new CategoryLoadTask(this));
    }

    final void refreshData() {
        SystemUtils.executeTask(new ResfragRefreshTask(this));
    }

    final void loadMoreData() {
        SystemUtils.executeTask(new ResfragLoadMoreTask(this));
    }

    /**
     * Needs displayMetrics, screenWidth and screenHeight already set, so initView2 calls it only
     * after measuring. On a 1080-pixel short side, thumbnails are 270 by 270 and the cover is 810
     * by 455 (screenHeight 607, times 3, divided by 4).
     */
    private void initLayoutParams() {
        thumbWidth = displayMetrics.widthPixels / 4;
        thumbHeight = thumbWidth;
        thumbLayoutParams = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
        thumbLayoutParams.leftMargin = 5;
        thumbLayoutParams.topMargin = 5;

        // Shared by every cover image, video view and traffic layout. bindTrafficEvent reads its
        // width, so the cover and traffic card line up.
        coverLayoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, screenHeight * 3 / 4);
        coverLayoutParams.topMargin = 5;

        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.bottomMargin = 0;
        rowLayoutParams.topMargin = 0;
    }

    /**
     * Sizes the row parts to the same three-quarter cover box, then fills the title and the two
     * counters.
     */
    void bindItem(ItemViewHolder holder, Resfrag resfrag) {
        // The cover size and image are set only when there is a cover path. A recycled row with no
        // cover keeps what it showed before.
        if (!StringUtils.isEmpty(resfrag.coverPath)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 3 / 4, screenHeight * 3 / 4);
            params.topMargin = 8;
            holder.coverImage.setBackgroundColor(getResources().getColor(R.color.color_grey));
            holder.coverImage.setImageUrl(resfrag.coverPath, VApplication.getInstance().imageLoader);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setLayoutParams(params);
        }
        
        // The same params object is given to both the card and the event layouts, so both get the
        // same size and top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 3 / 4, screenHeight * 3 / 4);
        params.topMargin = 8;
        holder.cardLayout.setLayoutParams(params);
        holder.eventLayout.setLayoutParams(params);
        
        ViewGroup.LayoutParams mediaLayoutParams = holder.mediaLayout.getLayoutParams();
        mediaLayoutParams.width = screenWidth * 3 / 4;
        holder.mediaLayout.setLayoutParams(mediaLayoutParams);
        
        if (!StringUtils.isEmpty(resfrag.title)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setString(resfrag.title);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        
        // countImages adds one for a non-empty resobjs list on top of the type-1 count. Example:
        // types [1, 2, 1] give 3.
        holder.totalCountText.setText("" + countImages(resfrag));
        // Despite the comment-style names, these views show the number of type-2 objects. They are
        // hidden when the count is zero.
        if (countVideos(resfrag) > 0) {
            holder.commentIcon.setVisibility(View.VISIBLE);
            holder.commentCountText.setVisibility(View.VISIBLE);
            holder.commentCountText.setText("" + countVideos(resfrag));
        } else {
            holder.commentIcon.setVisibility(View.GONE);
            holder.commentCountText.setVisibility(View.GONE);
        }
        
    }

    /**
     * Rebuilds the media area for a recycled row. The image views come from holder.imageViews in
     * order through childIndex. At most seven are taken: one track cover plus six grid thumbnails.
     */
    void bindImages(final ItemViewHolder holder, LinearLayout imagesContainer, Resfrag resfrag) {
        // The holder's single video view is detached first so it can be added again below. Android
        // throws if a view that still has a parent is added.
        if (imagesContainer.indexOfChild(holder.videoView) > -1) {
            imagesContainer.removeView(holder.videoView);
        }

        SystemUtils.removeChildViews(imagesContainer);
        imagesContainer.setVisibility(View.VISIBLE);
        int childIndex = 0;
        imagesContainer.setOrientation(LinearLayout.VERTICAL);

        imageWidth = screenWidth / 3;
        imageHeight = screenHeight / 3;

        /*------------------------------视频封面显示控制 start-----------------------*/
        boolean videoCoverExists = (resfrag.track != null);
        // A track with a thumbnail URL always takes the first image view, ahead of any objects.
        if (videoCoverExists && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
            final VNetworkImageView imageView = holder.imageViews.get(childIndex);
            imageView.setBackgroundColor(getResources().getColor(R.color.color_grey));
            imageView.setImageUrl(ImageUrlUtils.buildThumbnailUrl(resfrag.track.thumbUrl, screenWidth, screenHeight),
                    VApplication.getInstance().imageLoader);
            imageView.setLayoutParams(coverLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imagesContainer.addView(imageView);
            childIndex++;
        }
        /*------------------------------视频封面显示控制 over-----------------------*/

        List<ResObj> resobjs = resfrag.resobjs;
        int imageSize = (resobjs != null) ? resobjs.size() : 0;
        // A single object, or a video first, is shown large
        if (imageSize == 1 || imageSize > 0 && resobjs.get(0).type == 2) {
            ResObj resObj = resobjs.get(0);
            if (!StringUtils.isEmpty(resObj.remotePath)) {
                // Type 2 goes to the shared video view, tagged with its holder so the playback
                // callbacks can find the row again.
                if (resObj.type == 2) {
                    holder.videoView.setTag(holder);
                    holder.videoView.setLayoutParams(coverLayoutParams);
                    imagesContainer.addView(holder.videoView);
                    VideoOperateMgr.getInstance().setVideoData(holder.videoView, resObj.remotePath, resObj.duration, resObj.thumbPath, screenWidth, screenHeight);
                } else {
                    final VNetworkImageView imageView = holder.imageViews.get(childIndex++);
                    imageView.setBackgroundColor(this.getResources().getColor(R.color.color_grey));
                    imageView.setImageUrl(ImageUrlUtils.buildThumbnailUrl(resObj.remotePath, screenWidth, screenHeight),
                            VApplication.getInstance().imageLoader);
                    imageView.setLayoutParams(coverLayoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imagesContainer.addView(imageView);
                }
            }

        } else if (imageSize > 0) {
            LinearLayout row1 = new LinearLayout(getActivity());
            row1.setLayoutParams(rowLayoutParams);
            for (int i = 0; i < 3 && i < imageSize; i++) {
                final VNetworkImageView imageView = holder.imageViews.get(childIndex++);
                imageView.setBackgroundColor(this.getResources().getColor(R.color.color_grey));
                imageView.setImageUrl(ImageUrlUtils.buildThumbnailUrl(resobjs.get(i).remotePath, imageWidth, imageHeight),
                        VApplication.getInstance().imageLoader);
                imageView.setLayoutParams(thumbLayoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row1.addView(imageView);
            }
            imagesContainer.addView(row1);

            LinearLayout row2 = new LinearLayout(getActivity());
            row2.setLayoutParams(rowLayoutParams);
            for (int i = 3; i < (resobjs.size() > 6 ? 6 : resobjs.size()) && i < imageSize; i++) {
                final VNetworkImageView imageView = holder.imageViews.get(childIndex++);
                imageView.setBackgroundColor(this.getResources().getColor(R.color.color_grey));
                imageView.setImageUrl(ImageUrlUtils.buildThumbnailUrl(resobjs.get(i).remotePath, imageWidth, imageHeight),
                        VApplication.getInstance().imageLoader);
                imageView.setLayoutParams(thumbLayoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row2.addView(imageView);
            }
            // With three or fewer objects the second row stays empty and is not added.
            if(row2.getChildCount() > 0) {
                imagesContainer.addView(row2);
            }
        } else if (!videoCoverExists) {
            imagesContainer.setVisibility(View.GONE);
        }

        // The container is forced to full width and wrap-content height, so it grows with the rows
        // added above.
        ViewGroup.LayoutParams layoutParams = imagesContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imagesContainer.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("deprecation")
    void bindTrafficEvent(ItemViewHolder holder, Resfrag resfrag) {
        if (resfrag.trafficEvt != null) {
            holder.trafficLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.trafficLayout.getLayoutParams();
            layoutParams.width = coverLayoutParams.width;
            holder.trafficLayout.setLayoutParams(layoutParams);
            
            // Car type 0 uses the blue plate background; any other type uses the yellow one.
            holder.plateText.setBackgroundResource(resfrag.trafficEvt.carInfo.type == 0 ? R.drawable.dpc_picture_car_license_blue : R.drawable.dpc_picture_car_license_yellow);
            holder.plateText.setText(resfrag.trafficEvt.carInfo.plate);
            holder.eventTypeText.setText(ErrorCodeStrings.lookup(274, TrafficEventType.toCode(resfrag.trafficEvt.type)));
            holder.addressText.setText(resfrag.trafficEvt.getShowAdress());
            holder.eventTimeText.setText(DateUtils.formatDateTimeGmt(resfrag.trafficEvt.commitDate));
            
            // The status icon is shown only for these four statuses, which are exactly the ones
            // getStatusIcon maps to a drawable. Its -1 fallback is therefore never reached from
            // here.
            if (resfrag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_INITED || resfrag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_SUBMIITED || resfrag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_ACCEPTED || resfrag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_REJECTED) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(getStatusIcon(resfrag.trafficEvt.status));
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            
            // The handled marker is shown only for accepted events.
            if (resfrag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_ACCEPTED) {
                holder.handledIcon.setVisibility(View.VISIBLE);
            } else {
                holder.handledIcon.setVisibility(View.GONE);
            }
        } else {
            holder.trafficLayout.setVisibility(View.GONE);
        }
    }

    private int getStatusIcon(int status) {
        // Submitted and inited share one icon, and accepted and rejected each have their own. Any
        // other status returns -1.
        return (status == TrafficEvent.TRAFFIC_EVT_SUBMIITED || status == TrafficEvent.TRAFFIC_EVT_INITED) ? R.drawable.vehicle_detail_yushenzhong : (status == TrafficEvent.TRAFFIC_EVT_ACCEPTED ? R.drawable.vehicle_detail_shenhetongguo : (status == TrafficEvent.TRAFFIC_EVT_REJECTED ? R.drawable.vehicle_detail_shenhebutongguo : -1));
    }

    private int countImages(Resfrag resfrag) {
        int total = 0;
        // Unlike countVideos, adds a flat one for a non-empty own list before counting type-1
        // objects. Child stories add only their type-1 objects.
        if (resfrag.resobjs != null && resfrag.resobjs.size() > 0) {
            total += 1;
            for (ResObj resobj : resfrag.resobjs) {
                total += resobj.type == 1 ? 1 : 0;
            }
        }
        if (resfrag.childStorys != null) {
            for (Resfrag story : resfrag.childStorys) {
                if (story.resobjs != null) {
                    for (ResObj resobj : story.resobjs) {
                        total += resobj.type == 1 ? 1 : 0;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Counts type-2 objects in the item's own list and in every child story's list. Null lists
     * count as zero.
     */
    private int countVideos(Resfrag resfrag) {
        int total = 0;
        if (resfrag.resobjs != null && resfrag.resobjs.size() > 0) {
            for (ResObj resobj : resfrag.resobjs) {
                total += resobj.type == 2 ? 1 : 0;
            }
        }
        if (resfrag.childStorys != null) {
            for (Resfrag story : resfrag.childStorys) {
                if (story.resobjs != null) {
                    for (ResObj resobj : story.resobjs) {
                        total += resobj.type == 2 ? 1 : 0;
                    }
                }
            }
        }
        return total;
    }

    @Override
    public boolean onMessage(int what, Object arg1) {
        // Codes match the five registered in initView2. Each case hands the work to the UI thread,
        // since messages may arrive on another thread. Returns false in every case.
        switch (what) {
            case 655363:
                postToUi(new UserNickUpdater(this, arg1));
                break;

            case 655364:
                postToUi(new UserCoverUpdater(this, arg1));
                break;

            case 655617:
                // This case posts straight to the activity's UI thread, whereas the others go
                // through postToUi.
                getActivity().runOnUiThread(new ResfragRemover(this, arg1));
                break;

            case 655618:
            case 655619:
                if (loading)
                    break;
                postToUi(new EnshrineUpdater(this, arg1, what));
                break;
            default:
                break;
        }
        return false;
    }

    private void loadResfrags(boolean refresh) {
        // When no network is available, the refresh or load-more request is deferred through a
        // callback that keeps the refresh flag, so it is not lost.
        if (!sdkConfig.isConnectedOrAvailable()) {
            sdkConfig.checkNetwork(new ModeSwitchCallback(this, refresh));
        } else {
            if(refresh) {
                refreshData();
            }else {
                loadMoreData();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Android's RESULT_CANCELED is 0, so any other result code is handled. Only request code 5
        // is acted on.
        if (resultCode != 0) {
            switch (requestCode) {
                case 5:
                    onResultIntent(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public void onResultIntent(Object result) {
        if (result != null) {
            // The returned item is matched to the list with indexOf, so it only needs to be equal
            // to the listed one, not the same object.
            Resfrag resfrag = (Resfrag) ((Intent) result).getParcelableExtra("extra_resfrag");
            int index = resfrags.indexOf(resfrag);
            if (index >= 0) {
                if (resfrag.isDeleted) {
                    // For a deleted item the adapter is invalidated before the removal and
                    // notified after it.
                    adapter.notifyDataSetInvalidated();
                    resfrags.remove(index);
                    adapter.notifyDataSetChanged();
                } else {
                    // For an edited item, the row showing that index is rebound in place by
                    // calling getView with its current view. Other rows are not redrawn.
                    resfrags.remove(index);
                    resfrags.add(index, resfrag);
                    for (View view : adapter.views) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        if (holder != null && holder.position == index) {
                            adapter.getView(holder.position, view, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlay(Activity arg0, VVideoView arg1, String arg2) {
        
    }

    @Override
    public void onPause2(Activity arg0, VVideoView arg1, String arg2) {

    }

    @Override
    public void onStop(Activity arg0, VVideoView arg1, String arg2) {
        // Stopping a video and onPlayFlag(true) both run playVideo for the row tagged on the video
        // view.
        playVideo((ItemViewHolder) arg1.getTag());
    }

    public void loadCachedList(Bundle data) {
        // Ignores the Bundle; it only writes resfrags to the cache under cacheKey, passing 20 as
        // the count.
        CacheManager.getInstance().saveListUpTo(cacheKey, resfrags, 20);
    }

    /**
     * true forwards to the manager's resume for the host activity and false to its pause; onResume
     * and onPause call it.
     */
    public void setCategoryPlayback(boolean mode) {
        if (mode) {
            VideoOperateMgr.getInstance().onActivityResume(hostActivity);
        } else {
            VideoOperateMgr.getInstance().onActivityPause(hostActivity);
        }
    }

    @Override
    public void onPlayFlag(Activity arg0, VVideoView arg1, String arg2, boolean arg3) {
        if (arg3) {
            playVideo((ItemViewHolder) arg1.getTag());
        }
    }

    void playVideo(ItemViewHolder viewHolder) {
        // Does nothing offline. Otherwise the item is taken from resfrags at the holder's
        // position, so that position must still be valid in the list.
        if (sdkConfig.isConnectedOrAvailable()) {
            Resfrag resfrag = resfrags.get(viewHolder.position);
            int position = viewHolder.position;
            SystemUtils.executeTask(new ViewedCountTask(this, resfrag, viewHolder, position));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down refreshes and pulling up loads more; both go through the network check in
        // loadResfrags.
        loadResfrags(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadResfrags(false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {
        // Removes this view from the user manager's listeners and writes the list to the cache
        // under cacheKey.
        SdkManager.getInstance().userManager.removeListener(this);
        CacheManager.getInstance().saveListUpTo(cacheKey, resfrags, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
        setCategoryPlayback(true);
        // Rebinds all visible rows on resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        setCategoryPlayback(false);
    }
    
    public OnRoadCategoryView(Activity activity, AbsFragment fragment, int category, List<Resfrag> initialResfrags) {
        super(activity);
        this.hostActivity = activity;
        this.category = category;
        this.fragment = fragment;
        // Action handler for this activity; null is passed as its second argument.
        this.actionHandler = new ResActionHandler(activity, null);
        if(initialResfrags != null)
            this.initialResfrags.addAll(initialResfrags);
        // Category -1 uses its own fixed cache key; any other category gets a key with its number
        // appended, for example 7 gives "cache_obj_onroad_category_7".
        if(this.category == -1) {
            cacheKey = "cache_obj_hot_fragmet";
        }else {
            cacheKey = "cache_obj_onroad_category_" + this.category;
        }
        // Runs last, because it starts loading and reads category and the other fields set above.
        initView2();
    }
    
    public void initView2() {
        inflate(context, R.layout.view_onroad_category, this);

        // The data source is read here, after inflation and before the list and adapter are set
        // up.
        paiyouqDataSource = SdkManager.getInstance().userManager.paiyouqManager;
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setVerticalScrollBarEnabled(false);

        adapter = new FragAdapter(this);
        listView.setAdapter(adapter);

        // The metrics object is changed in place so that width is the short side and height the
        // long side, whatever the orientation.
        displayMetrics = UiUtils.getRealMetrics(getActivity());
        int minWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        displayMetrics.heightPixels = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        displayMetrics.widthPixels = minWidth;

        screenWidth = displayMetrics.widthPixels;
        // The height comes from the width, not the display. Example: 1080 gives 607.
        screenHeight = screenWidth * 9 / 16;
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        
        initLayoutParams();
        // The first load starts only after the layout params exist, since binding rows needs them.
        prepareData();
        
        // Registers for five message codes, each handled in onMessage; loadData removes this
        // listener again.
        SdkManager.getInstance().userManager.addListener(655617, this);
        SdkManager.getInstance().userManager.addListener(655364, this);
        SdkManager.getInstance().userManager.addListener(655363, this);
        SdkManager.getInstance().userManager.addListener(655618, this);
        SdkManager.getInstance().userManager.addListener(655619, this);
        VideoOperateMgr.getInstance().setCallback(hostActivity, this);
    }

    public void refreshIfEmpty() {
        // Starts the refresh indicator only when no items are loaded yet.
        if(this.resfrags.isEmpty()) {
            listView.setRefreshing();
        }
    }

    public void startRefreshing() {
        this.listView.setRefreshing();
    }

    public Resfrag findResfragById(long resfragId) {
        // Linear search by id; returns the first match, or null when no item has that id.
        for (Resfrag resfrag : this.resfrags) {
            if(resfragId == resfrag.id) {
                return resfrag;
            }
        }
        return null;
    }
}
