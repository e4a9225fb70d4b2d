/*
 * Holds a list of DataBean entries under BaseResultEntity's result fields. Each entry has an id,
 * an image, a target type and target id, a url and an ad flag.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PaiFriendRecommendAdEntity extends BaseResultEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String img;
        /**
         * to_type and to_id are both ints that read as 0 when absent. Nothing here ties one to the
         * other or to url.
         */
        private int to_type;
        private int to_id;
        private String url;
        /**
         * is_ad is an int, not a boolean, so it keeps whatever number was set.
         */
        private int is_ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public int getTo_id() {
            return to_id;
        }

        public void setTo_id(int to_id) {
            this.to_id = to_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
