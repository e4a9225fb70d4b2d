/*
 * One gift entry with an int gid, a name and a cover String; GiftDialogApiEntity.DataEntity holds
 * a list of these.
 */
package com.fentavex.net.forum.entity.gift;

public class GiftDialogEntity {

    private int gid;
    private String name;
    private String cover;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
