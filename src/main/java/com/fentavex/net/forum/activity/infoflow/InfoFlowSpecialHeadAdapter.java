/*
 * Draws the header row of a special-topic section: the entity's title, an optional coloured tag
 * image, and a tap target that opens the section. createHolder inflates
 * item_info_flow_special_head into a plain BaseViewHolder, and bindHolder reads views from it by
 * id. The tag uses one TagDrawable held by the adapter. It is created on the first bind that has
 * tag text and updated in place on later binds.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.drawable.TagDrawable;

public class InfoFlowSpecialHeadAdapter extends InfoFlowItem {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }



    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInSection) {
        bindHolder((BaseViewHolder)holder,position,positionInSection);
    }

    @Override
    public InfoFlowSpecialEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed type 1007 sets header rows apart from the footer's 1008.
        return 1007;
    }

    private Context context;
    private InfoFlowSpecialEntity entity;
    public InfoFlowSpecialHeadAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity=entity;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
    @Override
    public int getItemCount() {
        return 1;
    }
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head,parent,false);
        return new BaseViewHolder(v);
    }

    /**
     * Owned by the adapter, not the holder, so any holder bound by this adapter shows the same
     * drawable instance with the latest text and colour.
     */
    private TagDrawable imageTagDrawable;

    public void bindHolder(BaseViewHolder holder, int position, int offsetTotal) {
        TextView tv =(TextView)holder.getView(R.id.tv_title);
        tv.setText(entity.getTitle());
        ImageView tagView=(ImageView)holder.getView(R.id.imv_tag);
        // Empty tag text hides the tag view, and the drawable is kept for a later bind.
        if(!StringUtils.isEmpty(entity.getTitle_tag_text())){
            tagView.setVisibility(View.VISIBLE);
            // Built lazily on the first non-empty tag; later binds call update rather than
            // allocating a new drawable.
            if(imageTagDrawable==null){
                imageTagDrawable=new TagDrawable(context,entity.getTitle_tag_text(),entity.getTitle_tag_color());
            }else{
                imageTagDrawable.update(entity.getTitle_tag_text(),entity.getTitle_tag_color());
            }
            tagView.setImageDrawable(imageTagDrawable);
        }else{
            tagView.setVisibility(View.GONE);
        }
        // The whole row is the tap target, and the entity id is passed with the direct value and
        // need_login to openDirectWithId.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openDirectWithId(context,entity.getDirect(),entity.getNeed_login(),entity.getId());
            }
        });
    }

}
