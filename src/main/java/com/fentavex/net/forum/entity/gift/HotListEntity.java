/*
 * Result whose data holds a ranked list of GiftHotListEntity, a hot_king String and a separate
 * user_send GiftHotListEntity. user_send uses the same row type as the list but lives in its own
 * field, so it must be checked for null separately, and nothing here keeps it in step with the
 * list.
 */
package com.fentavex.net.forum.entity.gift;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class HotListEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<GiftHotListEntity> rank;
        /**
         * Plain text that is neither parsed nor checked here.
         */
        private String hot_king;
        private GiftHotListEntity user_send;

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public String getHot_king() {
            return hot_king;
        }

        public void setHot_king(String hot_king) {
            this.hot_king = hot_king;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
