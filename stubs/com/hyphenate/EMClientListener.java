/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: told when the local data was migrated from the 2.x format (which never happens here). */
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
