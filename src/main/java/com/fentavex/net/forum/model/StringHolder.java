/*
 * Wraps one String value; the field is package-private, so code in the same package can change it.
 */
package com.fentavex.net.forum.model;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }

}
