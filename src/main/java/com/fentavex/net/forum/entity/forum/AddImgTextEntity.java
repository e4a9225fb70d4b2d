/*
 * Saves one block of a post draft (uid, draft and fail ids, position, hint, typed text, mention
 * text and mention id strings) as an ActiveAndroid row, and keeps its images in memory as
 * ForumQiNiuKeyEntity objects. Callers fill the block through setters and add images one at a time
 * with addImage. Only the annotated fields are written to the AddImgTextEntity table, so the image
 * list does not survive a save and reload with this row.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "AddImgTextEntity")
public class AddImgTextEntity extends Model {

    @Column(name = "uid")
    private String uid;
    /**
     * Boxed Long, so a block with no draft id keeps null rather than 0.
     */
    @Column(name = "draftid")
    private Long draftId;
    /**
     * Boxed like draftId, so null and 0 stay distinct.
     */
    @Column(name = "failid")
    private Long failId;
    /**
     * Stored per block, so the caller can restore the order of blocks by this value after loading.
     */
    @Column(name = "position")
    private int position;
    @Column(name = "hintname")
    private String hintName;
    @Column(name = "inputcontent")
    private String inputContent;
    @Column(name = "atcontent")
    private String atContent;
    /**
     * Both mention fields are plain Strings; any list format inside them is built and split by the
     * caller, not here.
     */
    @Column(name = "atuids")
    private String atUids;
    @Column(name = "atuidsint")
    private String atUidsInt;
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public void addImage(ForumQiNiuKeyEntity image) {
        // Appends to the list in place, so it throws a NullPointerException if setImagePath(null)
        // was called before.
        imagePath.add(image);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public Long getFailId() {
        return failId;
    }

    public void setFailId(Long failId) {
        this.failId = failId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public String getAtUidsInt() {
        return atUidsInt;
    }

    public void setAtUidsInt(String atUidsInt) {
        this.atUidsInt = atUidsInt;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        // Returns the live list, so changes made by the caller show up in this block.
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        // Replaces the list reference, so later addImage calls go into the caller's list.
        this.imagePath = imagePath;
    }
}
