/*
 * Lists manuals for the current locale in two stacked lists: documents on top and videos below.
 * The activity-taking constructor loads both lists from the ManualService singleton and registers
 * this fragment for six message codes. onCreateView then gives each list an adapter and an empty
 * view. onMessage changes no views itself; it posts runnables to the application's main handler.
 * Taps on an item's action or progress view start or pause its download. openPdfFile and
 * openWebVideo clear the item's new flag and save it before leaving the screen.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.manual.service.ManualService;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.WebVedioActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends AbsTabFragment implements View.OnClickListener, MessageListener {
    public static String TAG = "UserCenterFragment";
    private View rootView;
    private LayoutInflater inflater;
    View emptyTopView;
    View emptyBottomView;
    private LinearLayoutForListView topListView;
    UserCenterAdapter topAdapter;
    private LinearLayoutForListView bottomListView;
    private UserCenterAdapter bottomAdapter;
    ManualService dataManager = null;
    List<ManualInfo> topItems = new ArrayList<ManualInfo>();
    List<ManualInfo> bottomItems = new ArrayList<ManualInfo>();
    /**
     * Set when the PDF chooser is launched and cleared in onResume and onStop, so repeated taps
     * before the fragment resumes or stops launch the chooser only once.
     */
    private boolean viewerOpened = false;
    
    /**
     * Set either by the constructor or by onAttach; used for string lookups and for starting the
     * chooser and the video screen.
     */
    private AbsActionbarActivity hostActivity;

    public UserCenterFragment() {
        super();
    }

    /**
     * Only this constructor calls initData, so a fragment built with the no-argument constructor
     * has no dataManager and empty item lists.
     */
    public UserCenterFragment(AbsActionbarActivity activity) {
        super();
        this.hostActivity = activity;
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = (AbsActionbarActivity)activity;
    }

    /**
     * <p>Title:openPdfFile</p>
     * <p>Description:打开PDF文件</p>
     */
    void openPdfFile(ManualInfo info) {
        if(viewerOpened) {
            //保证只打开一次
            return;
        }
        // Returns quietly when contentPath does not name an existing regular file; a directory
        // path fails the isFile check.
        File f = new File(info.contentPath);
        if(!f.exists() || !f.isFile()) {
            return;
        }
        
        // The new flag is cleared and saved before the chooser opens, so the item stops counting
        // as new even if the user backs out of the chooser.
        if(info.newFlag != 0) {
            info.newFlag = 0;
            dataManager.saveItem(info);
        }
        // Set before startActivity, so a second tap arriving while the chooser is coming up hits
        // the early return above.
        viewerOpened = true;
        Intent target =new Intent(Intent.ACTION_VIEW);
        target.addCategory(Intent.CATEGORY_DEFAULT);
        target.setDataAndType(Uri.fromFile(f), "application/pdf");
        hostActivity.startActivity(Intent.createChooser(target,hostActivity.getString(R.string.user_center_pdf_open)));
    }
    
    final void bindItemView(ManualInfo item, UserCenterViewHolder holder) {
        // Only items of type 0 get their visibility changed; other types keep whatever the holder
        // already shows.
        if(item.type == 0) {
            // the download state decides which of action and progress is shown
            if(item.downloadState == 3) {
                holder.action.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
            } else if(item.downloadState == 0) {
                holder.action.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
            } else if(item.downloadState == 1) {
                holder.action.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setText(hostActivity.getString(R.string.user_center_cancel));
            } else if(item.downloadState == 2) {
                // State 2 shows the progress view without setting its text, so any text the view
                // already holds stays; only state 1 writes the cancel label.
                holder.action.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
            }   
        }
    }
    
    private void downloadItem(ManualInfo item) {
        dataManager.startDownload(item);
    }
    
    private void cancelItem(ManualInfo item) {
        dataManager.pauseDownload(item);
    }
    
    final void openWebVideo(ManualInfo item) {
        // Same new-flag rule as openPdfFile: the flag is reset and saved only when it is non-zero,
        // which avoids a needless save.
        if(item.newFlag!=0){

            item.newFlag=0;
            dataManager.saveItem(item);
        }
        
        // Checks the network (no callback) before leaving for the video screen.
        sdkSession.checkNetwork((WifiCallback) null);
        
        // The video screen gets the item's name under "title" and its contentUrl under "web_url".
        Intent intent = new Intent(hostActivity,WebVedioActivity.class);
        intent.putExtra("title", item.name);
        intent.putExtra("web_url", item.contentUrl);
        hostActivity.startActivity(intent);
    }
    
    
    
    
    /**
     * Handles the six codes registered in initData and always returns false. Code 1114153 posts a
     * UserCenterRefreshRunnable whatever arg1 holds. For any non-null arg1, the value is cast to
     * ManualInfo and only type 0 items are acted on. Codes 1114137, 1114139, 1114140 and 1114141
     * post an add runnable, and 1114138 posts a remove runnable.
     */
    @Override
    public boolean onMessage(int what, Object arg1) {
        if(1114153 == what) {
            VApplication.getInstance().mainHandler.post(new UserCenterRefreshRunnable(this));
        }
        if(arg1 != null) {
            ManualInfo item = (ManualInfo)arg1;
            if(item.type == 0) {
                switch (what) {
                    case 1114137:
                    case 1114139:
                    case 1114140:
                    case 1114141:
                        VApplication.getInstance().mainHandler.post(new UserCenterItemAddRunnable(this, item));
                        // Only code 1114141 also shows a long toast, with the item name formatted
                        // by MessageFormat into the manual_download_failed_toast string.
                        if(what == 1114141) {
                            String msg = MessageFormat.format(getString(R.string.manual_download_failed_toast), item.name);
                            ToastUtil.showLong(msg);
                        }
                        break;
                    case 1114138:
                        VApplication.getInstance().mainHandler.post(new UserCenterItemRemoveRunnable(this, item));
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }
    
    /**
     * Both lists are filtered by the locale the SDK reports at the time of this call.
     */
    private void initData() {
        dataManager = ManualService.getInstance(VApplication.getContext());
        topItems = dataManager.getDocsByLocale(SdkManager.getInstance().localeManager.getLocale());
        bottomItems = dataManager.getVideosByLocale(SdkManager.getInstance().localeManager.getLocale());
        
        // These six codes must match the cases in onMessage; a code handled there but not
        // registered here would never arrive.
        dataManager.addListener(1114137, this);
        dataManager.addListener(1114138, this);
        dataManager.addListener(1114139, this);
        dataManager.addListener(1114140, this);
        dataManager.addListener(1114141, this);
        dataManager.addListener(1114153, this);
    }
    
    /**
     * emptyTopView and emptyBottomView must already be found, as onCreateView does first, or
     * setVisibility would throw. Each adapter is given the very list objects held in topItems and
     * bottomItems.
     */
    private void initViews() {
        topListView = (LinearLayoutForListView)rootView.findViewById(R.id.top_listview);
        topAdapter = new UserCenterAdapter(UserCenterFragment.this, hostActivity, topItems);
        topListView.setAdapter(topAdapter);
        // An empty view is GONE when its list has at least one item and VISIBLE when the list is
        // empty.
        emptyTopView.setVisibility(topItems.size() > 0?View.GONE:View.VISIBLE);
        bottomListView = (LinearLayoutForListView)rootView.findViewById(R.id.bottom_listview);
        bottomAdapter = new UserCenterAdapter(UserCenterFragment.this, hostActivity, bottomItems);
        bottomListView.setAdapter(bottomAdapter);
        emptyBottomView.setVisibility(bottomItems.size() > 0?View.GONE:View.VISIBLE);
        
        bindItemClicks();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.titlebar_dataview);
    }

    /**
     * The clicked view's tag must be the ManualInfo it belongs to. The action view runs a network
     * check and then startDownload. The progress view calls pauseDownload. Other ids do nothing
     * except the refresh below.
     */
    @Override
    public void onClick(View v) {
        ManualInfo tag = (ManualInfo)v.getTag();
        switch (v.getId()) {
            case R.id.action:
                sdkSession.checkNetwork((WifiCallback) null);
                downloadItem(tag);
                break;
            case R.id.progress:
                cancelItem(tag);
                break;
            default:
                break;
        }
        
        // topAdapter.refreshItem runs after every click, whatever the view id.
        topAdapter.refreshItem(tag);
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {
        
    }
    
    /**
     * rootView and the two empty views are assigned before initViews, which depends on all three.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        emptyTopView = rootView.findViewById(R.id.top_empty_view);
        emptyBottomView = rootView.findViewById(R.id.bottom_empty_view);
        initViews();
        return rootView;
    }
    
    @Override
    public void onResume() {
        // Cleared on resume so openPdfFile works again after returning from the viewer.
        viewerOpened = false;
        super.onResume();
    }
    
    @Override
    public void onStop() {
        viewerOpened = false;
        super.onStop();
    }
    
    /**
     * The null check matters because dataManager is set only by initData, which the no-argument
     * constructor never runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataManager != null) {
            dataManager.removeListener(this);
        }
    }
    
    /**
     * The two lists get different listener classes, each bound to this fragment; the null checks
     * skip a list missing from the layout.
     */
    private void bindItemClicks() {
        if(topListView != null) {
            topListView.setOnItemClickListener(new UserCenterItemListener(this));
        }
        if(bottomListView != null) {
            bottomListView.setOnItemClickListener(new UserCenterItemClickListener(this));
        }
    }
    
}
