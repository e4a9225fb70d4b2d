/*
 * Holds a forum's int fid with three strings (fname, logo, descrip) and implements Serializable.
 * Every field is an int or a String, so an instance serializes without further setup.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import java.io.Serializable;

public class HomeColumnForumExt implements Serializable {

    /**
     * Reads 0 when never set.
     */
    private int fid;
    private String fname;
    private String logo;
    private String descrip;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }
}
