/*
 * Carries one interaction message and its three linked users; compareTo sorts such messages newest
 * first by creation time.
 */
package com.bririrex.app.sdk.bz.push.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

public class InteractMsg implements Comparable {
    public long msgId;
    public long themeId;

    public String interactContent;

    public long msgCreatTime;
    public boolean isNew = true;
    public User author;
    public User targetUser;
    public User owner;

    /**
     * Older than the argument (times 5 vs 9) gives 1, equal gives 0, and newer or a null argument
     * gives -1.
     */
    public int compareByTime(InteractMsg newMsg) {
        if (newMsg != null) {
            if (msgCreatTime - newMsg.msgCreatTime <= 0L) {
                return ((msgCreatTime - newMsg.msgCreatTime) == 0 ? 0 : 1);
            }
        }
        return -1;
    }

    @Override
    public int compareTo(Object another) {
        return compareByTime((InteractMsg)another);
    }
}
