/*
 * Holds a special-topic entry of the info flow: an id, a title with its tag text and tag color
 * strings, a direct string, a boolean need_login and a list of ModuleItemEntity values. It only
 * stores and returns these values.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowSpecialEntity {

    private int id;
    private String title;
    private String title_tag_text;
    /**
     * Kept as a raw String; this class does not parse or check the color.
     */
    private String title_tag_color;
    private String direct;
    private boolean need_login;
    /**
     * The element type is ModuleItemEntity rather than a nested bean; the list is shared by
     * reference and null until set.
     */
    private List<ModuleItemEntity> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_tag_text() {
        return title_tag_text;
    }

    public void setTitle_tag_text(String title_tag_text) {
        this.title_tag_text = title_tag_text;
    }

    public String getTitle_tag_color() {
        return title_tag_color;
    }

    public void setTitle_tag_color(String title_tag_color) {
        this.title_tag_color = title_tag_color;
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

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
