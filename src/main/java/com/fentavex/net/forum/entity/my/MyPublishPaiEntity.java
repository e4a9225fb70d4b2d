/*
 * Describes one published post: id, dateline and content strings, a list of PaiImageEntity images,
 * an imgstr string, an optional nested Video and a list of TagsData. It does not extend
 * BaseResultEntity; ResultMyPublishPaiEntity wraps a list of these as its data.
 */
package com.fentavex.net.forum.entity.my;

import java.util.List;

public class MyPublishPaiEntity {

    private String id;
    private String dateline;
    private String content;
    /**
     * images and imgstr are separate fields with no code linking them, so setting one leaves the
     * other as it was.
     */
    private List<PaiImageEntity> images;
    private String imgstr;
    /**
     * video stays null until set, so readers must check it before calling getUrl or getWidth on
     * it.
     */
    private Video video;
    private List<TagsData> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }


    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }
    /**
     * Video keeps its width as an int that reads 0 until set, unlike PaiImageEntity, which keeps
     * its sizes in strings.
     */
    public static class Video {

        private String url;
        private int width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
