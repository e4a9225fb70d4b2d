/*
 * Wraps one DataEntity holding gold and cash as ints inside a result. Both read 0 when unset, and
 * data itself is null until setData is called.
 */
package com.fentavex.net.forum.entity.reward;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class RewardResultEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private int gold;
        private int cash;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }
    }
}
