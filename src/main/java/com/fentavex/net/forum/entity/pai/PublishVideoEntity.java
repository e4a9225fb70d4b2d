package com.fentavex.net.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The video of a pai being published: its file (later its uploaded name), its size and the key
 * it was stored under.
 */
@Table(name = "PublishVideoEntity")
public class PublishVideoEntity extends Model {

    @Column(name = "url")
    private String url;
    @Column(name = "w")
    private int w;
    @Column(name = "h")
    private int h;
    @Column(name = "qiniu_key")
    private String qiNiukey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getQiNiukey() {
        return qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }
}
