/*
 * Plain holder for a response made of an int ret, a text string and a nested DataEntity that
 * carries a single int allow; values go in and out only through the setters and getters, with no
 * checks or defaults beyond Java's zero and null.
 */
package com.fentavex.net.forum.entity.webview;

public class DomainEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int allow;

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getAllow() {
            return allow;
        }
    }
}
