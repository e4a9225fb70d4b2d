/*
 * Previews the picker's photos in a MultiTouchViewPager and keeps the page counter, check box and
 * commit text in step with the shown page. showPage is the one place that refreshes them: at
 * start, on every page change, and after a toggle that takes effect. The picks themselves live in
 * the shared MyApplication list rather than in this screen, and PhotoActivity decides, with
 * maxCount, whether a toggle applies and what the commit button says.
 */
package com.fentavex.net.forum.activity.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.adapter.SelectPhotoPagerAdapter;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.fentavex.net.forum.base.BaseActivity;

import java.util.List;

/**
 * The preview of the photo picker: pages through "photos" from "position", and the box under each
 * photo picks it or takes it off MyApplication.getmSeletedImg() (at most "PHOTO_NUM"). Commit
 * returns RESULT_OK and the picker then closes with the picked photos.
 */
public class FilePhotoSeeSelectedActivity extends BaseActivity {

    Toolbar toolbar;
    RelativeLayout rl_finish;
    Button btn_commit;
    MultiTouchViewPager viewpager;
    TextView tv_current_select;
    RelativeLayout rel_select;
    CheckBox cb_seclect;

    private List<String> photos;
    /**
     * The pick limit from "PHOTO_NUM", 9 when the caller passes none.
     */
    private int maxCount;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_photo_see_selected);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The caller must pass a non-empty "photos" list, because showPage reads the photo at the
        // current position straight away.
        photos = getIntent().getStringArrayListExtra("photos");
        maxCount = getIntent().getIntExtra("PHOTO_NUM", 9);
        viewpager.setAdapter(new SelectPhotoPagerAdapter(this, this, photos));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewpager.setCurrentItem(position);
        // Called directly because the pager fires onPageSelected only when the page changes, so a
        // start at position 0 would never fill the counter or the box.
        showPage(position);
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the toggle returns false, the box and commit text are left as they were.
                if (PhotoActivity.toggleSelection(FilePhotoSeeSelectedActivity.this, photos.get(viewpager.getCurrentItem()), maxCount)) {
                    showPage(viewpager.getCurrentItem());
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data goes back with the result; the caller reads the picks from the shared
                // list.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showPage(int position) {
        tv_current_select.setText((position + 1) + "/" + photos.size());
        cb_seclect.setChecked(MyApplication.getmSeletedImg().contains(photos.get(position)));
        btn_commit.setText(PhotoActivity.commitText(maxCount));
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen and sets no result, so the caller sees it as cancelled.
        finish();
    }

    @Override
    protected void initLayout() {

    }
}
