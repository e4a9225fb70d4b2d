/*
 * Shows a list of ad images as pages of a ViewPager. The list is replaced through setAds. Each
 * page is inflated when it is needed and removed from its container when it is destroyed. While
 * its image loads, and if loading fails, a page shows a placeholder picked at random. A tap on a
 * page reports the ad to the statistics service and then opens the ad's target. An ad mark is
 * shown only when the entry's is_ad equals 1.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiRecommendAdPagerAdapter extends PagerAdapter {
	private Context context;
	private List<PaiFriendRecommendAdEntity.DataBean> ads;
	private Random random;
	private LayoutInflater inflater;
	
	public PaiRecommendAdPagerAdapter(Context context) {
		this.context = context;
		this.random = new Random();
		this.inflater = LayoutInflater.from(context);
		ads = new ArrayList<>();
	}
	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key object is the view that instantiateItem returns, so the two are compared by
		// identity.
		return view==object;
	}

	// 这个方法用来实例化页卡
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
		SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.ad_image);
		ImageView ad = (ImageView) view.findViewById(R.id.imv_ad);
		final PaiFriendRecommendAdEntity.DataBean ad_dp = ads.get(position);
		if (random == null) {
			random = new Random();
		}
		
		GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
		// nextInt(7) gives an index from 0 to 6. The same drawable serves as both the placeholder
		// and the failure image.
		Drawable placeDrawable = PlaceholderDrawables.drawables[random.nextInt(7)];
		hierarchy.setPlaceholderImage(placeDrawable);
		hierarchy.setFailureImage(placeDrawable);
		// Appending an empty string turns a null image value into the text "null", so Uri.parse is
		// never given null.
		imageView.setImageURI(Uri.parse((ad_dp.getImg()) + ""));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdStatisticsUtil.reportAdvertisingStatistics(ad_dp.getId(), 2, 28);
				AppUtil.openTarget(context, ad_dp.getTo_type(), ad_dp.getTo_id()+"", "", ad_dp.getUrl(), 0, "");
			}
		});
		if (ad_dp.getIs_ad() == 1) {
			ad.setVisibility(View.VISIBLE);
		}else {
			ad.setVisibility(View.GONE);
		}
		// The page is added at child index 0 of the container.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public void setAds(List<PaiFriendRecommendAdEntity.DataBean> list) {
		ads.clear();
		// list must not be null, because addAll throws on null.
		ads.addAll(list);
		notifyDataSetChanged();
	}

}
