/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: keeps in memory the groups whose messages are not
 * pushed. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {

    private final List<String> noPushGroups = new ArrayList<>();

    EMPushManager() {
    }

    /** The settings already live in memory: nothing to fetch. */
    public void getPushConfigsFromServer() throws HyphenateException {
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        noPushGroups.removeAll(groupIds);
        if (noPush) {
            noPushGroups.addAll(groupIds);
        }
    }

    /** Succeeds for a nickname that is not empty. */
    public boolean updatePushNickname(String nickname) throws HyphenateException {
        return nickname != null && !nickname.isEmpty();
    }

    synchronized void clear() {
        noPushGroups.clear();
    }
}
