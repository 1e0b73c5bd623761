/*
 * Builds one card per device in the fragment's cameras list, inflating and wiring a card once and
 * then rebinding recycled cards on each getView call. Each card's CameraViewHolder holds its views
 * plus a nested FileListAdapter that shows the device's media grid. Every clickable view shares
 * the fragment's listeners, and each one finds its card through the holder stored as the view tag.
 * Binding reads fragment state such as playingDevice, the player's state and the resultReceived
 * and liveReady flags, and it may start live playback. Binding can also change the device itself
 * by setting updateFlags. Cover images are decoded off the UI thread by CoverLoadTask.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.message.handler.FeatureChecker;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.control.PlaneDescription;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.widget.VSimpleDialView;

import java.io.File;
import java.util.HashSet;

public class CameraAdapter extends BaseAdapter {
    
    /**
     * Each holder created in getView is added here, so the set grows with the number of card views
     * inflated, not with the number of devices.
     */
    HashSet<CameraViewHolder> holders = new HashSet<CameraViewHolder>();

    /**
     * The fragment supplies everything a bind needs: the device list, the inflater, the shared
     * listeners, the colours, the player, the download handler and the auto-play flags.
     */
    final CamerasFragment    fragment;
    
    public CameraAdapter(CamerasFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is read live from the fragment's list, so callers must notify the adapter
        // after changing fragment.cameras.
        return fragment.cameras.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return fragment.cameras.get(position);
    }

    /**
     * The id is just the position, so ids are not stable when fragment.cameras is reordered or
     * items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position must be a valid index into fragment.cameras. List.get throws for any other value.
     * The returned view is either newly inflated or the recycled convertView, rebound to this
     * device.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Device device = fragment.cameras.get(position);
        CameraViewHolder holder;
        // View lookups, listener wiring and the nested grid adapter are set up only when a new
        // card is inflated. Recycled cards reuse them through the holder stored in the view tag.
        if (convertView == null) {
            // Inflated with a null root, so layout_ attributes on the card's root element in the
            // XML are not applied.
            convertView = fragment.inflater.inflate(R.layout.layout_ddpai_card, null);
            holder = new CameraViewHolder();
            holders.add(holder);
            
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.liveview_frame);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.dv_header);
            holder.surfaceView = (SurfaceView) convertView.findViewById(R.id.surfaceview_camera);
            holder.thumbLayout = (RelativeLayout) convertView.findViewById(R.id.cover_layout);
            holder.snapshotButton = (ImageView) convertView.findViewById(R.id.snapshot_button);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.type_name);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.track_icon);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.beauty_icon);
            holder.recordIcon = (ImageView) convertView.findViewById(R.id.star_icon);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.download_icon);
            holder.overlay = convertView.findViewById(R.id.checkbox);
            holder.maskView = convertView.findViewById(R.id.countdown_mask);
            holder.countText = (TextView) convertView.findViewById(R.id.countdown_text);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
            holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
            // Debug visibility is decided only at inflation, so changing GlobalConfig.debugMode
            // later leaves existing cards as they were.
            holder.infoText.setVisibility(GlobalConfig.debugMode ? View.VISIBLE : View.GONE);
            
            holder.speedText = (TextView) convertView.findViewById(R.id.speed_value);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.start_time);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
            holder.speedDial = (VSimpleDialView) convertView.findViewById(R.id.speed_meter_view);
            
            holder.infoLayout = convertView.findViewById(R.id.deivce_info_tab);
            holder.selectLayout = convertView.findViewById(R.id.check_box);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.bottomBar = convertView.findViewById(R.id.media_bottom_bar);
            holder.hintLayout = convertView.findViewById(R.id.hint_layout);
            holder.hintText = (TextView) convertView.findViewById(R.id.hint_text);
            holder.hintIcon = (ImageView) convertView.findViewById(R.id.hint_icon);
            holder.liveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            holder.statusLayout = convertView.findViewById(R.id.status_layout);
            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading_progress);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.fave_icon);
            holder.badgeText = (TextView) convertView.findViewById(R.id.badge_text);

            holder.albumGrid = (GridView) convertView.findViewById(R.id.camera_info_gridview);
            
            holder.emptyText = (TextView) convertView.findViewById(R.id.empty_text);
            holder.headerView = convertView.findViewById(R.id.header_view);
            holder.footerView = convertView.findViewById(R.id.footer_view_line);
            
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.dv_card);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.view_placeholder);
            holder.mediaLayout = (LinearLayout) convertView.findViewById(R.id.media_controls);
            holder.planeStateLayout = convertView.findViewById(R.id.plane_state_layout);
            holder.liveHintView = convertView.findViewById(R.id.live_hint_view);
            holder.spinner = (ProgressBar) convertView.findViewById(R.id.progress_spinner);
            holder.spinnerText = (TextView) convertView.findViewById(R.id.progress_text);
            holder.checkLayout = convertView.findViewById(R.id.title_info_layout );
            holder.dividerView =  convertView.findViewById(R.id.title_divider);
            
            // The long-click on the cover exists only for the DDPai product type. The holder is
            // set as the tag so the shared listener can tell which card was pressed.
            if (GlobalConfig.productType == ProductType.DDPai) {
                holder.thumbLayout.setTag(holder);
                holder.thumbLayout.setOnLongClickListener(fragment.longClickListener);
            }

            // The grid adapter is created with this holder. The file list is fetched again and
            // bindHolder runs in the common path below, so new and recycled cards are sized the
            // same way.
            holder.files = fragment.mediaCacheManager.getItemsOf(device);
            holder.fileAdapter = new FileListAdapter(fragment, holder);
            holder.albumGrid.setAdapter(holder.fileAdapter);
            holder.albumGrid.setOnItemClickListener(fragment.itemClickListener);

            // All these views share one click listener and carry the holder as their tag, which
            // lets the listener reach the card's device and views from the clicked View.
            holder.deleteButton.setOnClickListener(fragment.clickListener);
            holder.deleteButton.setTag(holder);
            holder.snapshotButton.setOnClickListener(fragment.clickListener);
            holder.snapshotButton.setTag(holder);
            holder.lockIcon.setOnClickListener(fragment.clickListener);
            holder.lockIcon.setTag(holder);
            holder.favoriteIcon.setOnClickListener(fragment.clickListener);
            holder.favoriteIcon.setTag(holder);
            holder.downloadIcon.setOnClickListener(fragment.clickListener);
            holder.downloadIcon.setTag(holder);
            holder.shareIcon.setOnClickListener(fragment.clickListener);
            holder.shareIcon.setTag(holder);
            holder.playIcon.setOnClickListener(fragment.clickListener);
            holder.playIcon.setTag(holder);
            holder.infoLayout.setOnClickListener(fragment.clickListener);
            holder.infoLayout.setTag(holder);
            holder.bottomBar.setOnClickListener(fragment.clickListener);
            holder.bottomBar.setTag(holder);
            // Storing the holder on the root is what the else branch reads back when the list
            // hands in a recycled view.
            convertView.setTag(holder);
        } else {
            // The tag is always a CameraViewHolder, because only the branch above creates these
            // views.
            holder = (CameraViewHolder) convertView.getTag();
        }

        /******************* update property ******************/
        holder.camera = device;
        // The file list is reloaded on every bind because a recycled card may now show a different
        // device. bindHolder then recomputes the grid height and the trailing placeholder entry.
        holder.files = fragment.mediaCacheManager.getItemsOf(device);
        holder.fileAdapter.bindHolder(holder);

        fragment.updatePlaneStateHint(holder);

        // update playing status
        if (holder.camera.equals(fragment.playingDevice)) {
            // The playing device hides its mask, shows the close icon and shows the overlay. Every
            // other device shows the play icon, and shows the mask only while connected.
            holder.maskView.setVisibility(View.GONE);
            holder.playIcon.setImageResource(R.drawable.icon_ddpai_close);
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.maskView.setVisibility(holder.camera.isConnected ? View.VISIBLE : View.GONE);
            holder.playIcon.setImageResource(R.drawable.icon_ddpai_play);
            holder.overlay.setVisibility(View.GONE);
        }

        // update surfaceView
        if (!device.isConnected || !fragment.sdkSession.isConnectedTo(device)) {
            // A device that is disconnected, or that has no session attached, shows its cover
            // instead of live video. For example, an empty coverImgPath or a path to a missing
            // file falls back to bg_camera. An existing file is decoded by CoverLoadTask, which
            // sets the background when it finishes.
            holder.thumbLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(device.coverImgPath)) {
                File file = new File(device.coverImgPath);
                if (file.exists()) {
                    // decode the cover image off the UI thread
                    SystemUtils.executeTask(new CoverLoadTask(this, device, holder.thumbLayout));
                } else {
                    holder.thumbLayout.setBackgroundResource(R.drawable.bg_camera);
                }
            } else {
                holder.thumbLayout.setBackgroundResource(R.drawable.bg_camera);
            }
        } else {
            // This path is taken for a connected device with an attached session. If no player
            // exists, or the player is neither preparing nor playing, playback may auto-start.
            // Otherwise the cover is hidden so the surface shows the live video.
            if (fragment.player == null
                    || (fragment.player.getState() != PlayerState.PLAYER_PREPARING && fragment.player.getState() != PlayerState.PLAYER_PLAYING)) {
                // The repeated state check adds a null test. With no player at all, the outer test
                // passes but nothing is started here.
                if (fragment.player != null && !(fragment.player.getState() == PlayerState.PLAYER_PREPARING
                        || fragment.player.getState() == PlayerState.PLAYER_PLAYING)) {
                    Logger.debug("CamerasFragment", "getview isAutoPalyWhenViewRefresh = " + fragment.resultReceived
                            + " isAutoConnByRepeat = " + fragment.liveReady);
                    // Both flags must be true. resultReceived is cleared before intoPlayView, so a
                    // later refresh in the same state does not start playback a second time.
                    if (fragment.resultReceived && fragment.liveReady) {
                        fragment.resultReceived = false;
                        fragment.intoPlayView(device, holder.surfaceView);
                    }
                }
            } else {
                holder.thumbLayout.setVisibility(View.GONE);
            }
        }

        // updateFlags selects between two visual states. With 0, the select layout and status icon
        // are shown and the status text uses onColor. With any other value, the status and hint
        // rows are shown and the hint uses onColor.
        if (device.updateFlags == 0) {
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(fragment.onColor);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.hintLayout.setVisibility(View.GONE);
            holder.hintText.setTextColor(fragment.offColor);
            holder.hintIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
            holder.statusText.setTextColor(fragment.offColor);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.hintLayout.setVisibility(View.VISIBLE);
            holder.hintText.setTextColor(fragment.onColor);
            holder.hintIcon.setVisibility(View.VISIBLE);
        }
        
        fragment.reSetViewLayoutparm(holder);
        
        // update driving meter by ddpai
        if (FeatureChecker.isM6OrGroupFPlane(holder.camera)) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.liveIcon.setVisibility(View.VISIBLE);
            
            // sessionFlags feeds three widgets. A value of 0 shows a literal "0" in the count
            // text. The dial gets an integer division, so 2500 gives 2 and 999 gives 0.
            holder.countText.setText(device.sessionFlags == 0 ? "0" : MapUtils.formatDistance(device.sessionFlags));
            holder.speedText.setText(MapUtils.formatDistance(device.sessionFlags));
            holder.speedDial.setSpeed(device.sessionFlags / 1000);
            holder.startTimeText.setText(MapUtils.formatDistance(device.totalSpace));
            // Multiplying by 1000L makes the product a long, so a large freeSpace cannot overflow
            // int. For example, 90 becomes 90000.
            holder.durationText.setText(DateUtils.formatDuration(device.freeSpace * 1000L));
            holder.sizeText.setText(MapUtils.formatDistanceDefault(device.lastUpdateTime));
            holder.infoText.setText(GpsRouteManager.gpsStatusText(device));
        } else {
            // Devices other than these planes hide the meter tab. If updateFlags is still 0, it is
            // set to 1 on the device itself, and the non-zero state is applied. This overrides the
            // choice made above for this bind and for every later one.
            holder.infoLayout.setVisibility(View.GONE);
            holder.selectLayout.setVisibility(View.GONE);
            holder.liveIcon.setVisibility(View.GONE);
            if (device.updateFlags == 0) {
                device.updateFlags = 1;
                holder.selectLayout.setVisibility(View.GONE);
                holder.statusText.setTextColor(fragment.offColor);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintText.setTextColor(fragment.onColor);
                holder.hintIcon.setVisibility(View.VISIBLE);
            }
        }

        // update upgrading status
        if (device.isUpgrading) {
            // favoriteIcon doubles as the upgrade indicator, switching image while
            // device.isUpgrading is set.
            holder.favoriteIcon.setImageResource(R.drawable.icon_ddpai_dv_upgrading);
        } else {
            holder.favoriteIcon.setImageResource(R.drawable.icon_ddpai_dv_fave);
        }

        // isRemoteDownloading is asked of the fragment-wide handler without naming a device, so
        // every connected card shows the bar while any remote download runs.
        if (device.isConnected && fragment.downloadHandler.isRemoteDownloading()) {
            holder.loadingBar.setVisibility(View.VISIBLE);
        } else {
            holder.loadingBar.setVisibility(View.GONE);
        }
        // Zero or negative counts hide the badge instead of showing a number.
        if (device.remoteFileNum > 0) {
            holder.badgeText.setText(String.valueOf(device.remoteFileNum));
            holder.badgeText.setVisibility(View.VISIBLE);
        } else {
            holder.badgeText.setVisibility(View.GONE);
        }
        // timeText shows the device SSID, passed through ProductCatalog.stripModelPrefix.
        holder.timeText.setText(ProductCatalog.stripModelPrefix(device.ssid, device));
        if (device.isOnLine) {
            holder.selectIcon.setImageResource(R.drawable.icon_ddpai_online);
        } else {
            holder.selectIcon.setImageResource(R.drawable.icon_ddpai_offline);
        }
        // The locked icon shows in two cases. One is updateStatus 1 on a device not bound to
        // another phone. The other is a connected device while the SDK cache holds an alarm of
        // type 1281. Every other combination shows the unlocked icon.
        if ((device.updateStatus == 1 && !device.isBoundToOtherPhone()) || (device.isConnected && SdkManager.getInstance().cacheManager.hasAlarmOfType(1281))) {
            holder.lockIcon.setImageResource(R.drawable.ic_ddpai_lock);
        } else {
            holder.lockIcon.setImageResource(R.drawable.ic_ddpai_unlock);
        }
        
        // For Custom_NE plane devices, a downloaded description replaces the cover and sets the
        // name. The image is loaded synchronously inside getView. When the bitmap is null and the
        // type is not MASF_MODEL, the background is left as set earlier. A description that is
        // missing or not yet downloaded clears the name.
        if (GlobalConfig.productType == ProductType.Custom_NE && device instanceof PlaneDevice) {
            PlaneDevice dv = (PlaneDevice) device;
            PlaneDescription desc = dv.getDescription();
            if (desc != null && desc.downloadState == PlaneDescription.STATUS_DOWNLOADED) {
                Bitmap bmp = desc.loadImage();
                if (bmp != null) {
                    BitmapDrawable bmpDrw = new BitmapDrawable(fragment.getResources(), bmp);
                    holder.thumbLayout.setBackgroundDrawable(bmpDrw);
                } else if (PlaneDescription.MASF_MODEL.equalsIgnoreCase(desc.typeName)) {
                    holder.thumbLayout.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.bg_neye_default));
                }
                holder.nameText.setText(desc.typeName);
            } else {
                holder.nameText.setText("");
            }
        }
        
        return convertView;
    }

}
