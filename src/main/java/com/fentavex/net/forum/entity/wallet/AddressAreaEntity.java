/*
 * Wraps a list of area entries, each a numeric id and a name, inside a result. The list is
 * returned as stored, so it is null until set and callers share the same list object.
 */
package com.fentavex.net.forum.entity.wallet;

import com.fentavex.net.forum.entity.BaseResultEntity;

import java.util.List;

public class AddressAreaEntity extends BaseResultEntity {

    private List<AddressAreaData> data;

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public static class AddressAreaData {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
