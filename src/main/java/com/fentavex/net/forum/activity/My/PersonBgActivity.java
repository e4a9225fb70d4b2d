/*
 * Lets the user pick a profile background from a three-column staggered grid filled by
 * PersonBgAdapter. ButterKnife binds the recycler view, toolbar and finish button. Picking a
 * background sends the adapter's value to PersonBgChangeActivity under SELECT_BG_INDEX and closes
 * this screen.
 */
package com.fentavex.net.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.PersonBgAdapter;
import com.fentavex.net.forum.base.BaseActivity;

public class PersonBgActivity extends BaseActivity {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	PersonBgAdapter adapter;
	@BindView(R.id.tool_bar)
	Toolbar toolbar;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_bg);
		ButterKnife.bind(this);
		setSlidrCanBack();
		// Must precede initView, which reads getSupportActionBar to hide the title.
		setSupportActionBar(toolbar);
		initView();
	}

	@Override
	protected void initLayout() {
	}

	private void initView() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setContentInsetsAbsolute(0, 0);
		adapter = new PersonBgAdapter(this);
		recyclerView.setAdapter(adapter);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
		adapter.setListener(new PersonBgAdapter.OnBgSelectListener() {
			@Override
			public void onBgSelected(int resId) {
				Intent intent = new Intent(mContext, PersonBgChangeActivity.class);
				intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, resId);
				finish();
				mContext.startActivity(intent);
			}
		});
	}

	@OnClick({R.id.rl_finish})
	public void onClick(View v) {
		if (v.getId() == R.id.rl_finish) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
