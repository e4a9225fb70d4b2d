package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;

import java.util.List;

/**
 * The home channels after the channel panel changed them: the new columns, the edited list, the
 * click source as title, whether the columns were loaded, and the page to show.
 */
public class ColumnPageState {
    private HomeColumnsEntity columns;
    private List<ColumnEditEntity> editItems;
    private String title;
    private boolean loaded;
    private int position;

    public ColumnPageState(HomeColumnsEntity columns, List<ColumnEditEntity> editItems, String title, boolean loaded, int position) {
        this.columns = columns;
        this.editItems = editItems;
        this.title = title;
        this.loaded = loaded;
        this.position = position;
    }

    public HomeColumnsEntity getColumns() {
        return columns;
    }

    public List<ColumnEditEntity> getEditItems() {
        return editItems;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getPosition() {
        return position;
    }
}
