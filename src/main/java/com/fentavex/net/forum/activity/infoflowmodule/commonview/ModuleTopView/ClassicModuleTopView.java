/*
 * Classic-style header that only supplies its layout resource; binding of the title, the
 * right-hand text and the link all come from BaseModuleTopView.
 */
package com.fentavex.net.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavex.net.forum.R;

/**
 * 经典样式头部
 */

public class ClassicModuleTopView extends BaseModuleTopView {
    public ClassicModuleTopView(@NonNull Context context) {
        super(context);
    }

    public ClassicModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read once, during the base constructor's inflation.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_classic_module_top;
    }


}
