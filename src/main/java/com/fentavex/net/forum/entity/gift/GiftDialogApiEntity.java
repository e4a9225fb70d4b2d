/*
 * Result whose data pairs a list of GiftDialogEntity gifts with a gold value kept as a String. The
 * list and the gold value are independent fields, and either may be null.
 */
package com.fentavex.net.forum.entity.gift;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class GiftDialogApiEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<GiftDialogEntity> gifts;
        /**
         * Held as text, so comparing it with a number needs parsing first.
         */
        private String gold;

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDialogEntity> gifts) {
            this.gifts = gifts;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
