/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: keeps the logged-in user's black list in memory. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private final List<String> blackList = new ArrayList<>();

    EMContactManager() {
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    synchronized void clear() {
        blackList.clear();
    }
}
