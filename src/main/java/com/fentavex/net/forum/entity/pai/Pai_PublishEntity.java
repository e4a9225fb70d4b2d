package com.fentavex.net.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A pai waiting to be published by the upload service. state is 1 or 2 while it compresses or
 * uploads, 3 when it goes up as text only and 4 after a failure.
 */
@Table(name = "Pai_PublishEntity")
public class Pai_PublishEntity extends Model {

    @Column(name = "uid")
    private int uid;
    @Column(name = "content")
    private String content;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "address")
    private String address;
    /**
     * The users @-mentioned, as ids joined by commas.
     */
    @Column(name = "at_user_ids")
    private String atUserIds;
    @Column(name = "from_edit")
    private boolean fromEdit;
    @Column(name = "state")
    private int state;
    @Column(name = "video")
    private PublishVideoEntity video;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public int[] getAtUserIdsArray() {
        if (atUserIds == null || atUserIds.isEmpty()) {
            return new int[0];
        }
        String[] ids = atUserIds.split(",");
        int[] result = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = Integer.parseInt(ids[i].trim());
        }
        return result;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(PublishVideoEntity video) {
        this.video = video;
    }

    /**
     * The image rows of this pai, in the order they were saved.
     */
    public List<ImagePathEntity> imagePaths() {
        return new Select().from(ImagePathEntity.class).where("pai_publish = ?", getId()).orderBy("Id").execute();
    }

    /**
     * One image of a pai being published.
     */
    @Table(name = "Pai_ImagePathEntity")
    public static class ImagePathEntity extends Model {

        @Column(name = "pai_publish")
        private Pai_PublishEntity paiPublish;
        @Column(name = "path")
        private String path;

        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
