/*
 * Shows a preview of a list of images inside a LinearLayout. setDatas empties the layout, then
 * picks a layout by list size. One to three images use a single-image layout showing only the
 * first picture; four or more use a four-image layout showing the first four. Every picture goes
 * through ImageLoader. toLoadUrl first turns each url into something loadable: web and gif urls
 * pass through, and anything else becomes a resource uri.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.my.PaiImageEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoSquaredUpFour extends LinearLayout {
    private Context context;
    /**
     * Replaced wholesale by setDatas, so it holds the list passed to the last call.
     */
    private List<PaiImageEntity> images=new ArrayList<>();
    private String formatSuffix=null;
    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores context and formatSuffix. The attribute-set constructor leaves
     * both at their field defaults.
     */
    public AutoSquaredUpFour(Context context) {
        super(context);
        this.context=context;
        formatSuffix="/format/jpg";
    }

    /**
     * Each call rebuilds the content from scratch, so a new list replaces the previous previews
     * instead of adding to them. An empty list matches no branch and leaves the layout empty. The
     * list must not be null, because size() is read at once.
     */
    public void setDatas(List<PaiImageEntity> images){
        this.images=images;
        removeAllViews();
        if(images.size()==1){
            View view= LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity entity=images.get(0);
            SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView)view.findViewById(R.id.img_hasgif);
            // Concatenating with an empty string gives a String value whatever getUrl returns.
            String url=""+entity.getUrl();
            // Only in the single-image case does a gif url show the badge. The two- and
            // three-image cases below always hide it.
            if(ImageLoader.isGif(""+url)) {
                img_hasgif.setVisibility(View.VISIBLE);
            }else {
                img_hasgif.setVisibility(View.GONE);
            }
            // The two size arguments shrink as more images share the space: 400 here, 300 for two
            // images, 200 for three, and 150 for each of four.
            ImageLoader.load(mSimpleDraweeView, ImageLoader.toUri(toLoadUrl(url)),400,400);

        }else if(images.size()==2){
            View view= LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity entity=images.get(0);
            SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView)view.findViewById(R.id.img_hasgif);
            String url=""+entity.getUrl();
            ImageLoader.load(mSimpleDraweeView, ImageLoader.toUri(toLoadUrl(url)),300,300);
            img_hasgif.setVisibility(View.GONE);
        }else if(images.size()==3){
            View view= LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_one, null);
            if (view != null) {
                addView(view);
            }
            PaiImageEntity entity=images.get(0);
            SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_one);
            ImageView img_hasgif = (ImageView)view.findViewById(R.id.img_hasgif);
            String url=""+entity.getUrl();
            ImageLoader.load(mSimpleDraweeView, ImageLoader.toUri(toLoadUrl(url)),200,200);
            img_hasgif.setVisibility(View.GONE);
        }else if(images.size()>=4){
            View view= LayoutInflater.from(getContext()).inflate(R.layout.squareupfour_four, null);
            if (view != null) {
                addView(view);
            }
            SimpleDraweeView mSimpleDraweeView_one = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_one);
            SimpleDraweeView mSimpleDraweeView_two = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_two);
            SimpleDraweeView mSimpleDraweeView_three = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_three);
            SimpleDraweeView mSimpleDraweeView_four = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView_four);

            ImageView img_hasgif_one = (ImageView)view.findViewById(R.id.img_hasgif_one);
            ImageView img_hasgif_two = (ImageView)view.findViewById(R.id.img_hasgif_two);
            ImageView img_hasgif_three = (ImageView)view.findViewById(R.id.img_hasgif_three);
            ImageView img_hasgif_four = (ImageView)view.findViewById(R.id.img_hasgif_four);

            String url_one=""+images.get(0).getUrl();
            String url_two=""+images.get(1).getUrl();
            String url_three=""+images.get(2).getUrl();
            String url_four=""+images.get(3).getUrl();

            // Each of the four cells follows the same pattern: badge visibility comes from isGif,
            // then the load runs at 150 by 150.
            if(ImageLoader.isGif(url_one)) {
                img_hasgif_one.setVisibility(View.VISIBLE);
            }else {
                img_hasgif_one.setVisibility(View.GONE);
            }
            ImageLoader.load(mSimpleDraweeView_one, ImageLoader.toUri(toLoadUrl(url_one)),150,150);

            if(ImageLoader.isGif(url_two)) {
                img_hasgif_two.setVisibility(View.VISIBLE);
            }else {
                img_hasgif_two.setVisibility(View.GONE);
            }
            ImageLoader.load(mSimpleDraweeView_two, ImageLoader.toUri(toLoadUrl(url_two)),150,150);

            if(ImageLoader.isGif(url_three)) {
                img_hasgif_three.setVisibility(View.VISIBLE);
            }else {
                img_hasgif_three.setVisibility(View.GONE);
            }
            ImageLoader.load(mSimpleDraweeView_three, ImageLoader.toUri(toLoadUrl(url_three)),150,150);

            if(ImageLoader.isGif(url_four)) {
                img_hasgif_four.setVisibility(View.VISIBLE);
            }else {
                img_hasgif_four.setVisibility(View.GONE);
            }
            ImageLoader.load(mSimpleDraweeView_four, ImageLoader.toUri(toLoadUrl(url_four)),150,150);
        }
    }

    // Non-http values are local resource ids
    private static String toLoadUrl(String url){
        // The gif check comes first, so a gif url that is not http or https is returned as is and
        // never parsed as a number.
        if(ImageLoader.isGif(url)||url.startsWith("http://")||url.startsWith("https://")){
            return url;
        }
        return "res:///" +Integer.parseInt(url);
    }
}
