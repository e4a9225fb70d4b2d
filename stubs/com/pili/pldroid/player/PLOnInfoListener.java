/* Stand-in for the PLDroid player (com.pili.pldroid.player, not served; a video renderer): told of the player's events, which the stand-in never
 * has. */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
