/*
 * Carries one list-style entry of the info flow: an id, a list of AttachesEntity values, a title
 * and tag text, a direct string, a boolean need_login and an advert_id. The class only stores and
 * returns these values, and nothing is checked or derived.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import com.fentavex.net.forum.entity.AttachesEntity;

import java.util.List;

public class InfoFlowListEntity {

    private int id;
    /**
     * Null until setAttaches is called, and getAttaches hands back the same list object that was
     * passed in.
     */
    private List<AttachesEntity> attaches;
    private String title;
    private String desc_tag_text;
    private String direct;
    /**
     * Defaults to false when never set.
     */
    private boolean need_login;
    private int advert_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc_tag_text() {
        return desc_tag_text;
    }

    public void setDesc_tag_text(String desc_tag_text) {
        this.desc_tag_text = desc_tag_text;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public boolean getNeed_login() {
        return need_login;
    }

    public void setNeed_login(boolean need_login) {
        this.need_login = need_login;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }
}
