/*
 * Count-down header: it inflates its own layout through the base class and also exposes the
 * count-down view found there, so callers can drive the timer while title and link binding stay in
 * the base class.
 */
package com.fentavex.net.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavex.net.forum.R;
import com.qianfanyun.qfui.countdown.EasyCountDownTextureView;

/**
 * 倒计时样式头部
 */

public class CountDownModuleTopView extends BaseModuleTopView {
    public EasyCountDownTextureView countDownView;

    public CountDownModuleTopView(@NonNull Context context) {
        super(context);
        initCountDown(context);
    }

    public CountDownModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCountDown(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_count_down_module_top;
    }

    /**
     * Called after super() returns, because contentView exists only once the base constructor has
     * inflated the layout.
     */
    public final void initCountDown(Context context) {
        countDownView = contentView.findViewById(R.id.count_down);
    }


    public EasyCountDownTextureView getEasyCountDownTextureView() {
        return countDownView;
    }
}
