/*
 * Serializable holder for a list of SortTypeEntity; the list stays null until set, and
 * serialization also needs the list implementation to be Serializable.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortInfoEntity implements Serializable {

    private List<SortTypeEntity> types;

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
