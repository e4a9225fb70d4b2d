/*
 * Extends BaseResultEntity with a data field whose nested DataEntity carries a list of
 * ContactsDetailEntity users and an is_end int.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GroupMembersEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<ContactsDetailEntity> users;
        /**
         * is_end is an int rather than a boolean and reads 0 until set, and the class gives no
         * meaning to its values.
         */
        private int is_end;

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }
    }
}
