package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.column.ColumnEditEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;

import java.util.List;

/**
 * The home channels after the channel panel changed them: the new columns, the edited list, the
 * click source as source, whether the columns were edited, and the page to show.
 */
public class ColumnPageState {
    private HomeColumnsEntity columns;
    private List<ColumnEditEntity> editItems;
    private String source;
    private boolean edited;
    private int position;

    public ColumnPageState(HomeColumnsEntity columns, List<ColumnEditEntity> editItems, String source, boolean edited, int position) {
        this.columns = columns;
        this.editItems = editItems;
        this.source = source;
        this.edited = edited;
        this.position = position;
    }

    public HomeColumnsEntity getColumns() {
        return columns;
    }

    public List<ColumnEditEntity> getEditItems() {
        return editItems;
    }

    public String getSource() {
        return source;
    }

    public boolean isEdited() {
        return edited;
    }

    public int getPosition() {
        return position;
    }
}
