/*
 * Wraps one DataEntity that splits topics into two lists, my_created_topics and
 * my_followed_topics. Both are typed as TopicsEntity, which reuses every field of
 * PaiNewTopicEntity.DataEntity.
 */
package com.fentavex.net.forum.entity.pai;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class PaiMyTopicActivityEntity extends BaseResultEntity {

    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * A topic may sit in both lists, since nothing here removes duplicates. Either list is
         * null if never set.
         */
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

        /**
         * A topic as the topic lists read it: id, name, num_str, icon and is_follow.
         */
        public static class TopicsEntity extends PaiNewTopicEntity.DataEntity {
        }
    }
}
