/*
 * Coordinates feedback submission and message sync between the server client, the two provider
 * DAOs and an in-memory list of feedbacks. submitFeedback builds a Feedback from the current user,
 * the terminal client and the first device, and can upload a log file first. It posts the
 * feedback, and only on success stores it locally and caches it. Caching a new feedback fetches
 * the first page of its messages. loadMsgPage fetches messages from the server, inserts or updates
 * each one in the local store, then sorts them in FeedbackMsg's natural order.
 */
package com.bririrex.app.sdk.bz.feedback.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackDao;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackMsgDao;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackRemoteDao;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.push.store.PushMsgDao;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.sdk.http2.FileUploader;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * feedback逻辑层对象
 *
 */
public class FeedbackService extends BaseService {
    
    /**逻辑管理器*/
    private AccountService                userManager;
    public FeedbackDao feedbackDao;
    public FeedbackMsgDao msgDao;
    /**
     * Read and modified only inside the synchronized cacheFeedback; entries are added and never
     * removed.
     */
    private List<Feedback> feedbacks;
    private FeedbackRemoteDao remote;
    private PushMsgDao pushManager;

    public FeedbackService(Context context) {
        super(context);
        remote = new FeedbackRemoteDao();
        feedbackDao = new FeedbackDao(context);
        msgDao = new FeedbackMsgDao(context);
        // Taken from SdkManager at construction, so the user manager must already exist when this
        // service is built.
        userManager = SdkManager.getInstance().userManager;
        pushManager = new PushMsgDao(context);
        feedbacks = new ArrayList<Feedback>();
    }
    /**
     * 新增 并更新到缓存
     * @param feedback  反馈
     */
    private synchronized void cacheFeedback(Feedback feedback) {
        // A null feedback is ignored.
        if(feedback == null) {
            return ;
        }
        boolean add = false;
        // When a cached entry has the same id, its messages are copied into the incoming object.
        // The incoming object is not stored, so the cache keeps the original entry.
        for (Feedback feed : feedbacks) {
            if(feedback.id == feed.id) {
                add = true;
                feedback.add2MsgList(feed.msgList);
            }
        }
        // For a new feedback, page 1 of 10 messages is fetched from the server while the lock is
        // held, before the feedback is added.
        if(!add) {
            //加载反馈信息列表
            feedback.add2MsgList(loadMsgs(feedback.id));
            feedbacks.add(feedback);
        }
    }
    
    /**
     * Returns 0 when the server accepted the feedback. Otherwise it returns the remote failure
     * code, or -1 after any exception.
     */
    public int submitFeedback(String fbText, boolean hasLog) {
        try {
            Feedback feedback = new Feedback();
            feedback.feedbackDes = fbText;
            feedback.feedbackDate = new Date();
            feedback.terminalClient = userManager.getTerminalClient();
            feedback.user = userManager.getCurrentUser();
            if (hasLog) {
                // A log is attached only when hasLog is set and a user is logged in.
                if(feedback.user != null) {
                    try {
                        //提交日志
                        String dateStr = DateUtils.formatCompact(feedback.feedbackDate);
                        // The log name is the login name, "_log_", the compact date, "_" and the
                        // submission time in milliseconds.
                        File logFile = Logger.createLogFile (feedback.user.loginName+"_log_"+dateStr+"_"+feedback.feedbackDate.getTime() ,dateStr) ;
                        if(logFile!=null) {
                            feedback.logName = logFile.getName();
                            FileUploader uploader = new FileUploader();
                            // The logger is flushed only after a successful upload; logName stays
                            // set on the feedback even if the upload fails.
                            if(uploader.upload(ApiEndpoints.uploadLogUrl, "myfile", logFile, null)){
                                Logger.flush();
                            }
                        }
                    } catch (Exception e) {
                        // A failure while attaching the log is logged and does not stop the
                        // feedback from being submitted.
                        Logger.error("FeedBackService", e);
                    }
                }
            }
            ArrayList<TerminalDevice> dev = userManager.getDevices();
            if(dev != null && !dev.isEmpty()) {
                // Only the first device is attached; with no devices, terminalDev is left unset.
                feedback.terminalDev = dev.get(0);
            }
            // Saving and caching happen only after the server accepts, so the local row uses the
            // server-assigned id when the reply contains one.
            int rc = remote.postFeedback(feedback);
            if(rc == 0) {
                //保存并更新缓存
                feedbackDao.saveFeedback(feedback);
                cacheFeedback(feedback); 
            }
            return rc;
        }
        catch (Exception e) {
            Logger.error("FeedBackService", e);
        }
        return -1;
    }
    
    /**
     * 加载反馈消息
     * @param feedbackId 反馈id
     */
    public List<FeedbackMsg> loadMsgs(long feedbackId) {
        // Always fetches the first page of 10 messages.
        return loadMsgPage(feedbackId, 1, 10);
    }
    
    
    /**
     * 获取分页反馈消息数据
     * @param pageNUm 页号 第一页=1
     * @param pageSize 每页消息条数
     */
    public List<FeedbackMsg> loadMsgPage(long feedbackId, int pageNUm, int pageSize) {
        // Passing -1 as startId leaves the start_id parameter out of the request.
        List<FeedbackMsg> msgs = remote.fetchMsgs(-1, feedbackId, pageNUm, pageSize);
        // A failed fetch yields an empty list, so callers never receive null.
        if (msgs == null) {
            return new ArrayList<FeedbackMsg>();
        }
        for (FeedbackMsg msg : msgs) {
            // Each message costs a local lookup and then either a full insert or an update that
            // rewrites only its isNew flag.
            if( msgDao.findMsg(msg.feedbackId, msg.id) == null ) {
                msgDao.saveMsg(msg);
            }
            else {
                msgDao.updateMsg(msg);
            }
        }
        // Sorts the fetched list in place using FeedbackMsg's natural ordering.
        Collections.sort(msgs);
        return msgs;
    }
}
