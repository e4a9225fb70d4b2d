/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: creates groups, keeps the forum's groups as its server tells them, and
 * answers each user with the groups they are in. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_NOT_JOINED = 602;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    EMGroupManager() {
    }

    /** Creates a group owned by the logged-in user, with the given members in it. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not logged in");
        }
        EMGroup group = new EMGroup(Long.toString(nextId.incrementAndGet()), groupName, owner, option.maxUsers);
        group.addMembers(allMembers);
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    /** What the forum's server tells the chat server of one of its groups: its name and its members' chat ids, the
     * owner first; a group with no members is gone. */
    public synchronized void setGroup(String groupId, String groupName, Collection<String> members) {
        if (members.isEmpty()) {
            groups.remove(groupId);
            return;
        }
        EMGroup group = new EMGroup(groupId, groupName, members.iterator().next(), members.size());
        group.addMembers(members.toArray(new String[0]));
        groups.put(groupId, group);
    }

    /** The group, when the logged-in user is in it. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.isMember(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    /** With no server, the group is the one kept here, for members or not; an unknown id is an error. */
    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group not found: " + groupId);
        }
        return group;
    }

    /** The groups already live in memory: nothing to load. */
    public void loadAllGroups() {
    }
}
