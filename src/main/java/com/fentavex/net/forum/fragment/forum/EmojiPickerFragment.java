/*
 * Builds one page of an emoji picker as a seven-column NoScrollGridView and reports each tap to
 * the rest of the app. loadEmojiPage fills the list from the two-argument constructor, or from the
 * saved arguments in onCreateView when the framework recreated the fragment. A tap posts a
 * ForumFilterState on the application bus carrying the tag "type_emoji", the grid, the page's
 * whole list and the tapped position, so a subscriber gets the chosen entry by indexing that list.
 */
package com.fentavex.net.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.model.state.ForumFilterState;
import com.fentavex.net.forum.column.adapter.ImageGridAdapter;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.wedgit.NoScrollGridView;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页面
 */
public class EmojiPickerFragment extends Fragment {
	private NoScrollGridView gridView;
	private ImageGridAdapter adapter;
	/**
	 * Null until loadEmojiPage runs; the same list object is later handed to both the adapter and
	 * every posted ForumFilterState.
	 */
	private  List<EmojiEntity> list;
	
	
	/**
	 * The framework recreates fragments through this constructor. The list is then filled in
	 * onCreateView from the arguments that the two-argument constructor set.
	 */
	public EmojiPickerFragment(){
		
	}
	
	/** 
	 * @param pageNo
	 * 位置
	 */
	@SuppressLint("ValidFragment")
	public EmojiPickerFragment(int pageNo,int type) {
		Bundle args = new Bundle();
		args.putInt("pageNo", pageNo);
		args.putInt("type", type);
		setArguments(args);
		loadEmojiPage(pageNo,type);
	}
	
	private void loadEmojiPage(int pageNo,int type){
		list = new ArrayList<EmojiEntity>();
		// Above 1, the list is every emoji of the type with no delete entry; otherwise it is a
		// slice of at most 20 plus a trailing delete entry.
		if(MainTabActivity.EMOJI_TAB_CONTENT > 1 ){
			list = DisplayRules.getAllByType(type);
		}else{//多表情页情况
			//获取所有表情
			List<EmojiEntity> allEmotion = DisplayRules.getAllByType(type);
			int page = pageNo;//本页最多20个表情，另加一个删除按钮
			// Example: pageNo 1 with 30 emojis gives size min(40, 30) = 30, so indexes 20 to 29
			// fill the page and the delete entry becomes position 10.
			int size = Math.min((page+1)*20,allEmotion.size());
			for( int i=pageNo*20;i<size;i++ ){
				list.add(allEmotion.get(i));
			}
			list.add(new EmojiEntity(R.mipmap.del_on, 1, "delete:"));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (list == null) {
			loadEmojiPage(getArguments().getInt("pageNo"), getArguments().getInt("type"));
		}
		gridView = new NoScrollGridView(getActivity());
		gridView.setNumColumns(7);
		adapter = new ImageGridAdapter(getActivity(),list,getColumnWidth());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String tag = "type_emoji";
				ForumFilterState filterState = new ForumFilterState();
				filterState.setTag(tag);
				filterState.setAdapterView(adapterView);
				filterState.setEntries(list);
				// The tapped position travels in the sort-order field; in the paged layout the
				// last position is the delete entry, e.g. position 10 in the example above.
				filterState.setSortOrder(position);
				MyApplication.getBus().post(filterState);
			}
		});
		gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
		return gridView;
	}
	
	/**
	 * Returns the full display width in pixels from the activity's window; the fragment must be
	 * attached when onCreateView calls it.
	 */
	public int getColumnWidth(){
		int width = 0;
		WindowManager wm = this.getActivity().getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		return width ;
	}

}
