/*
 * Server answer whose data is a single string, null until set, beside ret and text.
 */
package com.fentavex.net.forum.entity;

public class BaseStringEntity extends BaseResultEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
