package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class ResultForumHotPlatEntity extends BaseResultEntity {

    private ForumAllPlatEntity data;

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    public static class ForumAllPlatEntity {

        private List<ForumHotPlatEntity> forums;
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public static class ForumHotPlatEntity {
        }
    }
}
