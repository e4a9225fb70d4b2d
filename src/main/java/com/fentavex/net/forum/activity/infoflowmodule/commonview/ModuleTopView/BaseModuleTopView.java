/*
 * Supplies the shared module header: a subclass names a layout, the constructor inflates it into
 * this frame and looks up the title, right-hand text and arrow views, and setConfig or setData
 * then fill them from a ModuleTopConfig or a ModuleItemBaseData. Both setters apply the same
 * rules, so either source can drive a header, and rebinding replaces the earlier state.
 */
package com.fentavex.net.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemBaseData;

import app.core.base.common.component.module.header.config.ModuleTopConfig;
import com.fentavex.net.forum.util.AppUtil;

/**
 * 模块头部公共View
 */

public abstract class BaseModuleTopView extends FrameLayout {
    /**
     * Set from getContext() in initViews and captured by the click listeners that open the link.
     */
    public Context context;
    public View contentView;
    public TextView titleView;
    public TextView rightView;
    public ImageView arrowView;

    public BaseModuleTopView(@NonNull Context context) {
        this(context, null);
    }

    public BaseModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs from the superclass constructor, so getLayout() is called before any subclass field
        // is initialized and must return a constant rather than read instance state.
        initViews();
    }

    public final void initViews() {
        this.context = getContext();
        int layout = getLayout();
        // With a null root, the layout's own root layout attributes are not applied; addView gives
        // the inflated view this FrameLayout's default parameters.
        contentView = LayoutInflater.from(context).inflate(layout, null, false);
        addView(contentView);
        // Each lookup yields null when the layout lacks that id, which is why both setters check
        // every view before using it.
        titleView =  contentView.findViewById(R.id.tv_title);
        rightView =  contentView.findViewById(R.id.tv_right);
        arrowView = contentView.findViewById(R.id.imv_arrow);
    }

    public abstract int getLayout();

    public void setConfig(final ModuleTopConfig config) {
        if (titleView != null) {
            // A zero show flag hides the whole header, not only the title; if the layout has no
            // title view, the header's visibility is left as it was.
            if (config.getShowTitle() == 0) {
                titleView.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(config.getTitle());
            }
        }
        // The old listener is cleared first, so a reused header whose new link is empty stops
        // opening the old one. Example: desc status 1 with an empty link shows the text, hides the
        // arrow and leaves the header unclickable.
        if (rightView != null && arrowView != null) {
            contentView.setOnClickListener(null);
            if (config.getDescStatus() == 0) {
                rightView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
            } else {
                rightView.setVisibility(VISIBLE);
                rightView.setText(config.getDescContent());
                final String link = config.getDescDirect();
                if (TextUtils.isEmpty(link)) {
                    arrowView.setVisibility(GONE);
                } else {
                    arrowView.setVisibility(VISIBLE);
                    contentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.openDirect(context, link, false);
                        }
                    });
                }
            }
        }
    }

    public void setData(final ModuleItemBaseData data) {
        if (titleView != null) {
            if (data.show_title == 0) {
                titleView.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(data.title);
            }
        }
        if (rightView != null && arrowView != null) {
            contentView.setOnClickListener(null);
            if (data.desc_status == 0) {
                rightView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
            } else {
                rightView.setVisibility(VISIBLE);
                rightView.setText(data.desc_content);
                final String link = data.getDesc_direct();
                if (TextUtils.isEmpty(link)) {
                    arrowView.setVisibility(GONE);
                } else {
                    arrowView.setVisibility(VISIBLE);
                    contentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.openDirect(context, link, false);
                        }
                    });
                }
            }
        }
    }


}
