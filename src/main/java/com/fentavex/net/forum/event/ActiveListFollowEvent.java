package com.fentavex.net.forum.event;

/**
 * A follow change made on a user's page opened from the 24-hour or the total active list:
 * position is the row in that list, followType 1 for followed and 0 for unfollowed, with the
 * user's list privacy.
 */
public class ActiveListFollowEvent {
    private int position;
    private boolean from24Active;
    private boolean fromTotalActive;
    private int followType;
    private int isBeFollowed;
    private int userListHowLong;
    private int userListWho;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFrom24Active() {
        return from24Active;
    }

    public void setFrom24Active(boolean from24Active) {
        this.from24Active = from24Active;
    }

    public boolean isFromTotalActive() {
        return fromTotalActive;
    }

    public void setFromTotalActive(boolean fromTotalActive) {
        this.fromTotalActive = fromTotalActive;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setIsBeFollowed(int isBeFollowed) {
        this.isBeFollowed = isBeFollowed;
    }

    public void setUserListHowLong(int userListHowLong) {
        this.userListHowLong = userListHowLong;
    }

    public void setUserListWho(int userListWho) {
        this.userListWho = userListWho;
    }
}
