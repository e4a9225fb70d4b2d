/*
 * A piece of album text paired with side_id; both are set once in the constructor and only read
 * afterwards.
 */
package com.fentavex.net.forum.entity;

public class AlbumContentEntity {

    private String content;
    private int side_id;

    public AlbumContentEntity(String content, int side_id) {
        this.content = content;
        this.side_id = side_id;
    }

    public String getContent() {
        return content;
    }

    public int getSide_id() {
        return side_id;
    }
}
