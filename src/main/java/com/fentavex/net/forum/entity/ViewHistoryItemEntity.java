/*
 * Stores one viewed item as a row of the ActiveAndroid table ViewHistoryItemEntity. Each field is
 * bound to the column named in its @Column annotation and has plain accessors around it. Rows are
 * written only when Model's save is called.
 */
package com.fentavex.net.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ViewHistoryItemEntity")
public class ViewHistoryItemEntity extends Model {

    /**
     * No column is marked unique, so saving the same uid and side_id twice yields two rows; the
     * row id comes from Model.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "side_id")
    private int side_id;
    @Column(name = "content")
    private String content;
    @Column(name = "num_replay")
    private int num_replay;
    @Column(name = "num_like")
    private int num_like;
    @Column(name = "type")
    private int type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
