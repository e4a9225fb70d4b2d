/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: a chat group with its owner and members. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final int maxUsers;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.maxUsers = maxUsers;
        members.add(owner);
    }

    /** Adds the users that are not members yet, up to the group's size limit. */
    synchronized void addMembers(String[] users) {
        for (String user : users) {
            if (!members.contains(user) && members.size() < maxUsers) {
                members.add(user);
            }
        }
    }

    synchronized boolean isMember(String user) {
        return members.contains(user);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public synchronized int getMemberCount() {
        return members.size();
    }
}
