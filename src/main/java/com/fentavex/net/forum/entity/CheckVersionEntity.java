/*
 * Server answer for a version check, whose data holds a url, a content text and version_name. data
 * stays null when it is never set, so callers must check it before reading the nested fields.
 */
package com.fentavex.net.forum.entity;

public class CheckVersionEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Nested holder of the three version fields; each is null until set.
     */
    public static class DataEntity {

        private String url;
        private String content;
        private String version_name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
