/*
 * Offers a fixed set of twelve bundled background images and marks the one stored as the user's
 * current background. Taps are reported to an optional listener. Holders come from
 * createBgViewHolder and are filled by bindBgViewHolder. That method reads the stored index on
 * every bind, so notifying the adapter after the index changes moves the check mark.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;

public class PersonBgAdapter extends RecyclerView.Adapter{
    /**
     * Optional; while it is null, taps on a background are ignored.
     */
    OnBgSelectListener listener;
    /**
     * The array order defines positions 0 to 11, and the stored background index 1 to 12 maps onto
     * them.
     */
    private int[] bgResIds = {
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12
    };
    private LayoutInflater inflater;

    public PersonBgAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        viewHolder = createBgViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only one view type exists and createBgViewHolder always builds a PersonBgViewHolder,
            // so this cast holds.
            PersonBgViewHolder bgHolder = (PersonBgViewHolder) holder;
            bindBgViewHolder(bgHolder, position);
    }

    /**
     * 背景设置界面
     */
    public class PersonBgViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView bgImage;
        ImageView selectedMark;//选中标示(一个打钩图标)

        public PersonBgViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            bgImage = (SimpleDraweeView) rootView.findViewById(R.id.img_bg);
            selectedMark = (ImageView) rootView.findViewById(R.id.img_select);
        }
    }

    public PersonBgViewHolder createBgViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_person_bg_img, parent, false);
        return new PersonBgViewHolder(view);
    }

    public void bindBgViewHolder(PersonBgViewHolder holder, final int position) {
        PersonBgViewHolder bgHolder = holder;
        // Aspect ratio 1 keeps every thumbnail square.
        bgHolder.bgImage.setAspectRatio(1f);
        ImageLoader.loadImage(bgHolder.bgImage, "res:///" + bgResIds[position], 200, 200);
        int selectedBgIndex = UserManager.getInstance().getBackgroundIndex();//当前选中的背景
        // Stored indexes 1 to 12 become positions 0 to 11. Anything else, such as 0 or 13, falls
        // back to position 0. Example: a stored 5 marks position 4.
        selectedBgIndex = (0<selectedBgIndex && selectedBgIndex < 13) ? selectedBgIndex - 1 : 0;
        if (selectedBgIndex == position) {//该项是选中的背景
            bgHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {//该项非选中的背景
            bgHolder.selectedMark.setVisibility(View.GONE);
        }

        // position is final, so the click reports the 0-based position bound here, one less than
        // the stored index read above.
        bgHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBgSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at the array length, twelve, with no footer row.
        return bgResIds.length;
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public interface OnBgSelectListener {
        void onBgSelected(int position);
    }
}
