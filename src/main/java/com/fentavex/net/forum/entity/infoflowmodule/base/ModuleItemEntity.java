/*
 * Holds one item as an int type, an int line and an untyped data value. Because data is declared
 * Object, callers must cast it, and serializing the item needs whatever it holds to be
 * serializable.
 */
package com.fentavex.net.forum.entity.infoflowmodule.base;

import java.io.Serializable;

public class ModuleItemEntity implements Serializable {

    private int type;
    private int line;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
