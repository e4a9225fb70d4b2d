/*
 * Holds a page of ModuleItemEntity items in the nested DataEntity, which implements Serializable,
 * together with int and long paging values.
 */
package com.fentavex.net.forum.entity.home;

import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeInfoFlowEntity {
    /**
     * Serializing an instance also writes the List and its ModuleItemEntity elements, so it throws
     * NotSerializableException if the runtime list or any element is not serializable.
     */
    public static class DataEntity implements Serializable {

        private List<ModuleItemEntity> list;
        /**
         * last_time is an int while timeStamp is a long; the two are separate fields and neither
         * is derived from the other.
         */
        private int last_time;
        private int page;
        private long timeStamp;
        private int position;
        private int offset;

        public List<ModuleItemEntity> getList() {
            return list;
        }

        public void setList(List<ModuleItemEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
