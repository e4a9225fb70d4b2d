package com.fentavex.net.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A video kept for a pai draft, by its file path.
 */
@Table(name = "TempVideoEntity")
public class TempVideoEntity extends Model {

    @Column(name = "path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
