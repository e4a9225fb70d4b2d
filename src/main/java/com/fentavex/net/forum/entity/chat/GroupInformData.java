/*
 * Holds one group notice entry: a type, apply_id, gid, a nested GroupEntity, the bottom text with
 * its bottom_color, content and time. The nested GroupEntity carries its own eid, name and cover,
 * separate from the outer gid.
 */
package com.fentavex.net.forum.entity.chat;

public class GroupInformData {

    /**
     * type is a raw int with no constants declared in this class.
     */
    private int type;
    private int apply_id;
    private int gid;
    /**
     * group stays null until set. Its eid is a String while the outer gid is an int, so the two
     * ids are not interchangeable.
     */
    private GroupEntity group;
    private String bottom;
    /**
     * bottom_color is stored as a String with no parsing here, and any conversion of it is left to
     * whoever reads it.
     */
    private String bottom_color;
    private String content;
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getBottom_color() {
        return bottom_color;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class GroupEntity {

        private String eid;
        private String name;
        private String cover;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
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
}
