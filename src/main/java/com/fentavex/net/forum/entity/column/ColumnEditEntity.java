/*
 * Stores one editable column (col_id, col_name, col_type, is_recommend, is_delete) as an
 * ActiveAndroid row in the ColumnEditEntity table. It is also the element type of the server lists
 * in HomeColumnsEntity. Identity is by col_id alone, so the same column loaded from the database
 * and from the server counts as one object in collections.
 */
package com.fentavex.net.forum.entity.column;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ColumnEditEntity")
public class ColumnEditEntity extends Model {

    @Column(name = "col_id")
    private int col_id;
    @Column(name = "col_name")
    private String col_name;
    @Column(name = "col_type")
    private int col_type;
    @Column(name = "is_recommend")
    private int is_recommend;
    @Column(name = "is_delete")
    private boolean is_delete;

    public boolean is_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Columns from the server and from the database are matched by col_id.
     */
    @Override
    public boolean equals(Object o) {
        // For example, a row with col_id 7 named "A" equals a server object with col_id 7 named
        // "B", so list.remove(serverItem) removes the stored row and a HashSet keeps only one of
        // them.
        return o instanceof ColumnEditEntity && ((ColumnEditEntity) o).col_id == col_id;
    }

    @Override
    public int hashCode() {
        // Returns col_id itself, which keeps hashCode consistent with equals: equal objects share
        // a col_id and so share a hash.
        return col_id;
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    /**
     * No getter reads is_recommend in this class, but the value is still written to its column on
     * save.
     */
    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean getIs_delete() {
        return is_delete;
    }
}
