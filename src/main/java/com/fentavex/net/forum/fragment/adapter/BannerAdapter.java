/*
 * Pages through a list of ad entries, inflating one image view per page, loading the ad's picture
 * into it and opening the ad's target on tap. setData replaces the whole list and notifies the
 * pager; because getItemPosition always answers POSITION_NONE, every page is then rebuilt from the
 * new list. The view returned by instantiateItem is itself the page key, which isViewFromObject
 * compares by identity.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner ads of the pai and weather screens, a picture a page; a tap opens the ad's link.
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> ads = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends PaiRecommendEntity.DataEntity.TopAdEntity> list) {
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PaiRecommendEntity.DataEntity.TopAdEntity ad = ads.get(position);
        SimpleDraweeView image = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageLoader.loadImage(context, image, ad.getImage());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is true only when getNeed_login() returns exactly 1.
                AppUtil.openDirect(context, ad.getDirect(), ad.getNeed_login() == 1);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the image added in instantiateItem, so removing it undoes that addView.
        container.removeView((View) object);
    }
}
