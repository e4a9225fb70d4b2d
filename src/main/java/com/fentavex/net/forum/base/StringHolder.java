/*
 * Passes a String slot around to be filled later; null until setValue.
 */
package com.fentavex.net.forum.base;

/**
 * 可变的String值容器
 */

public  class StringHolder {

  private String value;

  public void setValue(String value)
    {
        this.value=value;
    }

    public String  getValue()
    {
        return value;
    }


}
