/*
 * Holds one feedback report: its device, client, description and status, plus the messages in its
 * conversation. Messages join the list through add2MsgList or addMsg2MsgList, which drop any
 * message whose id is already present. compareTo puts the newest feedbackDate first. update copies
 * the changeable fields from another copy of the report into this one.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 故障对象
 */
public class Feedback implements Comparable<Feedback>{
    /**
     * Jackson leaves user out of serialized JSON. msgList is left out the same way.
     */
    @JsonIgnore
    public User user;
    public TerminalDevice terminalDev;
    public TerminalClient terminalClient;
    public String feedbackDes;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
    public Date feedbackDate;
    public FEEDBACK_STATUS status = FEEDBACK_STATUS.open;

    /*
     * 故障ID
     */
    public long id;
    public String faqLink = "";
    public int type = 0;
    public long msgCount;

    @JsonIgnore
    public List<FeedbackMsg> msgList = new ArrayList<FeedbackMsg>();

    public String logName;

    /**
     * 故障数据状态
     */
    public enum FEEDBACK_STATUS {
        open, refuse, planded, close
    }

    public void add2MsgList(List<FeedbackMsg> msgList) {
        for (FeedbackMsg msg : msgList) {
            addMsg2MsgList(msg);
        }
    }

    public void addMsg2MsgList(FeedbackMsg msg) {
        // Scans the list for a matching id, so each add costs time in proportion to the list size.
        // On a duplicate id the existing copy is kept and the new one is dropped.
        boolean isExist = false;
        Iterator iterator = this.msgList.iterator();
        while (iterator.hasNext()) {
            FeedbackMsg each = (FeedbackMsg) iterator.next();
            if (each.id == msg.id) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            this.msgList.add(msg);
        }
    }

    @Override
    public int compareTo(Feedback another) {
        int ret = -1;
        // Sorts newest first. With this at 2000 ms and another at 1000 ms the result is -1, so the
        // later report comes first. A null argument, or a null date on this object, gives -1. A
        // dated report compared with an undated one gives 1.
        if (another != null && this.feedbackDate != null) {
            if (another.feedbackDate == null) {
                ret = 1;
            } else {
                if (this.feedbackDate.getTime() - another.feedbackDate.getTime() <= 0) {
                    ret = this.feedbackDate.getTime() - another.feedbackDate.getTime() == 0 ? 0 : 1;
                } else {
                    ret = -1;
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "Feedback [user=" + user + ", terminalDev=" + terminalDev + ", terminalClient=" + terminalClient
                + ", feedbackDes=" + feedbackDes + ", feedbackDate=" + feedbackDate + ", status=" + status + ", id="
                + id + ", faqLink=" + faqLink + ", type=" + type + ", msgCount=" + msgCount + ", msgList=" + msgList
                + "]";
    }

    public void update(Feedback feedback) {
        // Copies every field except id, feedbackDate, type and logName. msgList is assigned by
        // reference, so both objects share one message list afterwards.
        if(feedback == null) return;
        this.user = feedback.user;
        this.terminalDev = feedback.terminalDev;
        this.terminalClient = feedback.terminalClient;
        this.feedbackDes = feedback.feedbackDes;
        this.status = feedback.status;
        this.faqLink = feedback.faqLink;
        this.msgCount = feedback.msgCount;
        this.msgList = feedback.msgList;
    }
}
