/*
 * Builds a feed list out of vlayout sub-adapters: a shared run of head modules, then the feed
 * modules of one of three tabs, then one footer row that this adapter adds after all of them.
 * addData turns server module entities into sub-adapters by their numeric type code, parsing each
 * module's data with fastjson. It stores the results in the head list or in one tab's feed list,
 * and rebuilds the shown list when that tab is current. switchTab swaps which tab's feeds follow
 * the head and sends range notifications sized from adapter counts. Each tab keeps its own
 * ViewState with page, footer state and saved scroll position and offset. getPage, nextPage,
 * setFooterState, hasMore and showError all act on the state of currentTab, so they must be called
 * after the intended tab is selected.
 */
package com.fentavex.net.forum.fragment.adapter;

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
import com.fentavex.net.forum.activity.infoflow.BannerDelegate;
import com.fentavex.net.forum.activity.infoflow.CardDelegate;
import com.fentavex.net.forum.activity.infoflow.DividerDelegate;
import com.fentavex.net.forum.activity.infoflow.ForumTabDelegate;
import com.fentavex.net.forum.activity.infoflow.GoodsSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.IconEntranceAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowLoadingAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowRecommendAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSearchItem;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowSpecialHeadAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.fentavex.net.forum.activity.infoflow.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.activity.infoflow.MasterSlipAdapter;
import com.fentavex.net.forum.activity.infoflow.NoImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.OneImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.PaiHotItem;
import com.fentavex.net.forum.activity.infoflow.ParticipateListAdapter;
import com.fentavex.net.forum.activity.infoflow.PictureMixItem;
import com.fentavex.net.forum.activity.infoflow.PictureSlipItem;
import com.fentavex.net.forum.activity.infoflow.RollNoticeItem;
import com.fentavex.net.forum.activity.infoflow.TopicRecommendItem;
import com.fentavex.net.forum.activity.infoflow.TxtEntranceItem;
import com.fentavex.net.forum.entity.forum.ForumTabEntity;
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSearchEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.entity.pai.ViewState;
import com.fentavex.net.forum.wedgit.tablayout.ForumTabListener;

import java.util.ArrayList;
import java.util.List;

public class VirtualFeedAdapter extends DelegateAdapter {

    /**
     * Callback for a tap on the footer's retry text; bindFooter calls it only when a listener has
     * been set.
     */
    public static interface OnRetryListener {
        void onRetry();
    }

    private Context context;
    /**
     * Selects the active feed list and ViewState: 0 picks the first, 1 the second, and any other
     * value the third, in every method that branches on it.
     */
    private int currentTab = 0;
    /**
     * Head sub-adapters shared by all three tabs. addData replaces them only when it receives a
     * non-empty head, and the last one may be a ForumTabDelegate.
     */
    private List<DelegateAdapter.Adapter> headItems;
    /**
     * Feed sub-adapters for tab 0. addData appends to this list, so successive pages pile up until
     * clearTab or clearAll empties it.
     */
    private List<DelegateAdapter.Adapter>  feedsFirst;
    /**
     * Feed sub-adapters for tab 1, filled and cleared the same way as feedsFirst.
     */
    private List<DelegateAdapter.Adapter>  feedsSecond;
    /**
     * Feed sub-adapters for every tab index other than 0 and 1.
     */
    private List<DelegateAdapter.Adapter>  feedsThird;
    /**
     * The list that is actually shown: headItems followed by the feeds of currentTab. It is
     * rebuilt in switchTab and addData.
     */
    private List<DelegateAdapter.Adapter>  items = new ArrayList<>();
    /**
     * Retry callback for the footer. It may be null, and bindFooter checks that at click time.
     */
    private OnRetryListener clickListener;
    /**
     * Pool shared with the nested horizontal adapters built in addItem. addItem raises the pool's
     * per-type limits before it creates those adapters.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Per-tab page number, footer state and saved scroll position and offset, one ViewState for
     * each of the three tabs.
     */
    private ViewState stateFirst;
    private ViewState stateSecond;
    private ViewState stateThird;
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Extension data from the latest addData call, stored even when it is null. Its tab info feeds
     * the ForumTabDelegate and getTabId.
     */
    private ModuleDataEntity.DataEntity.ExtEntity ext;
    /**
     * Handed to ForumTabDelegate when addData creates one. A listener set after that call does not
     * reach delegates that already exist.
     */
    private ForumTabListener tabListener;

    /**
     * Starts with empty head and feed lists and a fresh ViewState per tab. The layout manager and
     * the sticky flag go straight to DelegateAdapter.
     */
    public VirtualFeedAdapter(Context context, RecyclerView.RecycledViewPool pool,
                              VirtualLayoutManager layoutManager,
                              boolean showSticky, android.support.v4.app.FragmentManager fm) {
        super(layoutManager, showSticky);

        this.context = context;
        this.recycledViewPool = pool;
        this.fragmentManager = fm;
        headItems = new ArrayList<>();
        feedsFirst = new ArrayList<>();
        feedsSecond = new ArrayList<>();
        feedsThird = new ArrayList<>();

        stateFirst = new ViewState();
        stateSecond = new ViewState();
        stateThird = new ViewState();
    }

    /**
     * The last position is the extra row counted by getItemCount, and it reports the footer type
     * 9999. Example: with 12 sub-adapter rows, getItemCount is 13 and position 12 is the footer.
     * Every other position keeps the type DelegateAdapter assigns.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    /**
     * Type 9999 inflates item_footer without attaching it to the parent and wraps it in a
     * FooterViewHolder. All other types are created by the owning sub-adapter through
     * DelegateAdapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Footer holders are bound here. Other rows go to the two-argument onBindViewHolder, so
     * payloads are not passed on to sub-adapters.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * The current tab's footer state selects which footer view is visible. 1103 shows the progress
     * bar, 1104 the load-more text, 1105 the no-more text and 1106 the retry text. 1107 hides all
     * four. Any other value leaves the recycled holder's visibility as it was.
     */
    private void bindFooter(FooterViewHolder holder) {

        switch (currentFootState()) {
            case 1103:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1104:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.VISIBLE);
                break;
            case 1105:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.VISIBLE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1106:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.VISIBLE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
            case 1107:
                holder.progressBar.setVisibility(View.GONE);
                holder.retryView.setVisibility(View.GONE);
                holder.noMoreView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.GONE);
                break;
        }

        // The listener is attached again on every bind and reads the clickListener field only when
        // tapped, so a retry listener set later still takes effect.
        holder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRetry();
                }
            }
        });
    }

    /**
     * One more than the sub-adapter rows, for the footer. With no sub-adapters the list still
     * holds one row, the footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }


    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the target tab's feeds below the shared head. It returns true only when the target tab
     * had no feeds; in that case a loading placeholder is added and shown. pos and offset describe
     * the current scroll. The notification ranges use adapter counts as row counts, so they match
     * the rows only when each sub-adapter yields one row.
     */
    public boolean switchTab(int target, int pos, int offset) {

        // Captured before currentTab changes, so the removal count in the empty-tab path refers to
        // the feeds of the tab being left.
        List<DelegateAdapter.Adapter> oldFeeds = feedsForTab(currentTab);

        currentTab = target;
        if (currentTab == 0) {

            // Only a scroll past the head, where pos is at or beyond the head adapter count, is
            // copied into the other two tabs' states. The target tab's own saved state is left
            // alone.
            if (pos >= headItems.size()) {
                stateSecond.setPosition(pos);
                stateSecond.setOffset(offset);
                stateThird.setPosition(pos);
                stateThird.setOffset(offset);
            }

            // An empty tab gets an InfoFlowLoadingAdapter as its only feed, so it shows a
            // placeholder until addData fills the tab.
            if (feedsFirst != null && feedsFirst.size() == 0) {
                items.clear();
                feedsFirst.add(new InfoFlowLoadingAdapter(context));
                items.addAll(headItems);
                items.addAll(feedsFirst);

                setAdapters(items);
                // The removed range starts after the head and spans as many rows as the left tab
                // had feed adapters. The single placeholder row now occupies that place.
                notifyItemRangeRemoved(headItems.size(), oldFeeds.size());
                return true;

            } else {

                // Example: with 3 head adapters, 4 target feeds and 10 adapters in items, the 3
                // trailing rows starting at index 7 are removed before items is rebuilt. With 5
                // adapters in items, the 2 rows from index 5 are inserted.
                if (items.size() > headItems.size() + feedsFirst.size()) {
                    // When the previous list was longer, the surplus tail is removed. Otherwise
                    // the shortfall is inserted at the old end, which is an empty range when the
                    // sizes are equal.
                    notifyItemRangeRemoved(headItems.size() + feedsFirst.size(), items.size() - headItems.size() - feedsFirst.size());
                } else {
                    notifyItemRangeInserted(items.size(), headItems.size() + feedsFirst.size() - items.size());
                }

                items.clear();
                items.addAll(headItems);
                items.addAll(feedsFirst);

                setAdapters(items);
                // The rows that stayed in place now belong to different sub-adapters, so the whole
                // feed range of the target tab is marked changed.
                notifyItemRangeChanged(headItems.size(), feedsFirst.size());
                return false;
            }


        } else if (currentTab == 1) {

            // Tab 1 copies the scroll into the states of tabs 0 and 2, under the same
            // past-the-head condition.
            if (pos >= headItems.size()) {
                stateFirst.setPosition(pos);
                stateFirst.setOffset(offset);
                stateThird.setPosition(pos);
                stateThird.setOffset(offset);
            }

            // Same placeholder path as tab 0, applied to the second feed list.
            if (feedsSecond != null && feedsSecond.size() == 0) {
                items.clear();
                feedsSecond.add(new InfoFlowLoadingAdapter(context));
                items.addAll(headItems);
                items.addAll(feedsSecond);

                setAdapters(items);
                notifyItemRangeRemoved(headItems.size(), oldFeeds.size());
                return true;

            } else {

                // Same size reconciliation as for tab 0, measured against the second feed list.
                if (items.size() > headItems.size() + feedsSecond.size()) {
                    notifyItemRangeRemoved(headItems.size() + feedsSecond.size(), items.size() - headItems.size() - feedsSecond.size());
                } else {
                    notifyItemRangeInserted(items.size(), headItems.size() + feedsSecond.size() - items.size());
                }

                items.clear();
                items.addAll(headItems);
                items.addAll(feedsSecond);

                setAdapters(items);
                notifyItemRangeChanged(headItems.size(), feedsSecond.size());
                return false;
            }

        } else {

            // Any tab index other than 0 and 1 lands here and copies the scroll into the states of
            // tabs 0 and 1.
            if (pos >= headItems.size()) {
                stateFirst.setPosition(pos);
                stateFirst.setOffset(offset);
                stateSecond.setPosition(pos);
                stateSecond.setOffset(offset);
            }

            // Same placeholder path, applied to the third feed list.
            if (feedsThird != null && feedsThird.size() == 0) {
                items.clear();
                feedsThird.add(new InfoFlowLoadingAdapter(context));
                items.addAll(headItems);
                items.addAll(feedsThird);

                setAdapters(items);
                notifyItemRangeRemoved(headItems.size(), oldFeeds.size());
                return true;

            } else {

                if (items.size() > headItems.size() + feedsThird.size()) {
                    notifyItemRangeRemoved(headItems.size() + feedsThird.size(), items.size() - headItems.size() - feedsThird.size());
                } else {
                    notifyItemRangeInserted(items.size(), headItems.size() + feedsThird.size() - items.size());
                }

                items.clear();
                items.addAll(headItems);
                items.addAll(feedsThird);

                setAdapters(items);
                notifyItemRangeChanged(headItems.size(), feedsThird.size());
                return false;
            }
        }
    }

    /**
     * Uses the same mapping as currentTab: 0 and 1 pick their lists, and any other value picks the
     * third.
     */
    private List<DelegateAdapter.Adapter> feedsForTab(int tab) {
        if (tab == 0) return feedsFirst;
        if (tab == 1) return feedsSecond;
        return feedsThird;
    }

    /**
     * Acts only when the current tab's first feed adapter is the loading placeholder, for example
     * right after switchTab added it. It turns that placeholder into an empty state with the given
     * image and click handler, and state 1107 hides every footer view. The click handler parameter
     * shadows the retry field and does not change it.
     */
    public void showError(int emptyImage, View.OnClickListener clickListener) {

        if (currentTab == 0) {

            if (feedsFirst.size() > 0 && feedsFirst.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedsFirst.get(0)).showEmptyState(emptyImage, clickListener);
                setFooterState(1107);
            }

        } else if (currentTab == 1) {

            if (feedsSecond.size() > 0 && feedsSecond.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedsSecond.get(0)).showEmptyState(emptyImage, clickListener);
                setFooterState(1107);
            }

        } else {

            if (feedsThird.size() > 0 && feedsThird.get(0) instanceof InfoFlowLoadingAdapter) {
                ((InfoFlowLoadingAdapter) feedsThird.get(0)).showEmptyState(emptyImage, clickListener);
                setFooterState(1107);
            }
        }
    }

    /**
     * True only when the current tab's footer state is 1104, the state in which bindFooter shows
     * the load-more text.
     */
    public boolean hasMore() {
        return currentFootState() == 1104;
    }

    /**
     * Reads the footer state of the tab selected by currentTab, with any value other than 0 and 1
     * mapping to the third state.
     */
    private int currentFootState() {
        return currentTab == 0 ? stateFirst.getFootState() : (currentTab == 1 ? stateSecond.getFootState() : stateThird.getFootState());
    }

    /**
     * Page counter of the current tab. Each tab pages independently.
     */
    public int getPage() {
        if (currentTab == 0) {
            return stateFirst.getPage();
        }
        if (currentTab == 1) {
            return stateSecond.getPage();
        }
        return stateThird.getPage();
    }

    /**
     * Maps a tab index to its ViewState, with any value other than 0 and 1 giving the third.
     */
    private ViewState stateForTab(int tab) {
        if (tab == 0) return stateFirst;
        if (tab == 1) return stateSecond;
        return stateThird;
    }

    /**
     * Advances only the current tab's page, by one.
     */
    public void nextPage() {
        if (currentTab == 0) {
            stateFirst.setPage(stateFirst.getPage() + 1);
        } else if (currentTab == 1) {
            stateSecond.setPage(stateSecond.getPage() + 1);
        } else {
            stateThird.setPage(stateThird.getPage() + 1);
        }
    }

    /**
     * Empties all adapter lists and sets every tab back to page 1, position 0 and offset 0. Footer
     * states keep their values. Neither setAdapters nor a notify call is made here.
     */
    public void reset() {
        clearAll();
        stateFirst.setPage(1);
        stateFirst.setPosition(0);
        stateFirst.setOffset(0);
        stateSecond.setPage(1);
        stateSecond.setPosition(0);
        stateSecond.setOffset(0);
        stateThird.setPage(1);
        stateThird.setPosition(0);
        stateThird.setOffset(0);
    }

    /**
     * Returns the current tab's state, while the target tab's saved position decides whether that
     * state is reset. When the target position is at or below the head adapter count, the current
     * state is moved to headItems.size() - 1 with offset 0. Example: with 4 head adapters and a
     * target position of 3, 3 - 4 = -1, so the current state gets position 3. With no head
     * adapters, the position becomes -1.
     */
    public ViewState getViewState(int target) {
        if (currentTab == 0) {

            if (stateForTab(target).getPosition() - headItems.size() <= 0) {
                stateFirst.setPosition(headItems.size() - 1);
                stateFirst.setOffset(0);
            }

            return stateFirst;

        } else if (currentTab == 1) {

            if (stateForTab(target).getPosition() - headItems.size() <= 0) {
                stateSecond.setPosition(headItems.size() - 1);
                stateSecond.setOffset(0);
            }

            return stateSecond;

        } else {

            if (stateForTab(target).getPosition() - headItems.size() <= 0) {
                stateThird.setPosition(headItems.size() - 1);
                stateThird.setOffset(0);
            }

            return stateThird;
        }
    }

    /**
     * Counts head sub-adapters, including the ForumTabDelegate when addData appended one.
     */
    public int getHeaderCount() {
        return headItems.size();
    }

    /**
     * Stores the state for the current tab only. It then asks the last sub-adapter in items to
     * refresh. When items is empty, no refresh is sent.
     */
    public void setFooterState(int state) {
        if (currentTab == 0) {
            stateFirst.setFootState(state);
        } else if (currentTab == 1) {
            stateSecond.setFootState(state);
        } else {
            stateThird.setFootState(state);
        }

        if (items.size() > 0) {
            items.get(items.size()-1).notifyDataSetChanged();
        }
    }

    /**
     * Merges one server response into the adapter for the given tab. A non-empty head replaces the
     * shared head and resets every tab's saved position. Feeds are appended to that tab's list,
     * after any loading placeholder already there. The shown list is rebuilt only when tab is the
     * current tab; otherwise the data waits until switchTab shows it.
     */
    public void addData(ModuleDataEntity.DataEntity entity, int tab) {

        List<ModuleItemEntity> head = entity.getHead();
        List<ModuleItemEntity> feeds = entity.getFeed();

        // Overwritten on every call, so a response without ext clears the tab info that getTabId
        // reads.
        ext = entity.getExt();

        // 1.setup head
        if (head != null && head.size() > 0) {
            // An empty or missing head leaves the previous head adapters in place.
            headItems.clear();

            for (int i = 0; i < head.size(); i++) {
                addItem(headItems, head.get(i));
            }

            // Index of the first adapter after the head modules. Example: 3 modules that each add
            // a divider give 6 adapters, so the index is 6.
            int firstPosition = headItems.size();

            // When tab info is present, a ForumTabDelegate is appended after the head modules and
            // the saved position points at it. In the example above that index is 6 out of 7
            // adapters.
            if (ext != null && ext.getTab_info() != null && ext.getTab_info().size() > 0) {
                headItems.add(new ForumTabDelegate(context, tabListener, ext.getTab_info()));
                firstPosition = headItems.size() - 1;
            }

            // All three tabs start at the same position so that each of them first opens just
            // below the head.
            stateFirst.setPosition(firstPosition);
            stateSecond.setPosition(firstPosition);
            stateThird.setPosition(firstPosition);
        }

        // 2.setup feeds
        if (feeds != null) {

            // Tab 0, tab 1 and any other value choose their feed lists the same way as currentTab
            // does.
            if (tab == 0) {
                for (int i = 0; i < feeds.size(); i++) {
                    addItem(feedsFirst, feeds.get(i));
                }

            } else if (tab == 1) {
                for (int i = 0; i < feeds.size(); i++) {
                    addItem(feedsSecond, feeds.get(i));
                }

            } else {
                for (int i = 0; i < feeds.size(); i++) {
                    addItem(feedsThird, feeds.get(i));
                }
            }
        }

        // 3.update data
        if (currentTab == tab) {

            // Rebuilds items as head followed by the current tab's feeds. The full
            // notifyDataSetChanged covers head changes as well as feed changes.
            if (tab == 0) {
                items.clear();
                items.addAll(headItems);
                items.addAll(feedsFirst);
            } else if (tab == 1) {
                items.clear();
                items.addAll(headItems);
                items.addAll(feedsSecond);
            } else {
                items.clear();
                items.addAll(headItems);
                items.addAll(feedsThird);
            }

            setAdapters(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the tabid of the pos-th tab info entry from the latest ext. It returns 0 when ext or
     * its tab info is missing or empty, or when pos is past the end.
     */
    public int getTabId(int pos) {

        if (ext != null && ext.getTab_info() != null && ext.getTab_info().size() > 0) {
            if (pos < ext.getTab_info().size()) {
                return ext.getTab_info().get(pos).getTabid();
            }
        }

        return 0;
    }

    /**
     * Empties the shown list, the head and all three feed lists. It does not call setAdapters,
     * notify or touch any ViewState.
     */
    public void clearAll() {
        items.clear();
        headItems.clear();
        feedsFirst.clear();
        feedsSecond.clear();
        feedsThird.clear();
    }

    /**
     * Empties one tab's feed list, with any value other than 0 and 1 choosing the third. The shown
     * items and the tab's ViewState stay as they are.
     */
    public void clearTab(int tab) {
        if (tab == 0) {
            feedsFirst.clear();
        } else if (tab == 1) {
            feedsSecond.clear();
        } else {
            feedsThird.clear();
        }
    }

    /**
     * Turns one module into sub-adapters appended to holder, chosen by the module's type code. A
     * module whose data does not parse, or whose type is not listed, adds nothing. Most types
     * follow the module with the divider chosen by item.getLine(). Nested horizontal adapters
     * share recycledViewPool, and the pool's limit for their view type is raised first.
     */
    private void addItem(List<DelegateAdapter.Adapter> holder, ModuleItemEntity item) {

        switch (item.getType()) {
            case 131: {
                InfoFlowSearchEntity entity = (InfoFlowSearchEntity) parseEntity(item.getData(), InfoFlowSearchEntity.class);
                if (entity != null) {
                    holder.add(new InfoFlowSearchItem(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 201: {
                InfoFlowIconEntranceEntity entity = (InfoFlowIconEntranceEntity) parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (entity != null) {
                    // Raises the shared pool's limit for view type 1000 to 20 before the icon
                    // entrance adapter is built. The nested types below get their own limits the
                    // same way.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    holder.add(new IconEntranceAdapter(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 202: {
                InfoFlowPictureSlipEntity entity = (InfoFlowPictureSlipEntity) parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    holder.add(new PictureSlipItem(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 203:  {
                InfoFlowPictureMixEntity entity = (InfoFlowPictureMixEntity) parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Fewer than three items, or a null item list, drops this module entirely,
                // including its divider.
                if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                    holder.add(new PictureMixItem(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 204: {
                InfoFlowCardEntity entity = (InfoFlowCardEntity) parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    holder.add(new CardDelegate(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 205: {
                InfoFlowTxtEntranceEntity entity = (InfoFlowTxtEntranceEntity) parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                // Same three-item minimum as the picture mix module.
                if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                    holder.add(new TxtEntranceItem(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 206: {
                InfoFlowRollNoticeEntity entity = (InfoFlowRollNoticeEntity) parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (entity != null) {
                    holder.add(new RollNoticeItem(context, entity));
                    // The roll notice always gets a kind-1 divider, in addition to the divider
                    // from its line value.
                    holder.add(new DividerDelegate(context, 1));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 211: {
                InfoFlowMasterEntity entity = (InfoFlowMasterEntity) parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    holder.add(new MasterSlipAdapter(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 212: {
                InfoFlowTopicRecommendEntity entity = (InfoFlowTopicRecommendEntity) parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    holder.add(new TopicRecommendItem(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 213: {
                InfoFlowPaiHotEntity entity = (InfoFlowPaiHotEntity) parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    holder.add(new PaiHotItem(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 214: {
                InfoFlowSectionRecommendEntity entity = (InfoFlowSectionRecommendEntity) parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    holder.add(new InfoFlowRecommendAdapter(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 215: {
                InfoFlowGoodsEntity entity = (InfoFlowGoodsEntity) parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    holder.add(new GoodsSlipAdapter(context, entity, recycledViewPool));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 216: {
                InfoFlowTasksEntity entity = (InfoFlowTasksEntity) parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (entity != null) {
                    holder.add(new InfoFlowTasksAdapter(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 122: {
                InfoFlowFriendRecommendEntity entity = (InfoFlowFriendRecommendEntity) parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (entity != null) {
                    holder.add(new ParticipateListAdapter(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 111: {
                InfoFlowListEntity entity = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    holder.add(new NoImageListAdapter(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 112: {
                InfoFlowListEntity entity = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    holder.add(new OneImageListAdapter(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 113: {
                InfoFlowListEntity entity = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    holder.add(new InfoFlowThreeImageAdapter(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 114: {
                InfoFlowListEntity entity = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    holder.add(new BannerDelegate(context, entity));
                    addDivider(holder, item.getLine());
                }
                break;
            }
            case 115: {
                InfoFlowSpecialEntity entity = (InfoFlowSpecialEntity) parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (entity != null) {
                    // A special block is framed by a head adapter and a kind-1 divider, then its
                    // nested modules, then a foot adapter and a kind-3 divider. The module's own
                    // line value is not used for this type.
                    holder.add(new InfoFlowSpecialHeadAdapter(context, entity));
                    holder.add(new DividerDelegate(context, 1));

                    // This local items is the special block's nested module list. It shadows the
                    // field of the same name.
                    List<ModuleItemEntity> items = entity.getItems();
                    for (ModuleItemEntity item2 : items) {
                        // Each nested module goes through addItem, so nested blocks of any listed
                        // type, including type 115, expand in place.
                        addItem(holder, item2);
                    }

                    holder.add(new InfoFlowSpecialFootAdapter(context, entity));
                    holder.add(new DividerDelegate(context, 3));
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Converts a fastjson JSONObject into clazz by serializing it back to a JSON string and
     * parsing that string. A non-JSONObject value returns null through the caught
     * ClassCastException. Other exceptions from the cast or from parsing are not caught.
     */
    private <T> T parseEntity(Object obj, Class clazz) {
        T entity = null;

        try {
            // The cast to T is unchecked. The caller's cast to the concrete entity type decides
            // the type that is actually used.
            entity = (T) JSON.parseObject(((JSONObject) obj).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }

        return entity;
    }

    /**
     * Line values 1, 2 and 3 add a DividerDelegate of that kind, and any other value adds nothing.
     * Example: a line value of 0 leaves the module with no divider.
     */
    private void addDivider(List<DelegateAdapter.Adapter> holder, int type) {
        switch (type) {
            case 1:
                holder.add(new DividerDelegate(context, 1));
                break;
            case 2:
                holder.add(new DividerDelegate(context, 2));
                break;
            case 3:
                holder.add(new DividerDelegate(context, 3));
                break;
        }
    }


    /**
     * Takes effect only for ForumTabDelegate instances that later addData calls create.
     */
    public void setTabListener(ForumTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Replaces the footer's retry callback. Null turns off the retry tap.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.clickListener = listener;
    }


    /**
     * Holds the footer views from item_footer, each looked up once per holder so that bindFooter
     * can toggle their visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
