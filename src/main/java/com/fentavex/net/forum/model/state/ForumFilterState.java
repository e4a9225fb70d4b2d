/*
 * A bag of optional fields, of which one event fills only those its tag calls for, while the rest
 * stay null, zero or false. Nothing ties the fields to each other or to the tag, so a receiver
 * must check the tag before it relies on any field.
 */
package com.fentavex.net.forum.model.state;

import android.view.View;
import android.widget.AdapterView;

import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * An event of the publish screens, told apart by its tag: a picked option or options of a thread
 * classification, a focused editor, a tapped emoji or an uploaded or failed image.
 */
public class ForumFilterState {

    /**
     * The tag is null until setTag runs, so a receiver comparing it must not call a method on it
     * unless it was set.
     */
    private String tag;
    private int pageIndex;
    /**
     * Both lists are stored by reference, not copied, so a caller that changes its list afterwards
     * also changes what getSelectedTags and getOptions return.
     */
    private List<String> selectedTags;
    private List<String> options;
    private String keyword;
    private String category;
    private SortTypeEntity.DataBean sortType;
    private boolean expanded;
    private View anchorView;
    /**
     * Uses the raw AdapterView type and sits beside anchorView; both views are held exactly as
     * given.
     */
    private AdapterView adapterView;
    /**
     * A plain int with no allowed values checked here; it is 0 until set.
     */
    private int sortOrder;
    /**
     * Stored by reference like the tag lists, and null until set.
     */
    private List<EmojiEntity> entries;
    private ForumQiNiuKeyEntity uploadKey;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(List<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public SortTypeEntity.DataBean getSortType() {
        return sortType;
    }

    public void setSortType(SortTypeEntity.DataBean sortType) {
        this.sortType = sortType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public AdapterView getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(AdapterView adapterView) {
        this.adapterView = adapterView;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<EmojiEntity> getEntries() {
        return entries;
    }

    public void setEntries(List<EmojiEntity> entries) {
        this.entries = entries;
    }

    public ForumQiNiuKeyEntity getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(ForumQiNiuKeyEntity uploadKey) {
        this.uploadKey = uploadKey;
    }
}
