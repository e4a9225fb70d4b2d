/*
 * Dismisses the loading view and shows the integer from the "POSITION" argument, or 0 when that
 * key is absent, as the text of a single TextView.
 */
package com.fentavex.net.forum.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment{
	@BindView(R.id.tv_text)
	TextView tv_text;
	@Override
	protected void initAfterCreate() {
		loadingView.dismiss();
		// Without arguments the TextView keeps whatever text its layout gives it.
		if(getArguments() != null){
			int position = getArguments().getInt("POSITION");
			Log.e("DEVTAG","当前:"+position);
			tv_text.setText(position + "");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_filter_type;
	}

}
