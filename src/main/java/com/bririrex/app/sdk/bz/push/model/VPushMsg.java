/*
 * Holds one push message as the push message store writes and reads it, identified by its id, type
 * and content. Sorting with compareTo puts the newest creation time first, and equals and hashCode
 * both build on msgId, msgType and msgContent so that messages can be matched in sets and lists.
 */
package com.bririrex.app.sdk.bz.push.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class VPushMsg implements Serializable, Comparable<VPushMsg> {

    private static final long serialVersionUID = 7442601019241774332L;
    public int                msgType;
    public String             pushId;
    /**
     * 消息唯一id
     */
    public long               msgId;
    /**
     * 消息描述
     */
    public String             msgContent;
    /**
     * 消息内容/主题:如通知
     */
    public String             msgTheme;
    /**
     * 消息发生时间
     */
    public long               msgCreatTime = 0;
    /**
     * 是否新消息
     */
    public boolean            msgIsNew     = true;
    /**
     * 是否私有消息
     */
    public boolean            isPrivate    = true;
    /**
     * 是否已阅
     */
    public boolean            isViewed;
    /**
     * 消息关联的目标用户
     */
    public User               targetUser;
    /**
     * 消息链接
     */
    public String             msgLink;
    /**
     * 扩展内容
     */
    public String             extent;

    /**
     * 扩展对象
     */
    public Object extentObj;

    /**
     * Left empty so that readers can build an instance and fill its fields one by one.
     */
    public VPushMsg() {
    }

    public VPushMsg(long id, String content) {
        msgId = id;
        msgContent = content;
    }

    @Override
    public int compareTo(VPushMsg newMsg) {
        if (newMsg != null) {
            if (msgCreatTime - newMsg.msgCreatTime <= 0L) {
                return ((msgCreatTime - newMsg.msgCreatTime) == 0 ? 0 : 1);
            }
        }
        return -1;
    }

    /**
     * Two messages are equal when msgId and msgType match and their contents are both null or
     * equal by String.equals; anything that is not a VPushMsg is unequal.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof VPushMsg) {
            VPushMsg other = (VPushMsg) obj;
            if (other != null) {
                if (msgId == other.msgId && msgType == other.msgType) {
                    if (msgContent != null) {
                        return msgContent.equals(other.msgContent);
                    } else if (other.msgContent == null) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * The int cast applies to msgId before the multiplication, so msgId 3, type 2 and no content
     * hash to 3002, with the content's hash added when content is present.
     */
    public int hashCode() {
        if (msgContent == null) {
            long temp = msgId * 1000 + msgType * 1;
            // An id and type that combine to 0 with no content fall back to the identity hash from
            // Object.
            if (temp == 0) {
                return super.hashCode();
            }
            return (int) msgId * 1000 + msgType * 1;
        } else {
            return (int) msgId * 1000 + msgType * 1 + msgContent.hashCode();
        }
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgCreatTime(long msgCreatTime) {
        this.msgCreatTime = msgCreatTime;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgTheme(String msgTheme) {
        this.msgTheme = msgTheme;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    /**
     * Prints only id, type and content, for example msgId=3,msgType=2,msgContent=null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("msgId=");
        builder.append(msgId);
        builder.append(",");
        builder.append("msgType=");
        builder.append(msgType);
        builder.append(",");
        builder.append("msgContent=");
        builder.append(msgContent);
        return builder.toString();
    }

}
