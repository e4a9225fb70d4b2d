package com.fentavex.net.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPictureMixEntity {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
    }
}
