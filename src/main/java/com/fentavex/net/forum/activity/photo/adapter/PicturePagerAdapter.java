/*
 * Holds what every full-screen picture pager shares: subclasses give the count, each page's
 * picture string and any extra page setup. instantiateItem inflates item_photo_page, loads the
 * picture into it, then calls bindPage. The page view itself is the key ViewPager keeps for the
 * position.
 */
package com.fentavex.net.forum.activity.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;

/**
 * Full-screen pictures, a page each (item_photo_page), each the file of its path when there is
 * one, else its address. Pages are rebuilt when the list changes.
 */
abstract class PicturePagerAdapter extends PagerAdapter {

    protected Context context;

    PicturePagerAdapter(Context context) {
        this.context = context;
    }

    protected abstract String getPicture(int position);

    /**
     * Sets up what else a page shows and does.
     */
    protected abstract void bindPage(View page, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_photo_page, container, false);
        SimpleDraweeView image = (SimpleDraweeView) page.findViewById(R.id.sdv_image);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        String picture = getPicture(position);
        // A string naming an existing file loads from disk; anything else, null included, is
        // handed to the network loader.
        if (picture != null && new File(picture).exists()) {
            ImageLoader.load(image, Uri.fromFile(new File(picture)));
        } else {
            ImageLoader.loadImage(context, image, picture);
        }
        // Called after the picture is set, so subclasses find the page fully built.
        bindPage(page, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is both the key and the view, so the match is by identity.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
        // deletions and additions always show.
        return POSITION_NONE;
    }
}
