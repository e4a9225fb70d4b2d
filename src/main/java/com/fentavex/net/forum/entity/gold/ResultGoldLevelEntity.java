/*
 * Adds one DataEntity to BaseResultEntity. The nested type carries an int level, a level-name
 * string and a further int, all plain fields with accessors and no logic between them.
 */
package com.fentavex.net.forum.entity.gold;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class ResultGoldLevelEntity extends BaseResultEntity {

    /**
     * Stays null until setData is called, so a reader chaining getData().getU_level() must check
     * for null first.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int u_level;
        private String u_level_name;
        private int u_level_num;

        public int getU_level() {
            return u_level;
        }

        public void setU_level(int u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public int getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(int u_level_num) {
            this.u_level_num = u_level_num;
        }
    }
}
