/*
 * Groups the remote APIs for resource fragments, comments, favourites, enshrines and messages in
 * one service, and most methods pass straight through to one API object. uploadResfrag and
 * uploadCover follow the same path. buildRemotePath makes a name under a user folder and a type
 * folder, and the local file is compressed or copied into a temp file. com.a.b.a.a then receives
 * the context, a token from AccountService.getUploadToken, the remote path, the file Uri, an
 * options map and a callback object. The messages field is set only in onStart.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;
import android.net.Uri;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.api.AddressApi;
import com.bririrex.app.sdk.bz.paiyouq.api.CommonMsgApi;
import com.bririrex.app.sdk.bz.paiyouq.api.PlaceholderApi;
import com.bririrex.app.sdk.bz.paiyouq.api.ResCommentApi;
import com.bririrex.app.sdk.bz.paiyouq.api.ResEnshrineApi;
import com.bririrex.app.sdk.bz.paiyouq.api.ResFavDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResFragMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.api.VShopLocationApi;
import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 拍游圈服务仓库
 */
public class PaiyouqRepository extends BaseService implements MessageListener {
    /**消息仓库*/
    public CommonMsgApi messages;
    /**资源片段 api*/
    public ResFragDao resfragApi;
    public ResFragMsgDao msgApi;
    public ResCommentApi likeApi;
    public ResFavDao favApi;
    public AddressApi reportApi;
    public PlaceholderApi commentApi;
    public ResEnshrineApi enshrineApi;
    public VShopLocationApi tagApi;
    /**
     * Package-visible so CoverFinishTask can save the user through it; it also supplies the tokens
     * passed to com.a.b.a.a.
     */
    AccountService userApi;
    private Context appContext;
    private boolean inited = false;

    /**
     * 构造
     * @param context 上下文
     */
    public PaiyouqRepository(Context context, AccountService userApi) {
        super(context);
        this.appContext = context;
        this.userApi = userApi;
        this.resfragApi = new ResFragDao();
        this.msgApi = new ResFragMsgDao();
        this.likeApi = new ResCommentApi();
        this.favApi = new ResFavDao();
        this.reportApi = new AddressApi();
        this.commentApi = new PlaceholderApi();
        this.enshrineApi = new ResEnshrineApi();
        this.tagApi = new VShopLocationApi();
    }

    /**
     *  提交资源片段评论
     */
    public int addComment(ResComment comment) {
        return likeApi.postComment(comment);
    }

    /**
     * 收藏/取消收藏
     */
    public int enshrine(ResEnshrine enshrine, boolean enshrineFlag, long frag) {
        int rlt;
        // When the call returns 0, the user manager dispatches message 655618 for the adding
        // branch or 655619 for the other branch, with the fragment id. Non-zero results are
        // returned without any message.
        if(enshrineFlag){
            rlt = enshrineApi.saveEnshrine(enshrine);
            if(rlt == 0) {
                SdkManager.getInstance().userManager.dispatchMessage(655618, frag);
            }
        } else {
            rlt = enshrineApi.fetchEnshrineStatus(frag);
            if(rlt == 0) {
                SdkManager.getInstance().userManager.dispatchMessage(655619, frag);
            }
        }

        return rlt;
    }


    /**
     * 收藏/取消收藏
     */
    public int favorite(ResFav resFav, boolean favFlag, long cover) {
        // The ResFav object is used only when adding; removal goes by the cover id alone.
        return favFlag ? favApi.addFav(resFav) : favApi.removeFav(cover);
    }

    /**
     * 拉取资源片段详情
     */
    public Result<Resfrag> getResfrag(long id){
        return resfragApi.fetchFrag(id);
    }
    /**
     * 提交服务器资源片段
     *
     * @param frag 参数
     */
    public Result<Long> pushResfrag(Resfrag frag, boolean sportIn){
        return resfragApi.saveFrag(frag, sportIn);
    }

    /**
     * 远程资源完整路径模板
     */
    public String buildRemotePath(UploadInfo info, boolean contain) {
        StringBuilder builder = new StringBuilder();
        String random = StringUtils.randomString(7);
        long time = info.createTime;
        // Integer division truncates to whole seconds. For example, 15500 ms gives 15, so a .mp4
        // file of resType 2 gets a name like xxxxxxx_resType2_<yyyyMMddHHmmss>_15.mp4.
        long length = info.duration / 1000L;
        String name = random + "_" + "resType" + info.resType + "_" + DateUtils.formatDate(new Date(time), "yyyyMMddHHmmss") + "_" + length + "." + FileUtils.getExtension(info.localPath);
        // With contain false only the bare name is returned. With contain true the name goes under
        // the user's flag folder, or under the current time in milliseconds when getCurrentUser
        // returns null, followed by the type folder.
        if (contain) {
            User user = SdkManager.getInstance().userManager.getCurrentUser();
            if(user == null) {
                builder.append(System.currentTimeMillis()).append("/");
            }else{
                builder.append(user.getFlag()).append("/");
            }
            builder.append(UploadInfo.getTypePath(info.resType)).append("/").append(name);
        }else{
            return name;
        }
        return builder.toString();
    }

    /**
     * 拉取资源片段
     * @param userId
     */
    public List<Resfrag> listResfrags(int index, int i, long userId)
            throws SdkException {
        return resfragApi.listUserFrags(index, i, userId);
    }

    /**
     * 拉取资源片段评论
     */
    public List<ResComment> listComments(long resId, int index, int i) {
        return likeApi.listComments(resId, index, i);
    }

    /**
     * 拉取资源片段消息
     * @throws SdkException
     */
    public List<ResfragMsg> listResfragMsgs(long userId, int index, int i, long resId) throws SdkException {
        return msgApi.listMsgs(userId, index, i, resId);
    }

    /**
     * 拉取资源片段评论
     */
    public List<ResComment> listSubComments(long parent, long resId, int index, int i) {
        return likeApi.listComments(parent, resId, index, i);
    }

    //region 拍游圈消息
    @Override
    public boolean onMessage(int what, Object obj) {
        return false;
    }

    /**
     * 获取未读消息数量
     */
    public long getUnreadCount() {
        return msgApi.getUnreadCount();
    }

    /**
     * Synchronized on this repository. messages is null until onStart runs, so onStart must come
     * first.
     */
    public synchronized List<CommonMsg> getMessages() {
        return this.messages.getCommonMessages();
    }

    //endregion

    @Override
    public void onStart() {
        super.onStart();
        messages = new CommonMsgApi();
    }


    //region 上传资源文件
    public void uploadResfrag(UploadInfo info, Callback callback) {

        // The remote path is built before the call and handed to UploadCallback, which makes
        // info.remotePath from it.
        String remotePath = buildRemotePath(info, true);
        com.a.b.d options = new com.a.b.d();
        options.a = new HashMap<>();
        // The options map carries info.des under the key x:a; UploadCallback reads x:a back from
        // the JSON response for its log line.
        options.a.put("x:a", info.des);
        UploadCallback uploadCallback = new UploadCallback(this, info, callback, remotePath);
        String path = null;
        // Only images that are not album photos (not in the image table) and are allowed to
        // compress are scaled, with 1280 as the size limit.
        if(info.isAllowCompress && !SdkManager.getInstance().bizManager.imageDb.existsByPath(info.localPath) && !FileUtils.isVideo(info.localPath)){
            path = ImageUtils.compressImageFile(info.localPath, 1280);
        }
        // Reached when no compression was tried or it returned null. The original is copied into
        // tmpDir under the MD5 of its local path plus its extension, so the same source path
        // always maps to the same temp file.
        if(path == null){
            FileUtils.mkdirs(GlobalConfig.tmpDir);
            path = GlobalConfig.tmpDir + StringUtils.md5(info.localPath) + "." + FileUtils.getExtension(info.localPath);
            FileUtils.copyFile(info.localPath, path);
        }
        // The token is requested with the fragment's own resType and false.
        com.a.b.a.a(appContext, userApi.getUploadToken(info.resType, false), remotePath, Uri.fromFile(new File(path)), options, uploadCallback);
    }


    /**
     * 上传封面
     * @param path
     */
    public void uploadCover(String path, User user, Callback callback) {
        // A cover is handled as resType 1 with zero duration and no compression, and des holds its
        // type folder name.
        UploadInfo info = new UploadInfo();
        info.resType = 1;
        info.localPath = path;
        info.des = UploadInfo.getTypePath(info.resType);
        info.createTime = System.currentTimeMillis();
        info.duration = 0;
        info.isAllowCompress = false;
        FileUtils.mkdirs(GlobalConfig.tmpDir);
        // Uses the same temp-copy naming as uploadResfrag, so the file that is sent is the copy
        // under tmpDir, not the original.
        String newPath = GlobalConfig.tmpDir + StringUtils.md5(info.localPath) + "." + FileUtils.getExtension(info.localPath);
        FileUtils.copyFile(info.localPath, newPath);
        String remotePath = buildRemotePath(info, true);
        // AvatarUploadCallback gets the same remote path and later joins it with the download
        // prefix to set user.coverPath.
        uploadFile(newPath, remotePath, new AvatarUploadCallback(this, user, remotePath, callback));
    }


    /**
     * 上传文件到服务器
     * @param localFile
     * @param remoteFile
     * @param callback
     */
    public void uploadFile(String localFile, String remoteFile, com.a.a.d callback) {
        com.a.b.d options = new com.a.b.d();
        options.a = new HashMap<>();
        // Unlike uploadResfrag, x:a is the fixed string avatar and the token is always requested
        // for resType 1, whatever file is passed.
        options.a.put("x:a", "avatar");
        Uri filePath = Uri.fromFile(new File(localFile));
        com.a.b.a.a(appContext, userApi.getUploadToken(1, false), remoteFile, filePath, options, callback);
    }

    public Boolean markAllMsgsRead() {
        return msgApi.markAllMsgsRead();
    }

    public List<Resfrag> listLocalResfrags(int index, int l, long pid) {
        return resfragApi.fetchUserFragPage(index, l, pid);
    }
    //endregion
}
