/*
 * Holds one camera card's views together with the device it currently shows, that device's media
 * list and the adapter for its media grid. CameraAdapter fills the view fields once per inflated
 * card. It replaces camera and files on every bind. The holder is stored as the tag of the card
 * and its clickable views, so the shared listeners can get back to it.
 */
package com.bririrex.app.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.widget.VSimpleDialView;

import java.util.List;

class CameraViewHolder {
    public FrameLayout            frameLayout;
    public LinearLayout           topLayout;
    public SurfaceView            surfaceView;
    public RelativeLayout         thumbLayout;
    public ImageView              snapshotButton;
    public ImageView              deleteButton;
    public ImageView              selectIcon;
    public TextView               nameText;
    /**
     * Package-private, unlike the other view fields. CameraAdapter sets it to the device SSID.
     */
    TextView                      timeText;
    public ImageView              lockIcon;
    public ImageView              shareIcon;
    public ImageView              recordIcon;
    public ImageView              starIcon;
    public ImageView              downloadIcon;
    public View                   overlay;
    public View                   maskView;
    public TextView               countText;
    public ImageView              playIcon;
    public TextView                 infoText;
    public TextView                 speedText;
    public TextView                 startTimeText;
    public TextView                 durationText;
    public TextView                 sizeText;
    public VSimpleDialView         speedDial;
    public View                   infoLayout;
    public View                   selectLayout;
    public TextView                 statusText;
    public ImageView                statusIcon;
    public View                      bottomBar;
    public View                      hintLayout;
    public TextView                 hintText;
    public ImageView                hintIcon;
    public ImageView                liveIcon;
    public View                     statusLayout;
    public ProgressBar              loadingBar;
    public ImageView                favoriteIcon;
    public TextView                 badgeText;
    public GridView               albumGrid;
    
    public TextView                     emptyText;
    public View                        headerView;
    public View                        footerView;

    /**
     * The device bound in the latest getView. It changes when the list recycles the card for
     * another position.
     */
    public Device                           camera;
    /**
     * The list from the media cache for the bound device. FileListAdapter appends a trailing
     * placeholder item to it and removes that item again on each rebind.
     */
    public List<MediaItem>                  files;
    /**
     * Created once per inflated card and reused across recycling. Rebinding goes through
     * bindHolder rather than creating a new adapter.
     */
    public FileListAdapter                  fileAdapter;
    public LinearLayout             bottomLayout;
    public RelativeLayout             cardLayout;
    public RelativeLayout             headerLayout;
    public LinearLayout               mediaLayout;
    
    /** Plane repeater state row: holds spinner and spinnerText. */
    public View                  planeStateLayout;
    /**
     * liveHintView, checkLayout and dividerView are looked up at inflation and are not otherwise
     * touched by CameraAdapter.
     */
    public View                  liveHintView;
    public ProgressBar           spinner;
    public TextView              spinnerText;
    public View                  checkLayout;
    public View                    dividerView;
}
