/*
 * ActiveAndroid row in table SearchHistoryItemEntity holding one keyword column. Save and delete
 * come from Model, and nothing here stops duplicate keywords.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SearchHistoryItemEntity")
public class SearchHistoryItemEntity extends Model {

    @Column(name = "keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
