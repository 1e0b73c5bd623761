/*
 * Builds share dialogs on ShareSDK's OnekeyShare and adds installed apps that accept image or
 * video sends as custom entries. init must run first: it stores the context, creates the shared
 * edit listener, queries the package manager for image and video targets and loads the platform
 * list. Each share call fills a new dialog and lists the last chosen target first. It then asks
 * the wifiController to check the network, and a result callback shows the dialog. Click listeners
 * write the chosen target back into this singleton. pendingDuration carries a video length from
 * shareUriWithDuration to the chosen share path.
 */
package com.bririrex.app.ui.connect;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.LogonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享功能,封装了sharesdk的使用, 可以添加targets优先显示
 */
public class ShareManager implements MessageListener {
    /**
     * Created lazily by getInstance. canShare reaches the stored context through it.
     */
    private static ShareManager instance;
    /**
     * Share type codes compared here, by the listeners and by the edit listener. moreSortOrder is
     * the priority given to the extra entry.
     */
    public static int shareTypeImage = 0, shareTypeVideo = 1, shareTypeText = 2, moreSortOrder = 999999;
    /**
     * Used both to query the package manager and to choose which filtered list loadShareTargets
     * fills.
     */
    public static String imageMime = "image/*", videoMime = "video/*"; // 靠数据类型区分分享目标
    /**
     * imageTargets and videoTargets hold the apps left after excludedPackages. The Filtered lists
     * hold every resolved app, excluded ones too, and loadShareTargets appends to them on each
     * call.
     */
    private List<AppInfo> imageTargets = new ArrayList<>(), videoTargets = new ArrayList<>(),
            imageTargetsFiltered = new ArrayList<>(), videoTargetsFiltered = new ArrayList<>();
    /**
     * Backs the DDPai extra entry. Each share call overwrites its uris, shareType and dialog
     * before the dialog shows.
     */
    public ShareEditClickListener clickListener;
    /**
     * Set by init and used to launch intents and load resources. The result callbacks show the
     * dialog on this context.
     */
    Context context;
    /**
     * Guards building the target lists in loadShareTargets and reading them in shareUris.
     */
    private Object lock = new Object();
    /** 设置排除的包名 */
    private List<String> excludedPackages = new ArrayList<>();
    /**
     * Loaded in init. A null platform list is replaced by an empty array there.
     */
    private Platform[] platforms, noPlatforms;
    /**
     * Last app the user picked for each type, set by the click listeners. It is matched by
     * activityName so it goes first in the next dialog.
     */
    AppInfo selectedImageTarget, selectedVideoTarget;
    /**
     * Extra entry that opens the edit screen in DDPai builds. onMessage reloads its label and
     * icon.
     */
    private AppInfo moreTarget;
    /**
     * Video duration waiting for the next single-video share. -1 means none, and it is reset to -1
     * after use.
     */
    long pendingDuration = -1;

    /**
     * Keeps the result within 140 chars by cutting the text and appending "...". Example: a
     * 20-char link gives a 26-char ending. With 150 chars of text the total 176 is over 140, so
     * the text keeps 140 - 26 - 3 = 111 chars, and 111 + 3 + 26 = 140.
     */
    private String buildShareText(String text, String link) {
        String endText = link + " @示例相机";
        int maxLength = 140;
        if (text.length() + endText.length() > maxLength) {
            int headLength = maxLength - endText.length() - "...".length();
            text = text.substring(0, headLength) + "...";
        }
        text = text + endText;

        return text;
    }

    /**
     * Asks the package manager for activities that accept ACTION_SEND with the given MIME type.
     * The empty list made first is replaced by the query result.
     */
    private List<ResolveInfo> queryShareActivities(Context ctx, String mime) {
        List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType(mime);
        resolveInfos = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);
        return resolveInfos;
    }

    /**
     * 查询可用于分享该数据类型的应用
     */
    private List<AppInfo> loadShareTargets(String mime) {
        synchronized (lock) {
            List<AppInfo> validAppList = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = queryShareActivities(context, mime);
            // A null query result makes the method return null, and init stores that null as the
            // target list.
            if (resInfo == null) {
                return null;
            }
            // Each resolved activity becomes an AppInfo. It is put in its type's filtered list
            // before the exclusion check, so that list keeps excluded packages and validAppList
            // does not. The labeled continue moves to the next activity once a package matches,
            // ignoring case.
            Label_Outer: for (ResolveInfo ri : resInfo) {
                String appPkgName = ri.activityInfo.packageName;
                AppInfo temp = new AppInfo();
                temp.packageName = appPkgName;
                temp.activityName = ri.activityInfo.name;
                temp.label = ri.loadLabel(pm).toString();
                temp.icon = ri.loadIcon(pm);

                if (mime.equals(imageMime)) {
                    imageTargetsFiltered.add(temp);
                }
                else if (mime.equals(videoMime)) {
                    videoTargetsFiltered.add(temp);
                }

                for (String name : excludedPackages) {
                    if (name.equalsIgnoreCase(appPkgName)) {
                        continue Label_Outer;
                    }
                }
                validAppList.add(temp);
            }
            if (mime.equals(imageMime)) {
                sortByPriority(imageTargetsFiltered);
            }
            else if (mime.equals(videoMime)) {
                sortByPriority(videoTargetsFiltered);
            }
            // validAppList holds the same AppInfo objects as the filtered list, so sortByPriority
            // adds their boosts a second time.
            sortByPriority(validAppList);

            return validAppList;
        }
    }

    /**
     * Adds one custom dialog entry whose click sends a single uri. A null appInfo adds nothing.
     */
    private void addUriTarget(OnekeyShare share, AppInfo appInfo, String text,
            Uri uri, int shareType) {
        if (appInfo != null) {
            share.setCustomerLogo(ImageUtils.drawableToBitmap(appInfo.icon), appInfo.label,
                    new SingleTargetClickListener(this, appInfo, shareType, uri, text));
        }
    }

    /**
     * Same as addUriTarget, but the click sends the whole uri list.
     */
    private void addUriListTarget(OnekeyShare share, AppInfo appInfo, String text,
            ArrayList<Uri> parcelableUris, int shareType) {
        if (appInfo != null) {
            share.setCustomerLogo(ImageUtils.drawableToBitmap(appInfo.icon), appInfo.label,
                    new MultiTargetClickListener(this, appInfo, shareType, parcelableUris, text));
        }
    }

    void startSingleShare(AppInfo appInfo, int shareType, Uri uri, String text) {
        // 单张
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(appInfo.packageName, appInfo.activityName));
        if (shareType == shareTypeImage) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else if (shareType == shareTypeVideo) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else if (shareType == shareTypeText) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Works like startSingleShare, but uses ACTION_SEND_MULTIPLE and puts the uris under
     * EXTRA_STREAM as a parcelable list.
     */
    void startMultiShare(AppInfo appInfo, int shareType, ArrayList<Uri> parcelableUris, String text) {
        // 多张
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(appInfo.packageName, appInfo.activityName));
        if (shareType == shareTypeImage) {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, parcelableUris);
        }
        else if (shareType == shareTypeVideo) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, parcelableUris);
        }
        else if (shareType == shareTypeText) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds fixed boosts to priority by package prefix, then sorts with AppInfo so higher values
     * come first. Boosts add to the current value, so a second pass raises a com.tencent.mm entry
     * from -1 to 899 and then to 1799. Every entry in a list passed twice is raised alike, so its
     * order matches one pass.
     */
    private void sortByPriority(List<AppInfo> appList) {
        for (AppInfo temp : appList) {
            // This check stands apart from the chain below, so a package can get +1000 here and
            // also one of the chain's boosts.
            if (temp.packageName.startsWith("com.youku")) {
                temp.priority += 1000;
            }
            // The longer prefixes are tested before plain "com.tencent", so a com.tencent.mm
            // package gets 900 and not 600.
            if (temp.packageName.startsWith("com.tencent.mm")) {
                // 微信
                temp.priority += 900;
            }
            else if (temp.packageName.startsWith("com.sina.weibo")) {
                // 微博
                temp.priority += 800;
            }
            else if (temp.packageName.startsWith("com.qzone")) {
                // qq空间
                temp.priority += 700;
            }
            else if (temp.packageName.startsWith("com.tencent")) {
                temp.priority += 600;
            }
            else if (temp.packageName.startsWith("com.alibaba")) {
                // 钉钉
                temp.priority += 500;
            }
            else if (temp.packageName.startsWith("im.yixin")) {
                // 易信
                temp.priority += 400;
            }
        }
        // Collections.sort is stable, so entries with equal priority keep the package manager's
        // order.
        Collections.sort(appList);
    }

    private void shareToTargets(Context context, boolean updateUi, String text, Uri imageUri, int shareType) {
        OnekeyShare oks = new OnekeyShare();

        // DDPai builds add the extra entry first and point the edit listener at this one file and
        // dialog.
        if (GlobalConfig.productType == ProductType.DDPai) {
            clickListener.uris = new ArrayList<>();
            clickListener.uris.add(imageUri);
            clickListener.shareDialog = oks;
            clickListener.shareType = shareType;
            oks.setCustomerLogo(ImageUtils.drawableToBitmap(moreTarget.icon), moreTarget.label, clickListener);
        }

        // For video only the custom app entries remain, because every ShareSDK platform is hidden.
        if (shareType == shareTypeVideo) {
            for (Platform p : platforms) {
                oks.addHiddenPlatform(p.getName());
            }
        }

        oks.disableSSOWhenAuthorize();

        // Title and text are set for video and text shares only; image shares carry just the file.
        if (shareType != shareTypeImage) {
            oks.setTitle(this.context.getString(R.string.app_share_title));
            oks.setText(text);
        }
        // The encoded path is passed, so any escaped characters in the uri stay escaped.
        oks.setImagePath(imageUri.getEncodedPath());
        oks.setFilePath(imageUri.getEncodedPath());

        oks.setSilent(updateUi);

        // 上次选中的应用排在最前
        if (shareType == shareTypeImage) {
            // Image shares use imageTargets, which lacks excluded packages. Video shares use
            // videoTargetsFiltered, which keeps them. The loop below uses the same lists.
            if (imageTargets.contains(selectedImageTarget)) {
                addUriTarget(oks, selectedImageTarget, text, imageUri, shareType);
            }
        }
        else {
            if (videoTargetsFiltered.contains(selectedVideoTarget)) {
                addUriTarget(oks, selectedVideoTarget, text, imageUri, shareType);
            }
        }
        List<AppInfo> validAppList = null;
        if (shareType == shareTypeImage) {
            validAppList = imageTargets;
        }
        else {
            validAppList = videoTargetsFiltered;
        }
        // Skips the entry whose activityName matches the last selection, because that entry was
        // already added first. With no selection every entry is added.
        for (AppInfo appInfo : validAppList) {
            if ((shareType == shareTypeImage && selectedImageTarget != null
                    && appInfo.activityName.equals(selectedImageTarget.activityName))
                    || (shareType == shareTypeVideo && selectedVideoTarget != null
                            && appInfo.activityName.equals(selectedVideoTarget.activityName))) {
                continue;
            }
            addUriTarget(oks, appInfo, text, imageUri, shareType);
        }

        // The dialog is not shown here; ShareResultCallback shows it once the network check
        // reports a connection.
        SdkManager.getInstance().sessionManager.wifiController.checkNetwork(new ShareResultCallback(this, oks, context));
    }

    /**
     * Stores the duration as a one-element array for the DDPai edit screen, then builds the
     * dialog. shareUri and ShareChoiceListener call it.
     */
    final void shareWithDuration(Context context, boolean updateUi, String text, Uri imageUri, long duration, int shareType) {
        if (GlobalConfig.productType == ProductType.DDPai) {
            clickListener.durations = new long[] { duration };
        }
        shareToTargets(context, updateUi, text, imageUri, shareType);
    }

    public static boolean canShare() {
        // A missing timestamp reads as 0, so the interval is very large and the wait check passes.
        long lastTime = (long) PrefsHelper.getValue("onroad_share_last_time_taglong", 0l);
        long currentTime = System.currentTimeMillis();
        // Converts to seconds to compare with the server period.
        long interval = (currentTime - lastTime) / 1000;
        long serverShareTime = SdkManager.getInstance().userManager.getStorySubmitPeriod();
        boolean result = true;
        // Example: the last share was 100 s ago and the period is 300 s. The toast shows the
        // remaining 200 s, which is formatted from 200000 ms.
        if (interval < serverShareTime) {
            String s = VApplication.getContext().getString(R.string.share_interval_tip);
            String durationStr = DateUtils.formatDurationUnit((serverShareTime - interval) * 1000);
            s = String.format(s, durationStr);
            ToastUtil.showShort(s);
            result = false;
        }
        else {
            // When the wait is over, a logged-in user is still required. Otherwise the login
            // screen opens and the method returns false.
            User user = SdkManager.getInstance().userManager.getCurrentUser();
            if (user == null || !user.isLogon) {
                ToastUtil.showShort(R.string.app_need_to_logon);
                // Uses the singleton's context, so init must have run.
                Intent intent = new Intent(ShareManager.getInstance().context, LogonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShareManager.getInstance().context.startActivity(intent);
                result = false;
            }

        }
        return result;
    }

    /**
     * 初始化分享组件
     */
    public void init(Context ctx) {
        context = ctx;
        clickListener = new ShareEditClickListener(context);
        // DDPai builds drop two packages from imageTargets and videoTargets only. They still
        // appear in the Filtered lists used for video and multi-file shares.
        if (GlobalConfig.productType == ProductType.DDPai) {
            excludedPackages.add("com.tencent.mm");
            excludedPackages.add("com.sina.weibo");
        }
        imageTargets = loadShareTargets(imageMime);
        videoTargets = loadShareTargets(videoMime);
        noPlatforms = new Platform[] {};
        // If loading the platform list throws, the SDK is initialized with the application context
        // and the call is retried once. A second failure propagates.
        try {
            platforms = ShareSDK.getPlatformList(ctx);
        }
        catch (Exception e) {
            Logger.error("ShareUtils", e);
            ShareSDK.initSDK(VApplication.getContext());
            platforms = ShareSDK.getPlatformList(ctx);
        }
        if (platforms == null) {
            platforms = new Platform[] {};
        }

        // The extra entry gets moreSortOrder as its priority. It is never put into the sorted
        // lists; share calls add it to the dialog on their own.
        moreTarget = new AppInfo();
        moreTarget.icon = context.getResources().getDrawable(R.drawable.share_more);
        moreTarget.label = context.getString(R.string.share_more_text);
        moreTarget.priority = moreSortOrder;

        // Registers for the message code handled in onMessage.
        LanguageMgr.getInstance().addListener(65537, this);
    }

    /**
     * 分享单个文件，视频有备选文件时先让用户选择要分享的文件
     */
    public void shareUri(Context context, boolean silent, String text, Uri uri, int shareType) {
        if (shareType == shareTypeVideo) {
            // Strips the file scheme to get a filesystem path. A null result takes the branch with
            // no alternate file.
            String alternatePath = VideoItem.lowResPathOf(uri.toString().replace("file://", ""));
            if (alternatePath != null) {
                ShareChoiceListener listener = new ShareChoiceListener(this, context, silent, text, uri,
                        shareType, alternatePath);
                // Both file sizes go into the two dialog items. Item 0 keeps the original uri and
                // item 1 the alternate, matching ShareChoiceListener's switch.
                long length = new File(uri.toString().replace("file://", "")).length();
                long alternateLength = new File(alternatePath).length();
                String[] items = { String.format(context.getString(2131100487), FileUtils.formatSize(length)),
                        String.format(context.getString(2131100492), FileUtils.formatSize(alternateLength)) };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, listener);
                builder.show();
            }
            else {
                // With no alternate, it shares at once with any duration set by
                // shareUriWithDuration, then clears it so a later call does not reuse it.
                shareWithDuration(context, silent, text, uri, pendingDuration, shareType);
                pendingDuration = -1;
            }
        }
        else {
            shareToTargets(context, silent, text, uri, shareType);
        }
    }

    public void shareUriWithDuration(Context context, boolean silent, String text, Uri uri, long duration,
            int shareType) {
        // Set before shareUri so the value can be read right away or later, when the user picks a
        // file in the dialog.
        pendingDuration = duration;
        shareUri(context, silent, text, uri, shareType);
    }

    /**
     * 分享多个文件
     */
    public void shareUris(Context context, boolean silent, String text, ArrayList<Uri> uris, int shareType) {
        OnekeyShare oks = new OnekeyShare();

        if (GlobalConfig.productType == ProductType.DDPai) {
            // The caller's list is stored as it is; the edit listener copies it only when it holds
            // more than nine items.
            clickListener.uris = uris;
            clickListener.shareDialog = oks;
            clickListener.shareType = shareType;
            oks.setCustomerLogo(ImageUtils.drawableToBitmap(moreTarget.icon), moreTarget.label, clickListener);
        }

        // Every ShareSDK platform is hidden for multi-file shares, whatever the type.
        for (Platform p : platforms) {
            oks.addHiddenPlatform(p.getName());
        }
        oks.setSilent(silent);

        // Reads the target lists under lock. Unlike single-image shares, images here use
        // imageTargetsFiltered, which still includes excluded packages.
        synchronized (lock) {
            if (shareType == shareTypeImage) {
                if (imageTargetsFiltered.contains(selectedImageTarget)) {
                    addUriListTarget(oks, selectedImageTarget, text, uris, shareType);
                }
            }
            else {
                if (videoTargetsFiltered.contains(selectedVideoTarget)) {
                    addUriListTarget(oks, selectedVideoTarget, text, uris, shareType);
                }
            }
            List<AppInfo> validAppList = null;
            if (shareType == shareTypeImage) {
                validAppList = imageTargetsFiltered;
            }
            else {
                validAppList = videoTargetsFiltered;
            }
            for (AppInfo appInfo : validAppList) {
                if ((shareType == shareTypeImage && selectedImageTarget != null
                        && appInfo.activityName.equals(selectedImageTarget.activityName))
                        || (shareType == shareTypeVideo && selectedVideoTarget != null
                                && appInfo.activityName.equals(selectedVideoTarget.activityName))) {
                    continue;
                }
                addUriListTarget(oks, appInfo, text, uris, shareType);
            }
        }

        // Uses the multi-file result callback, which shows the dialog once the network check
        // reports a connection.
        SdkManager.getInstance().sessionManager.wifiController.checkNetwork(new ShareResultCallbackAlt(this, oks, context));
    }

    public void shareUrisWithDurations(Context context, boolean silent, String text, ArrayList<Uri> uris,
            long[] durations, int shareType) {
        // The durations array goes to the edit listener whole, one entry per uri, before the
        // dialog is built.
        if (GlobalConfig.productType == ProductType.DDPai) {
            clickListener.durations = durations;
        }
        shareUris(context, silent, text, uris, shareType);
    }

    @Override
    public boolean onMessage(int what, Object arg) {
        // For the code that init registers, it reloads the extra entry's icon and label from
        // resources. It always returns false.
        switch (what) {
            case 65537:
                if (moreTarget != null) {
                    moreTarget.icon = context.getResources().getDrawable(R.drawable.share_more);
                    moreTarget.label = context.getString(R.string.share_more_text);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Double-checked creation of the singleton. init must still be called on the instance before
     * any share.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 分享到微博
     */
    public void shareToWeibo(Context context, String title, String text,
                             float[] location,
                             String imageUrl, String tagOfShare) {

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

        // Empty text becomes "" so buildShareText can measure it. Otherwise emoji codes are
        // decoded first, so the 140 limit counts decoded characters.
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        else {
            text = StringUtils.decodeEmojiCodes(text).toString();
        }
        sp.text = buildShareText(text, tagOfShare);
        if (imageUrl != null && imageUrl.toLowerCase().startsWith("http://")) {
            sp.imageUrl = imageUrl;
        }
        else {
            sp.imagePath = imageUrl;
        }
        // The location array is read as latitude at index 0 and longitude at index 1.
        if (location != null) {
            sp.latitude = location[0];
            sp.longitude = location[1];
        }

        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments(Context context, String title, String text,
            String imageUrl, String targetImagePath) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        if (StringUtils.isEmpty(title)) {
            title = " ";
        }
        else {
            title = StringUtils.decodeEmojiCodes(title).toString();
        }
        sp.title = title;
        if (StringUtils.isEmpty(text)) {
            text = " ";
        }
        else {
            text = StringUtils.decodeEmojiCodes(text).toString();
        }
        sp.text = text;
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.url = targetImagePath;
        if (imageUrl.toLowerCase().startsWith("http://")) {
            sp.imageUrl = imageUrl;
        }
        else {
            sp.imagePath = imageUrl;
        }

        Platform weibo = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weibo.share(sp);

    }

    /**
     * 分享到微信好友
     */
    public void shareToWechat(Context context, String title, String text,
            String imageUrl, String targetImagePath) {
        // Does the same as shareToWechatMoments, but sends through the Wechat friends platform.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        if (StringUtils.isEmpty(title)) {
            title = " ";
        }
        else {
            title = StringUtils.decodeEmojiCodes(title).toString();
        }
        sp.title = title;
        if (StringUtils.isEmpty(text)) {
            text = " ";
        }
        else {
            text = StringUtils.decodeEmojiCodes(text).toString();
        }
        sp.text = text;
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.url = targetImagePath;
        if (imageUrl.toLowerCase().startsWith("http://")) {
            sp.imageUrl = imageUrl;
        }
        else {
            sp.imagePath = imageUrl;
        }
        Platform weibo = ShareSDK.getPlatform(context, Wechat.NAME);
        weibo.share(sp);
    }
}
