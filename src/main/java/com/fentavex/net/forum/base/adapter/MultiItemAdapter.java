/*
 * Adapter whose entries choose their own row: each entry's getItemType is its view type, and the
 * layout registered for that type is inflated for it.
 */
package com.fentavex.net.forum.base.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.fentavex.net.forum.base.adapter.entity.MultiItemEntity;

import java.util.List;

public abstract class MultiItemAdapter<T extends MultiItemEntity>
        extends BaseRecyclerAdapter<T> {
    private SparseArray<Integer> layoutIdMap;

    public MultiItemAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getItemType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, getLayoutIdByType(viewType));
    }

    private int getLayoutIdByType(int viewType) {
        // An unregistered type yields null, and unboxing it throws NullPointerException. The map
        // is also null until registerLayout runs.
        return layoutIdMap.get(viewType);
    }

    /**
     * Types 273, 546, 819 and 1365 would be handled as the adapter's special rows instead of
     * items.
     */
    protected void registerLayout(int type, int layoutResId) {
        if (layoutIdMap == null) {
            layoutIdMap = new SparseArray<>();
        }

        layoutIdMap.put(type, layoutResId);
    }

    @Override
    protected abstract void convertItem(BaseViewHolder helper, T item);

}
