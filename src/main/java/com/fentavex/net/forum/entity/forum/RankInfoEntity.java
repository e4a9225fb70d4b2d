/*
 * Result wrapper whose data holds a list of RankDetailEntity. List order is whatever the filler
 * supplies, since nothing here sorts it, and either data or list may be null.
 */
package com.fentavex.net.forum.entity.forum;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class RankInfoEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}
