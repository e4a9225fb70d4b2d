package com.fentavex.net.forum.event;

/**
 * A forum's favor change: isFavor is the new favor state, fromAllPlat tells whether it came from
 * the all-forums list, and childPlatIndex is then the index of the forum in its parent.
 */
public class ForumFavorEvent {
    private int id;
    private String name;
    private String logo;
    private int isFavor;
    private boolean fromAllPlat;
    private int childPlatIndex;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isFromAllPlat() {
        return fromAllPlat;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public int getChildPlatIndex() {
        return childPlatIndex;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }
}
