/*
 * Wraps one info-flow entity as a multi-type list row and defines row equality by the wrapped
 * entity's id.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import com.fentavex.net.forum.base.adapter.entity.MultiItemEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;

public class PaiFlowItem extends MultiItemEntity {

    private InfoFlowPaiEntity entity;

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    public void setEntity(InfoFlowPaiEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PaiFlowItem) {
            PaiFlowItem item=(PaiFlowItem)obj;
            // Only the argument's ad flag is checked, so comparing with an ad row always returns
            // false.
            if(item.getEntity().getIs_ad()==1){
                //如果是广告，就返回不相等
                return false;
            }
            return ((PaiFlowItem) obj).getEntity().getId() ==this.getEntity().getId();
        }
        return false;
    }
}
