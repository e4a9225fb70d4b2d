/*
 * Extends BaseResultEntity with two levels of nesting: data is a MyGroupList, and its list holds
 * MyGroupData entries. Reaching one group therefore takes getData().getList().get(i), and either
 * step returns null if it was never set.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class MyGroupEntity extends BaseResultEntity {

    private MyGroupList data;

    public MyGroupList getData() {
        return data;
    }

    public void setData(MyGroupList data) {
        this.data = data;
    }

    public static class MyGroupList {

        private List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupData> list) {
            this.list = list;
        }

        /**
         * MyGroupData is a static nested class, so it can be built without any MyGroupList
         * instance.
         */
        public static class MyGroupData {

            /**
             * Each entry carries both an int gid and a String eid, stored independently, plus
             * name, cover and a status int that reads 0 until set.
             */
            private int gid;
            private String eid;
            private String name;
            private String cover;
            private int status;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
