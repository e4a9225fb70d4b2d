/*
 * Describes one private-message conversation entry: icon, tousername, friendlyDate and lastsummary
 * strings plus int touid and plid. It is not a BaseResultEntity and holds no logic; every accessor
 * passes its field through unchanged.
 */
package com.fentavex.net.forum.entity.my;

public class PrivateMsgEntity {

    private String icon;
    private String tousername;
    private String friendlyDate;
    private String lastsummary;
    /**
     * touid and plid read 0 until set, so a 0 cannot be told apart from a missing id.
     */
    private int touid;
    private int plid;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public int getPlid() {
        return plid;
    }

    public void setPlid(int plid) {
        this.plid = plid;
    }
}
