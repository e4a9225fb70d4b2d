/*
 * Shows Baidu map PoiInfo results through LoadMoreAdapter, which owns the list and footer. A row
 * shows a place's name and address. A tap puts the place into a result Intent and closes the
 * hosting Activity with RESULT_OK.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found near the user, with a load-more footer whose retry sends 1103. A tap returns
 * the place's name, latitude and longitude (as text) to the caller.
 */
public class PickAddressAdapter extends LoadMoreAdapter<PoiInfo> {

    public PickAddressAdapter(Context context, Handler handler) {
        super(context, new ArrayList<PoiInfo>(), handler, 1103);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, final PoiInfo place, int position) {
        // No avatar is given (null). The name goes in the title and the address in tv_content.
        RowBinder.bindPerson(row, null, place.name);
        RowBinder.setText(row, R.id.tv_content, place.address);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", place.name);
                // A place without a location returns only its name, with no coordinates.
                if (place.location != null) {
                    // Concatenation turns the numbers into text, so 39.9 arrives as "39.9"; the
                    // caller must read them with getStringExtra.
                    intent.putExtra("latitude", "" + place.location.latitude);
                    intent.putExtra("longitude", "" + place.location.longitude);
                }
                // context must be the Activity that asked for the result, or this cast fails.
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
