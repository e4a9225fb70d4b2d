/*
 * Holds five independent strings (a title, url, description, image and direct value), each null
 * until its setter runs. The class does no validation or formatting of any of them.
 */
package com.fentavex.net.forum.entity.home;

public class HomeSubjectShareEntity {

    private String title;
    private String url;
    private String desc;
    private String img;
    /**
     * direct sits beside url as a separate string; setting one leaves the other unchanged.
     */
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
