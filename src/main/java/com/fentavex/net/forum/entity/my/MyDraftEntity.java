package com.fentavex.net.forum.entity.my;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A saved draft. pid is the id of the publish row it belongs to, -1 when it has none; type tells
 * a forum draft (0) from a pai draft. typeId and typeString are the chosen forum's id and name.
 */
@Table(name = "MyDraftEntity")
public class MyDraftEntity extends Model {

    @Column(name = "pid")
    private Long pid;
    @Column(name = "type")
    private int type;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "type_id")
    private String typeId;
    @Column(name = "type_string")
    private String typeString;
    @Column(name = "uid")
    private String uid;
    @Column(name = "at_content")
    private String atContent;
    @Column(name = "img")
    private String img;
    @Column(name = "img_type")
    private int imgType;
    @Column(name = "state")
    private int state;

    public Long getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * A forum draft's first picture; a pai draft's photos, a JSON list.
     */
    public String getImg() {
        return img;
    }

    /**
     * 0 kept by the user, 1 being published, 2 failed to publish (service.DraftService).
     */
    public int getState() {
        return state;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * An image of a draft.
     */
    @Table(name = "DraftImageEntity")
    public static class ImageEntity extends Model {
    }

    /**
     * A topic of a draft.
     */
    @Table(name = "DraftTopic")
    public static class DraftTopic extends Model {
    }
}
