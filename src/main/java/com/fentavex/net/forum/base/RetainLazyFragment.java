/*
 * Lazy-loading fragment retained across configuration changes once its activity is created, whose
 * subclasses must implement reloadData, onPreload and onReload.
 */
package com.fentavex.net.forum.base;

import android.os.Bundle;

public abstract class RetainLazyFragment extends LazyLoadFragment
{
    public abstract void reloadData();
    @Override
    public abstract void onPreload();
    @Override
    public abstract void onReload();
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
   setRetainInstance(true);
    }

}
