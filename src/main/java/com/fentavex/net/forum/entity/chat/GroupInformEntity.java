/*
 * Extends BaseResultEntity with a data field whose nested DataEntity wraps a single list of
 * GroupInformData items.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GroupInformEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The list is set and returned by reference and stays null until setList is called.
         */
        private List<GroupInformData> list;

        public List<GroupInformData> getList() {
            return list;
        }

        public void setList(List<GroupInformData> list) {
            this.list = list;
        }
    }
}
