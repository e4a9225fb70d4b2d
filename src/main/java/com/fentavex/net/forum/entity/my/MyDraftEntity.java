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
