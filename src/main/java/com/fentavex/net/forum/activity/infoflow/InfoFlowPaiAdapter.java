/*
 * Runs a two-tab feed. Both tabs share the head rows, and each tab keeps its own feed list and
 * ViewState, which holds the page, cursor, saved scroll position and offset, and foot state. The
 * displayed list getItems() is rebuilt from the head plus the current tab's feed whenever setData
 * or switchTab changes what is shown. getPage, nextPage, getCursor, isLoadMore, getLoadState and
 * setLoadState all act on currentTab, so when the tab changes they must be called after switchTab.
 * Tab 2 gets real feed rows only while a user is logged in.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.base.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.entity.pai.ViewState;
import com.fentavex.net.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiAdapter extends InfoFlowAdapter {
    /**
     * 1 selects the first tab (feedItems, firstState); every branch below treats any other value
     * as the second tab.
     */
    private int currentTab = 1;
    private FragmentManager fragmentManager;
    /**
     * Rows shared by both tabs: the parsed head modules, with the tab-switch row added last by
     * setData. Its size is the index at which the feed rows start in getItems().
     */
    private List<InfoFlowItem> headItems = new ArrayList<>();
    /**
     * Feed rows of tab 1; setData appends to it page by page, so only clearFeed(1) or clearAll
     * empty it.
     */
    private List<InfoFlowItem> feedItems = new ArrayList<>();
    /**
     * Feed rows of tab 2, kept the same way as feedItems, or holding a single placeholder row when
     * logged out or still loading.
     */
    private List<InfoFlowItem> secondFeedItems = new ArrayList<>();
    /**
     * firstState and secondState hold the paging and scroll bookkeeping for tab 1 and tab 2
     * respectively.
     */
    private ViewState firstState = new ViewState();
    private ViewState secondState = new ViewState();
    /**
     * Stored here and handed to the tab row only when setData rebuilds the head, so
     * setFooterClickListener must be called before setData for that row to get it.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    public InfoFlowPaiAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, FragmentManager supportFragmentManager) {
        super(context, recycledViewPool, layoutManager);
        fragmentManager = supportFragmentManager;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 切换Tab
     *
     * @param tab      目标tab
     * @param bookTag  当前位置，处于列表时才保存
     * @param bookTemp 当前偏移量，与位置一起保存
     * @return 列表为空并已添加加载项时返回true，否则返回false
     */
    public boolean switchTab(int tab, int bookTag, int bookTemp) {
        // currentTab changes first, so the setLoadState call in the logged-out branch below
        // already writes to secondState.
        currentTab = tab;
        if (currentTab == 1) {
            // The bookmark belongs to the tab being left, so switching to tab 1 saves it into
            // secondState. Positions below headItems.size() lie in the shared head and are not
            // saved.
            if (bookTag >= headItems.size()) {//如果处于列表则保存
                secondState.setPosition(bookTag);
                secondState.setOffset(bookTemp);
            }
            // A non-empty feed is shown as it is and false is returned. An empty feed gets an
            // InfoFlowLoadingAdapter placeholder, and the true return tells the caller to fetch
            // its first page.
            if (feedItems == null || feedItems.size() != 0) {
                getItems().clear();
                getItems().addAll(headItems);
                getItems().addAll(feedItems);
                setDataItems(getItems());
                notifyItemRangeChanged(headItems.size(), feedItems.size());
                return false;
            } else {
                getItems().clear();
                feedItems.add(new InfoFlowLoadingAdapter(getContext()));
                getItems().addAll(headItems);
                getItems().addAll(feedItems);
                setDataItems(getItems());
                // Example: 3 head rows, an empty feedItems and 10 secondFeedItems give a list of 3
                // head rows plus the loading row, and a removal of 10 rows from index 3 is
                // notified.
                notifyItemRangeRemoved(headItems.size(), secondFeedItems.size());
                return true;
            }
        } else {
            if (bookTag >= headItems.size()) {//如果处于列表则保存
                firstState.setPosition(bookTag);
                firstState.setOffset(bookTemp);
            }
            // Tab 2 needs a login. Without one, its feed is replaced by a single
            // InfoFlowEmptyAdapter, foot state 1107 is set, and false is returned because there is
            // nothing to load.
            if (UserManager.getInstance().isLogin()) {
                if (secondFeedItems == null || secondFeedItems.size() != 0) {
                    getItems().clear();
                    getItems().addAll(headItems);
                    getItems().addAll(secondFeedItems);
                    setDataItems(getItems());
                    notifyItemRangeChanged(headItems.size(), secondFeedItems.size());
                    return false;
                } else {
                    getItems().clear();
                    secondFeedItems.add(new InfoFlowLoadingAdapter(getContext()));
                    getItems().addAll(headItems);
                    getItems().addAll(secondFeedItems);
                    setDataItems(getItems());
                    notifyItemRangeRemoved(headItems.size(), feedItems.size());
                    return true;
                }
            } else {
                getItems().clear();
                secondFeedItems.clear();
                secondFeedItems.add(new InfoFlowEmptyAdapter(getContext()));
                setLoadState(1107);
                getItems().addAll(headItems);
                getItems().addAll(secondFeedItems);
                setDataItems(getItems());
                notifyItemRangeRemoved(headItems.size(), feedItems.size());

                return false;
            }

        }

    }


    /**
     * 设置加载项的点击事件
     *
     * @param res      资源
     * @param listener 点击事件
     */
    public void setFootClickListener(int res, View.OnClickListener listener) {
        // This only acts when the current tab's feed starts with the loading placeholder that
        // switchTab adds. That row switches to its empty state with the given resource and
        // listener, and the foot state becomes 1107.
        if (currentTab == 1) {
            if (feedItems.size() > 0) {
                InfoFlowItem item = feedItems.get(0);
                if (item instanceof InfoFlowLoadingAdapter) {
                    ((InfoFlowLoadingAdapter) item).showEmptyState(res, listener);
                    setLoadState(1107);
                }
            }
        } else {
            if (secondFeedItems.size() > 0) {
                InfoFlowItem item = secondFeedItems.get(0);
                if (item instanceof InfoFlowLoadingAdapter) {
                    ((InfoFlowLoadingAdapter) item).showEmptyState(res, listener);
                    setLoadState(1107);
                }
            }
        }
    }


    /**
     * 获取当前tab页的页号
     */
    public int getPage() {
        if (currentTab == 1) {
            return firstState.getPage();
        } else {
            return secondState.getPage();
        }
    }

    /**
     * 获取当前tab页的cursor
     */
    public int getCursor() {
        if (currentTab == 1) {
            return firstState.getCursor();
        } else {
            return secondState.getCursor();
        }
    }

    /**
     * 设置cursor
     */
    public void setCursor(int cursor, int tab) {
        // The tab is passed in rather than read from currentTab, so a response for a tab can store
        // its cursor even after the user has switched away.
        if (tab == 1) {
            firstState.setCursor(cursor);
        } else {
            secondState.setCursor(cursor);
        }
    }

    /**
     * 进入下一页
     */
    public void nextPage() {
        // Only the current tab's page advances; the other tab keeps its own page number.
        if (currentTab == 1) {
            firstState.setPage(firstState.getPage() + 1);
        } else {
            secondState.setPage(secondState.getPage() + 1);
        }
    }

    @Override
    public boolean isLoadMore() {
        // Load-more is allowed only while the current tab's own foot state equals 1104.
        if (currentTab == 1) {
            return firstState.getFootState() == 1104;
        } else {
            return secondState.getFootState() == 1104;
        }
    }

    /**
     * 重置页号1
     */
    public void resetState() {
        // Empties every list and puts both tabs back to page 1, cursor 0, position 0 and offset 0;
        // the foot states keep their values.
        clearAll();
        firstState.setPage(1);
        firstState.setCursor(0);
        firstState.setPosition(0);
        firstState.setOffset(0);

        secondState.setPage(1);
        secondState.setCursor(0);
        secondState.setPosition(0);
        secondState.setOffset(0);
    }

    public void setFooterClickListener(TabLayout.OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * Checks the other tab's saved position. If it is not past the head (position minus head size
     * is at most 0), this tab's position is reset to the tab row at headItems.size() - 1 with
     * offset 0. Example: with 4 head rows and secondState at 2, the difference is -2, so
     * firstState becomes position 3, offset 0. With secondState at 6 the difference is 2, and
     * firstState is returned unchanged.
     */
    public ViewState getCurrentState() {
        if (currentTab == 1) {
            int headCount = secondState.getPosition() - headItems.size();
            if (headCount <= 0) {
                firstState.setPosition(headItems.size() - 1);
                firstState.setOffset(0);
            }
            return firstState;
        }

        int headCount = firstState.getPosition() - headItems.size();
        if (headCount <= 0) {
            secondState.setPosition(headItems.size() - 1);
            secondState.setOffset(0);
        }
        return secondState;
    }

    public int getHeadCount() {
        return headItems.size();
    }


    /**
     * 设置模块数据
     */
    public void setData(ModuleDataEntity.DataEntity dataEntity, int tab) {

        List<ModuleItemEntity> topItems = dataEntity.getTop();
        // This local list shadows the field, so the field is reached as this.headItems below.
        List<ModuleItemEntity> headItems = dataEntity.getHead();
        List<ModuleItemEntity> listItems = dataEntity.getFeed();

        if (topItems != null && topItems.size() > 0) {
            ModuleItemEntity topItem = topItems.get(0);
        }

        //处理头部Item
        if (headItems != null && headItems.size() > 0) {
            this.headItems.clear();
            for (int i = 0; i < headItems.size(); i++) {
                ModuleItemEntity headItem = headItems.get(i);
                addItemByType(this.headItems, headItem);
            }
            this.headItems.add(new InfoFlowPaiTabAdapter(getContext(), tabListener));
            firstState.setPosition(this.headItems.size() - 1);
            secondState.setPosition(this.headItems.size() - 1);
        }
        // Feed modules are appended, not replaced, so each later page adds to the end; a tab must
        // be cleared with clearFeed before a fresh first page.
        if (listItems != null) {
            if (tab == 1) {
                //列表Item
                for (int i = 0; i < listItems.size(); i++) {
                    ModuleItemEntity listItem = listItems.get(i);
                    addItemByType(feedItems, listItem);
                }
            } else {
                // When logged out, the placeholder's foot state is written to secondState
                // directly, because tab 2 may not be the current tab.
                if (UserManager.getInstance().isLogin()) {
                    for (int i = 0; i < listItems.size(); i++) {
                        ModuleItemEntity listItem = listItems.get(i);
                        addItemByType(secondFeedItems, listItem);
                    }
                } else {
                    secondFeedItems.clear();
                    secondFeedItems.add(new InfoFlowEmptyAdapter(getContext()));
                    secondState.setFootState(1107);
                }
            }

        }

        // Only the tab being shown is pushed to the display. Data for the other tab is kept and
        // shown by a later switchTab.
        if (currentTab == tab) {
            if (tab == 1) {
                getItems().clear();
                getItems().addAll(this.headItems);
                getItems().addAll(feedItems);
            } else {
                getItems().clear();
                getItems().addAll(this.headItems);
                getItems().addAll(secondFeedItems);
            }

            setDataItems(getItems());
            notifyDataSetChanged();
        }


    }


    @Override
    protected void fillItems(List<InfoFlowItem> items, ModuleItemEntity module) {
        // Only module type 121 produces rows here: a PaiItem that receives this adapter and the
        // FragmentManager, followed by a divider for module.getLine(). Other types, a null module
        // and data that parses to null add nothing.
        if (module == null) return;

        int type = module.getType();


        switch (type) {
            case 121:
                //拍
                InfoFlowPaiEntity paiData = this.<InfoFlowPaiEntity>parseEntity(module.getData(), InfoFlowPaiEntity.class);
                if (paiData != null) {
                    items.add(new PaiItem(getContext(), paiData, fragmentManager, InfoFlowPaiAdapter.this));
                    addLineDivider(items, module.getLine());
                }

                break;
        }
    }

    /**
     * 重置所有item
     */
    public void clearAll() {
        // Empties the display and all three lists but leaves both ViewStates, including pages and
        // cursors, untouched.
        getItems().clear();
        headItems.clear();
        feedItems.clear();
        secondFeedItems.clear();
    }

    /**
     * 清空特定Tab的列表
     */
    public void clearFeed(int tab) {
        if (tab == 1) {
            feedItems.clear();
        } else {
            secondFeedItems.clear();
        }
    }


    /**
     * 设置loadMore的状态
     */
    @Override
    public void setLoadState(int state) {
        // The state goes to the current tab's ViewState. The last displayed item is then told to
        // redraw, and nothing is notified while the list is empty.
        if (currentTab == 1) {
            firstState.setFootState(state);
        } else {
            secondState.setFootState(state);
        }
        if (getItems().size() > 0) {
            InfoFlowItem item = getItems().get(getItems().size() - 1);
            item.notifyDataSetChanged();
        }
    }

    @Override
    public int getLoadState() {
        if (currentTab == 1) {
            return firstState.getFootState();
        } else {
            return secondState.getFootState();
        }
    }

    /**
     * Returns the list itself, so changes the caller makes show up the next time the display is
     * rebuilt from it.
     */
    public List<InfoFlowItem> getFeedItems() {
        return feedItems;
    }

    public List<InfoFlowItem> getSecondFeedItems() {
        return secondFeedItems;
    }
}
