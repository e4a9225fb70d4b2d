/*
 * Turns server module data into a vertical list of child adapters for a vlayout DelegateAdapter,
 * and adds a load-more footer as the final row. addModuleData walks the head and feed lists. For
 * each module, addItemByType parses the JSON payload into a typed entity chosen by the module's
 * numeric type, wraps it in an InfoFlowItem, and usually adds a divider picked by the module's
 * line value; subclasses then add their own items through fillItems. The items list is the one
 * source for the delegate, and setDataItems copies it in, so each change to the list needs
 * setDataItems and a notify before it shows. Callers set loadState as paging goes on, and the
 * footer's look follows it.
 */
package com.fentavex.net.forum.base.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.TopicRecommendItem;
import com.fentavex.net.forum.activity.infoflow.TxtEntranceItem;
import com.fentavex.net.forum.activity.infoflow.InfoFlowAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowPaiAdPagerAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.fentavex.net.forum.activity.infoflow.BannerDelegate;
import com.fentavex.net.forum.activity.infoflow.CardDelegate;
import com.fentavex.net.forum.activity.infoflow.DividerDelegate;
import com.fentavex.net.forum.activity.infoflow.ParticipateListAdapter;
import com.fentavex.net.forum.activity.infoflow.EmptyParticipateAdapter;
import com.fentavex.net.forum.activity.infoflow.GoodsSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.IconEntranceAdapter;
import com.fentavex.net.forum.activity.infoflow.MasterSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.NoImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.OneImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.PaiHotItem;
import com.fentavex.net.forum.activity.infoflow.PictureMixItem;
import com.fentavex.net.forum.activity.infoflow.PictureSlipItem;
import com.fentavex.net.forum.activity.infoflow.RollNoticeItem;
import com.fentavex.net.forum.activity.infoflow.InfoFlowRecommendAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialHeadAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.entity.weather.HomeWeatherEntity;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流单位适配器
 * 主要把ModuleEntity 对象添加到Item对象
 */

public abstract class InfoFlowAdapter extends DelegateAdapter {
    /**
     * Ordered child adapters, including dividers. The delegate sees changes only after
     * setDataItems copies this list into it.
     */
    private List<InfoFlowItem> items = new ArrayList<>();
    private Context context;
    /**
     * Pool handed to several child adapters; addItemByType raises its capacity for a view type
     * before building the child that uses it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private FooterClickListener footerClickListener;
    private ItemLongClickListener itemLongClickListener;
    // 1107: 加载完成
    private int loadState = 1107;


    /**
     * With true, vlayout keeps the view types that child adapters report as they are, so equal
     * types in different children share view holders. The context and pool are kept for the
     * children built later in addItemByType.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,VirtualLayoutManager layoutManager) {
        super(layoutManager,true);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }


    /**
     * Works with getItemCount, which adds one row after all child rows. For example, with 5 child
     * rows the count is 6, and position 5 maps to the footer type while positions 0 to 4 are
     * resolved by the delegate.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载视图，类型9999
        if(position == getItemCount()-1){
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No child adapter creates the footer, so it is inflated here. Every other type goes to
        // the delegate, which routes it to the child that declared that type.
        if (viewType == 9999 ){
            View layoutLoadMore = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(layoutLoadMore);
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    /**
     * RecyclerView binds through this payload overload, so overriding it intercepts every row. The
     * payloads themselves are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {

            FooterViewHolder fh = (FooterViewHolder) holder;
            // Each state shows exactly one footer widget, except 1107, which hides all four. A
            // state not listed below leaves the visibilities as the recycled holder last had them.
            int state = getLoadState();
            switch (state) {
                case 1103:
                    // 加载中
                    fh.progressBar.setVisibility(View.VISIBLE);
                    fh.againText.setVisibility(View.GONE);
                    fh.noMoreText.setVisibility(View.GONE);
                    fh.loadMoreText.setVisibility(View.GONE);
                    break;
                case 1106:
                    // 重新加载
                    fh.progressBar.setVisibility(View.GONE);
                    fh.againText.setVisibility(View.VISIBLE);
                    fh.noMoreText.setVisibility(View.GONE);
                    fh.loadMoreText.setVisibility(View.GONE);
                    break;
                case 1107:
                    // 加载完成
                    fh.progressBar.setVisibility(View.GONE);
                    fh.againText.setVisibility(View.GONE);
                    fh.noMoreText.setVisibility(View.GONE);
                    fh.loadMoreText.setVisibility(View.GONE);
                    break;
                case 1104:
                    // 加载更多
                    fh.progressBar.setVisibility(View.GONE);
                    fh.againText.setVisibility(View.GONE);
                    fh.noMoreText.setVisibility(View.GONE);
                    fh.loadMoreText.setVisibility(View.VISIBLE);
                    break;
                case 1105:
                    // 没有更多
                    fh.progressBar.setVisibility(View.GONE);
                    fh.againText.setVisibility(View.GONE);
                    fh.noMoreText.setVisibility(View.VISIBLE);
                    fh.loadMoreText.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is attached on every bind whatever the state. It reads
            // footerClickListener at click time, so a listener set after binding still takes
            // effect, and a null listener makes the click do nothing.
            fh.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(footerClickListener!=null){
                        footerClickListener.onFooterClick();
                    }
                }
            });
        } else {
            // Non-footer rows go to the delegate's two-argument bind, which finds the owning child
            // adapter for this position.
            super.onBindViewHolder(holder,position);
            // The long-click handler is attached only if a listener exists at bind time. It
            // returns true, so the long click is consumed.
            if(itemLongClickListener!=null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        itemLongClickListener.onItemLongClick(items.get(position),position);
                        return true;
                    }
                });

            }

        }
    }

    /**
     * One extra row past the children's total holds the footer, so the count is at least 1 even
     * when there are no items.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount()+1;
    }


    /**
     * Adds head modules, then feed modules, after whatever items already exist, so calling it
     * again for a later page extends the list; use clearItems to start over. A null head or feed
     * list is skipped.
     */
    public void addModuleData(ModuleDataEntity.DataEntity data){
        //暂时没有首位数据
        List<ModuleItemEntity> top = data.getTop();
        List<ModuleItemEntity> head = data.getHead();
        List<ModuleItemEntity> feed = data.getFeed();
        if(top!=null && top.size()>0){
            ModuleItemEntity moduleItemEntity = top.get(0);
        }
        if(head!=null){
            for (int i = 0; i < head.size(); i++) {
                addModuleItem(head.get(i));
            }
        }
        if(feed!=null){
            for (int i = 0; i < feed.size(); i++) {
                addModuleItem(feed.get(i));
            }
        }
        // Rebuilds all of the delegate's adapters from the whole list rather than appending, then
        // redraws everything.
        this.setDataItems(items);
        this.notifyDataSetChanged();
    }

    /**
     * Re-syncs the delegate after items were changed directly, for example through getItems().
     */
    public void refresh(){
        this.setDataItems(items);
        this.notifyDataSetChanged();
    }



    /**
     * Always targets the adapter's own list, which lets the special-area case feed nested modules
     * through the same type switch.
     */
    protected void addModuleItem(ModuleItemEntity module){
        addItemByType(getItems(),module);
    }

    /**
     * Each known type parses module.getData() into its entity. The module is skipped when parsing
     * gives null or a required item count is not met; otherwise the child item is added to the
     * given list, followed by its divider. Unknown types add nothing here but still reach
     * fillItems.
     */
    protected void addItemByType(List<InfoFlowItem> items , ModuleItemEntity module){

        // Returning here also skips fillItems, so subclasses never receive a null module.
        if(module==null){
            //为空处理
            return;
        }
        int type = module.getType();
        switch (type){
            case 101:
                InfoFlowViewPagerAdEntity infoFlowViewPagerAdEntity = parseEntity(module.getData(),InfoFlowViewPagerAdEntity.class);
                // A view-pager ad needs at least one item, and its own type field picks the pager.
                // Types 2 and 3 build the same pager with a size argument of screen width divided
                // by 3.3023; for example, 1080 gives 327 after truncation. Any other type adds
                // nothing.
                if(infoFlowViewPagerAdEntity!=null && infoFlowViewPagerAdEntity.getItems().size()>0){
                    if(infoFlowViewPagerAdEntity.getType()==1){
                        items.add(new InfoFlowAdPagerAdapter(context,infoFlowViewPagerAdEntity));
                        addLineDivider(items, module.getLine());
                    }else if(infoFlowViewPagerAdEntity.getType()==2){
                        items.add(new InfoFlowPaiAdPagerAdapter(context,infoFlowViewPagerAdEntity,(int)(AppConstants.screenWidth/3.3023)));
                        addLineDivider(items, module.getLine());
                    }else if(infoFlowViewPagerAdEntity.getType()==3){
                        items.add(new InfoFlowPaiAdPagerAdapter(context,infoFlowViewPagerAdEntity,(int)(AppConstants.screenWidth/3.3023)));
                        addLineDivider(items, module.getLine());
                    }

                }
                break;
            // Types 111 to 114 all parse InfoFlowListEntity and differ only in which child adapter
            // shows it.
            case 111: {
                InfoFlowListEntity infoFlowListEntity = parseEntity(module.getData(),InfoFlowListEntity.class);
                if(infoFlowListEntity!=null ){
                    items.add(new NoImageListAdapter(context,infoFlowListEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            }
            case 112: {
                InfoFlowListEntity infoFlowListEntity = parseEntity(module.getData(),InfoFlowListEntity.class);
                if(infoFlowListEntity!=null ){
                    items.add(new OneImageListAdapter(context,infoFlowListEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            }
            case 113: {
                InfoFlowListEntity infoFlowListEntity = parseEntity(module.getData(),InfoFlowListEntity.class);
                if(infoFlowListEntity!=null ){
                    items.add(new InfoFlowThreeImageAdapter(context,infoFlowListEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            }
            case 114: {
                InfoFlowListEntity infoFlowListEntity = parseEntity(module.getData(),InfoFlowListEntity.class);
                if(infoFlowListEntity!=null ){
                    items.add(new BannerDelegate(context,infoFlowListEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            }
            case 201:
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = parseEntity(module.getData(),InfoFlowIconEntranceEntity.class);
                if(infoFlowIconEntranceEntity!=null ){
                    // The cap for view type 1000 is set to 30 before a child that receives the
                    // shared pool is built. Repeating this for each such module just sets the same
                    // value again.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    items.add(new IconEntranceAdapter(context,infoFlowIconEntranceEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity infoFlowPictureSlipEntity = parseEntity(module.getData(),InfoFlowPictureSlipEntity.class);
                if(infoFlowPictureSlipEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new PictureSlipItem(context,infoFlowPictureSlipEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity infoFlowPictureMixEntity = parseEntity(module.getData(),InfoFlowPictureMixEntity.class);
                // Picture-mix modules with a null item list or fewer than three items are dropped
                // entirely, divider included.
                if(infoFlowPictureMixEntity!=null && infoFlowPictureMixEntity.getItems()!=null && infoFlowPictureMixEntity.getItems().size()>=3){
                    items.add(new PictureMixItem(context,infoFlowPictureMixEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = parseEntity(module.getData(),InfoFlowCardEntity.class);
                if(infoFlowCardEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new CardDelegate(context,infoFlowCardEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = parseEntity(module.getData(),InfoFlowTxtEntranceEntity.class);
                // Text entrances follow the same rule: fewer than three items means nothing is
                // added.
                if(infoFlowTxtEntranceEntity!=null && infoFlowTxtEntranceEntity.getItems()!=null && infoFlowTxtEntranceEntity.getItems().size()>=3){
                    items.add(new TxtEntranceItem(context,infoFlowTxtEntranceEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = parseEntity(module.getData(),InfoFlowRollNoticeEntity.class);
                if(infoFlowRollNoticeEntity!=null ){
                    items.add(new RollNoticeItem(context,infoFlowRollNoticeEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = parseEntity(module.getData(),InfoFlowTasksEntity.class);
                if(infoFlowTasksEntity!=null ){
                    items.add(new InfoFlowTasksAdapter(context,infoFlowTasksEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity infoFlowWeatherEntity = parseEntity(module.getData(),InfoFlowWeatherEntity.class);
                if(infoFlowWeatherEntity!=null ){
                    items.add(new InfoFlowWeatherAdapter(context,infoFlowWeatherEntity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity infoFlowPaiHotEntity = parseEntity(module.getData(),InfoFlowPaiHotEntity.class);
                if(infoFlowPaiHotEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new PaiHotItem(context,infoFlowPaiHotEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity entity = parseEntity(module.getData(),InfoFlowFriendRecommendEntity.class);
                if(entity!=null ){
                    // The check searches the list being built, by exact class. With several
                    // friend-recommend modules in one list, only one empty-participate item is
                    // added, and it sits before the first participate list.
                    List<EmptyParticipateAdapter> adapters = filterItemsByClass(items, EmptyParticipateAdapter.class);
                    if(adapters.isEmpty()){
                        // 只添加一次
                        items.add(new EmptyParticipateAdapter(context));
                    }
                    items.add(new ParticipateListAdapter(context,entity));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity infoFlowTopicRecommendEntity = parseEntity(module.getData(),InfoFlowTopicRecommendEntity.class);
                if(infoFlowTopicRecommendEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new TopicRecommendItem(context,infoFlowTopicRecommendEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity = parseEntity(module.getData(),InfoFlowMasterEntity.class);
                if(infoFlowMasterEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new MasterSlipAdapter(context,infoFlowMasterEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity infoFlowSectionRecommendEntity = parseEntity(module.getData(),InfoFlowSectionRecommendEntity.class);
                // Section recommendations also need at least three items before the pool cap is
                // raised and the child is added.
                if(infoFlowSectionRecommendEntity!=null && infoFlowSectionRecommendEntity.getItems()!=null && infoFlowSectionRecommendEntity.getItems().size()>=3){
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new InfoFlowRecommendAdapter(context,infoFlowSectionRecommendEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity infoFlowGoodsEntity = parseEntity(module.getData(),InfoFlowGoodsEntity.class);
                if(infoFlowGoodsEntity!=null ){
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new GoodsSlipAdapter(context,infoFlowGoodsEntity,recycledViewPool));
                    addLineDivider(items, module.getLine());
                }
                break;
            case 115:
                //特使区域
                InfoFlowSpecialEntity infoFlowSpecialEntity = parseEntity(module.getData(),InfoFlowSpecialEntity.class);
                // A special area expands in place: its head, a type-1 divider, each nested module
                // added through addModuleItem, then its foot and a type-3 divider. The module's
                // own line value is not used for this type.
                if(infoFlowSpecialEntity!=null){
                    items.add(new InfoFlowSpecialHeadAdapter(context,infoFlowSpecialEntity));
                    items.add(new DividerDelegate(context,1));
                    List<ModuleItemEntity> list = infoFlowSpecialEntity.getItems();
                    for(ModuleItemEntity ml : list){
                        addModuleItem(ml);
                    }
                    items.add(new InfoFlowSpecialFootAdapter(context,infoFlowSpecialEntity));
                    items.add(new DividerDelegate(context,3));
                }
                break;
            default:
                break;
        }
        // Runs for every non-null module whatever its type, after any built-in items. A subclass
        // can therefore handle types this switch ignores, or add extras after known ones.
        fillItems(items, module);
    }

    /**
     * Only the first weather item, found by exact class among the top-level items, is updated. Its
     * entity is patched in place, and the old tips are kept when the new weather text is empty.
     * Afterwards notifyItemChanged is called with that item's index in items.
     */
    public void updateWeather(HomeWeatherEntity homeWeatherEntity){
        List<InfoFlowWeatherAdapter> adapters = this.findItemsByClass(InfoFlowWeatherAdapter.class);
//        暂时处理为一个天气可显示
        if(adapters!=null && !adapters.isEmpty()){
            InfoFlowWeatherAdapter adapter = adapters.get(0);
            InfoFlowWeatherEntity infoFlowWeatherEntity = adapter.getWeather();
            if(homeWeatherEntity!=null && infoFlowWeatherEntity!=null){
                if(!StringUtils.isEmpty(homeWeatherEntity.getWeather())){
                    infoFlowWeatherEntity.setTips(homeWeatherEntity.getWeather());
                }
                infoFlowWeatherEntity.setCity(homeWeatherEntity.getCity_name());
                infoFlowWeatherEntity.setWeather_type(homeWeatherEntity.getWeather_type());
                infoFlowWeatherEntity.setIcon(homeWeatherEntity.getWeather_pic());
            }
            int index = items.indexOf(adapter);
            notifyItemChanged(index);
        }
    }

    /**
     * Empties the list and the delegate together. The footer row remains, because getItemCount
     * always adds one.
     */
    public void clearItems(){
        this.items.clear();
        this.setDataItems(this.items);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the delegate's adapters and installs a new list built from the given items, so later
     * changes to items stay invisible until this runs again.
     */
    protected void setDataItems(List<InfoFlowItem> items) {
        this.clear();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.addAll(items);
        this.setAdapters(adapters);
    }


    /**
     * Removes the item at index, then the item just before it, which is still at index-1 after the
     * first removal. For example, index 4 removes items 4 and 3, and index 0 removes only one
     * item. An index outside the list throws IndexOutOfBoundsException from the first remove.
     */
    public void removeItem(int index){
        getItems().remove(index);
        int index1 = index-1;
        if(index1>=0){
            getItems().remove(index1);
        }
        this.setDataItems(getItems());
        notifyDataSetChanged();
    }

    /**
     * Called at the end of addItemByType for each non-null module, with the same target list.
     */
    protected abstract void fillItems(List<InfoFlowItem> items, ModuleItemEntity module);

    /**
     * Only line values 1 to 3 add a divider, and the value is passed straight to DividerDelegate;
     * 0 or any other value adds none.
     */
    protected void addLineDivider(List<InfoFlowItem> items , int line){
        switch (line){
            case 1:
                items.add(new DividerDelegate(context,1));
                break;
            case 2:
                items.add(new DividerDelegate(context,2));
                break;
            case 3:
                items.add(new DividerDelegate(context,3));
                break;
            default:
                break;
        }
    }



    /**
     * Stores the state, then calls notifyDataSetChanged on the last child adapter if there is one.
     * With no items, only the stored value changes.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if(items.size()>0){
            items.get(items.size()-1).notifyDataSetChanged();
        }
    }


    public int getLoadState() {
        return loadState;
    }

    /**
     * True only in state 1104, the state in which the footer shows its load-more text.
     */
    public boolean isLoadMore(){
        return loadState == 1104;
    }

    public void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Looks up the footer's views once when the holder is created, so each bind only toggles their
     * visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    public interface FooterClickListener{
        void onFooterClick();
    }

    /**
     * The position is the bind position captured when the long-click handler was attached.
     */
    public interface ItemLongClickListener{
        void onItemLongClick(InfoFlowItem infoFlowItem,int position);
    }

    protected <E extends  InfoFlowItem> List<E> findItemsByClass(Class<E> clazz){
        List<InfoFlowItem> adapterList = getItems();
        return filterItemsByClass(adapterList, clazz);
    }

    /**
     * Matches by exact runtime class, so subclasses of clazz are not returned. Results keep list
     * order, and the result is an empty list when nothing matches. The cast cannot fail, because
     * the class was just checked to equal clazz.
     */
    protected <E extends  InfoFlowItem> List<E> filterItemsByClass(List<InfoFlowItem> adapterList, Class<E> clazz){
        List<E> list = new ArrayList<>();
        for(InfoFlowItem adapter : adapterList){
            if(adapter.getClass().equals(clazz)){
                list.add((E) adapter);
            }
        }
        return list;
    }


    /**
     * Returns the live list itself. Changes made through it reach the screen only after refresh or
     * another setDataItems call.
     */
    public List<InfoFlowItem> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Serializes the fastjson JSONObject back to a string, then parses that string into clazz.
     * Input that is not a JSONObject throws ClassCastException and yields null, which
     * addItemByType treats as a module to skip. Other parse errors are not caught here.
     */
    public <T> T parseEntity(Object obj ,Class clazz)  {
        try {
            return (T) JSON.parseObject(((JSONObject) obj).toJSONString(),clazz);
        } catch (java.lang.ClassCastException e) {
            return null;
        }
    }
}
