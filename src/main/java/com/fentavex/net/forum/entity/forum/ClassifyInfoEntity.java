/*
 * Describes one classification field as plain values (type, kindid, identifier, name, maxlength,
 * required, select) plus an optional ImageData with url, width and height. No method converts or
 * checks these values, so callers read them and apply any rules themselves.
 */
package com.fentavex.net.forum.entity.forum;

public class ClassifyInfoEntity {

    private String type;
    private int kindid;
    private String identifier;
    private String name;
    /**
     * Kept as a String even though it is a length, so a caller must parse it, and parsing fails on
     * a null or non-numeric value.
     */
    private String maxlength;
    /**
     * An int rather than a boolean, so the caller decides which values count as required.
     */
    private int required;
    /**
     * A single String with no splitting here; any options packed inside it are split by the
     * caller.
     */
    private String select;
    /**
     * Null when no image was set, so getImage().getUrl() needs a null check first.
     */
    private ImageData image;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    /**
     * Width and height default to 0 when unset, which matters to any caller that divides by them
     * to get an aspect ratio.
     */
    public static class ImageData {

        private String url;
        private int width;
        private int height;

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

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
