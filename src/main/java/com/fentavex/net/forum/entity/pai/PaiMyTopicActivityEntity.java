package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PaiMyTopicActivityEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<TopicsEntity> my_created_topics;
        private List<TopicsEntity> my_followed_topics;

        public List<TopicsEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public void setMy_created_topics(List<TopicsEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public List<TopicsEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        public void setMy_followed_topics(List<TopicsEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        public static class TopicsEntity {

            private int id;
            private String name;
            private String num_str;
            private String icon;
            private int is_follow;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum_str() {
                return num_str;
            }

            public void setNum_str(String num_str) {
                this.num_str = num_str;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }
        }
    }
}
