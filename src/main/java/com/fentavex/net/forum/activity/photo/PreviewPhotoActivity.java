/*
 * Previews a list of selected photo paths in a pager and lets the user delete the current one.
 * Every way out returns the list as the "list" extra with RESULT_OK: the finish button, back, a
 * completed slide and deleting the last photo. initViews binds views, attaches the slide-back
 * handler, then initData validates the list and builds the adapter before setListeners wires the
 * buttons and the counter. The delete button trims photoList in place, so the adapter and the
 * returned result always see the same list.
 */
package com.fentavex.net.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.adapter.SelectPhotoPagerAdapter;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.fentavex.net.forum.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.io.Serializable;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;

    @BindView(R.id.btn_del)
    Button btn_del;

    @BindView(R.id.tv_select)
    TextView tv_select;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private SelectPhotoPagerAdapter adapter;

    /**
     * Taken from the "list" extra; this same list object is trimmed by deletes and sent back as
     * the result.
     */
    private List<String> photoList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectphoto);
        ButterKnife.bind(this);
        setActivitySlidrCanBack();
        initData();
        setListeners();
    }

    private void initData() {
        try {
            // A non-list extra throws and the catch finishes the activity without a result.
            photoList = (List<String>) getIntent().getSerializableExtra("list");
            if (photoList == null || photoList.isEmpty()) {
                Toast.makeText(mContext, "图片不能为空哦", Toast.LENGTH_SHORT).show();
                finish();
                // Returning here skips the toolbar and adapter setup, which need a non-empty list.
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        try {
            // The pager starts at index 0, so the counter opens at "1/N".
            tv_select.setText("1/" + photoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new SelectPhotoPagerAdapter(this, this, photoList);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
    }

    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK with the current, possibly trimmed, list as "list".
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) photoList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (photoList.isEmpty() || photoList.size() <= 0) {
                        return;
                    }
                    // With more than one photo, the current page's entry is removed and the pager
                    // refreshed, and the counter then reads the pager's index after that refresh.
                    if (photoList.size() > 1) {
                        photoList.remove(viewpager.getCurrentItem());
                        adapter.notifyDataSetChanged();
                        tv_select.setText((viewpager.getCurrentItem() + 1) + "/" + photoList.size());
                    } else {
                        // Removing the only remaining photo returns an empty list and closes the
                        // screen.
                        photoList.remove(viewpager.getCurrentItem());
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) photoList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Any error during removal still returns whatever list remains and finishes.
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) photoList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Zero-based page index shown as one-based over the current list size.
                tv_select.setText((position + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initLayout() {
    }

    /**
     * Edge-only left swipe to close, with a black scrim fading from 0.8 alpha to none as the slide
     * goes on.
     */
    public void setActivitySlidrCanBack() {
        // 配置侧滑返回，关闭时把当前图片列表作为结果返回
        Slidr.attach(this, new SlidrConfig.Builder()
                .primaryColor(primaryColor)
                .secondaryColor(secondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(0xff000000)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400F)
                .distanceThreshold(0.5f)
                .edge(true)
                .touchSize(150F)
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                    }

                    @Override
                    public void onSlideChange(float percent) {
                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideClosed() {
                        // Only stores the result; closing the activity is left to Slidr.
                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) photoList);
                        setResult(RESULT_OK, intent);
                    }
                })
                .build());
    }

    @Override
    public void onBackPressed() {
        // Returns the current, possibly trimmed, list as the other ways out do.
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) photoList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
