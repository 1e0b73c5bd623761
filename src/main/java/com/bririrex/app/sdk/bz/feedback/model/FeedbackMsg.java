/*
 * One message in a feedback conversation, tied to its report by feedbackId and ordered newest
 * commitDate first.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 反馈通信数据
 */
public class FeedbackMsg implements Comparable<FeedbackMsg> {
    public long feedbackId;
    public long id;
    public String msg;
    public long commitDate;
    public User user;
    public User replyToUser;

    public boolean isNew = true;

    @Override
    public int compareTo(FeedbackMsg another) {
        int ret = -1;
        // A later commitDate returns -1 and sorts first. Equal dates return 0, and a null argument
        // returns -1.
        if (another != null && this.commitDate - another.commitDate <= 0) {
            ret = this.commitDate - another.commitDate == 0 ? 0 : 1;
        } else {
            ret = -1;
        }
        return ret;
    }

    public FeedbackMsg() {
    }

    @Override
    public String toString() {
        return ("feedbackId:" + feedbackId + ",id=" + id + ",msg=" + msg);
    }
}
