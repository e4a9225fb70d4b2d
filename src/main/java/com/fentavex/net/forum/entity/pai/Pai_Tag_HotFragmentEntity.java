/*
 * Holds a list of entries under BaseResultEntity's result fields. Each entry has an id, one image
 * with its width and height, content text, an avatar and nickname, and a like count.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class Pai_Tag_HotFragmentEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int id;
        private String image;
        /**
         * width and height are ints that read as 0 when unset. A ratio taken from them, such as
         * 400 / 300 as floats giving about 1.33, would throw on int division by a width of 0.
         */
        private int width;
        private int height;
        private String content;
        private String avatar;
        private String nickname;
        /**
         * like_num is a plain int, held as given and changed only through setLike_num. Nothing
         * here bounds it.
         */
        private int like_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }
    }
}
