/*
 * BaseModel exposing a single summary string through getSummary.
 */
package com.fentavex.net.forum.model.item;

import com.fentavex.net.forum.base.BaseModel;

public class SummaryItem extends BaseModel {

    private String summary;

    public String getSummary() {
        return summary;
    }
}
