/*
 * Covers RewardActivity opened with a RewardDataEntity in its data extra. A cash reward leads to
 * PayActivity. A gold reward the new user cannot cover starts nothing. A paid cash reward shows up
 * in RankListActivity. Each test starts from the entity that rewardOfTheAdmin builds, aimed at uid
 * 1; the ranking test re-targets it and confirms the payment through Payments before reading the
 * ranking.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Forum.RankListActivity;
import com.fentavex.net.forum.activity.My.wallet.MyRewardDetailActivity;
import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.activity.Pai.RewardActivity;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.reward.RewardDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewarding a thread's author: cash goes to payment, gold is paid from my gold; my reward details list what came, and
 * the thread's reward ranking who gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardTest {

    @Test
    public void aCashRewardGoesToPaymentAndNothingArrivesUnpaid() throws Exception {
        MyArea.register("rewarder");
        RewardActivity reward = MyArea.open(RewardActivity.class, new Intent().putExtra("data", rewardOfTheAdmin()));
        // ll_gold_num_0 is the first step. On the cash tab, which is the one shown first, that
        // step is 5 from the cash steps, hence 5.00 on the payment screen.
        reward.findViewById(R.id.ll_gold_num_0).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        MyArea.settle();
        // The payment screen must be the next activity started. Nothing has been paid at this
        // point.
        Activity pay = MyArea.next();
        assertTrue(pay instanceof PayActivity);
        assertTrue(MyArea.shown(pay), MyArea.shown(pay).contains("5.00"));
    }

    @Test
    public void aGoldRewardMyGoldDoesNotCoverIsNotGivenAnd返回ClosesTheScreenAndMyRewardsStayEmpty() throws Exception {
        MyArea.register("stingy");
        RewardActivity reward = MyArea.open(RewardActivity.class, new Intent().putExtra("data", rewardOfTheAdmin()));
        // the gold tab
        ((android.support.design.widget.TabLayout) reward.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // On the gold tab the same first row is 10 from goldStep, which a newly registered user is
        // expected not to cover.
        reward.findViewById(R.id.ll_gold_num_0).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        MyArea.settle();
        // The screen stays open and no activity is started, so no reward was given and no payment
        // was begun.
        assertFalse(reward.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Only the close button finishes the screen.
        StartLauncher.tap(reward, reward.findViewById(R.id.imv_finish), 1);
        assertTrue(reward.isFinishing());

        // With nothing given, the reward details must load without the failure text.
        MyRewardDetailActivity mine = MyArea.open(MyRewardDetailActivity.class, new Intent());
        assertFalse(MyArea.shown(mine), MyArea.shown(mine).contains("加载失败"));
    }

    @Test
    public void aPaidCashRewardPutsItsGiverAtTheTopOfTheThreadsRanking() throws Exception {
        UserDataEntity giver = MyArea.register("generous");
        RewardDataEntity data = rewardOfTheAdmin();
        data.setTargetTid(5); // the thread 论坛版规
        RewardActivity reward = MyArea.open(RewardActivity.class, new Intent().putExtra("data", data));
        // This is the first row of the cash tab, 5 yuan.
        reward.findViewById(R.id.ll_gold_num_0).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        MyArea.settle();
        // The payment screen's pay_info extra is the order id. Payments.confirm marks that order
        // as paid before the ranking is read.
        Payments.confirm(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("pay_info", 0));

        // type 1 matches the reward's setTargetType(1), and tid 5 matches the thread it was
        // re-targeted to.
        RankListActivity ranking = MyArea.open(RankListActivity.class, new Intent().putExtra("tid", 5).putExtra("type", 1));
        assertEquals(giver.getUsername(), ((TextView) ranking.findViewById(R.id.tv_no1_title)).getText().toString());
        // The top giver shows the 5 yuan just paid, as 5.00元.
        assertEquals("5.00元", ((TextView) ranking.findViewById(R.id.tv_no1_follow)).getText().toString());
    }

    /**
     * What the reward ranking of the administrator's thread hands the reward screen: five steps, as the screen's
     * binding has five rows.
     */
    private static RewardDataEntity rewardOfTheAdmin() {
        // Both reward kinds are open, so both tabs work. The target is thread 2, whose author is
        // uid 1 named admin.
        RewardDataEntity data = new RewardDataEntity();
        data.setGoldStep(new float[]{10, 20, 50, 100, 200});
        data.setCashStep(new float[]{5, 10, 20, 50, 100});
        data.setTargetTid(2);
        data.setTargetType(1);
        data.setTargetLink("");
        data.setToUid(1);
        data.setUserName("admin");
        data.setDesc("论坛版规");
        data.setDefaultReply("赞一个");
        data.setOpenCash(true);
        data.setOpenGold(true);
        return data;
    }
}
