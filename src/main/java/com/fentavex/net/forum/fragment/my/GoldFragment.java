package com.fentavex.net.forum.fragment.my;

import com.fentavex.net.forum.activity.Pai.RewardActivity;

/**
 * Paged list of the gold rewards of the user (reward type 1).
 */
public class GoldFragment extends BalanceFragment {

    @Override
    protected int getRewardType() {
        return RewardActivity.TYPE_FORUM;
    }
}
