/*
 * Tests gifts sent from the home page of user 1, called the administrator here. A gift that is
 * given shows in my gifts and in that user's popularity list. A 100-gold gift the new user cannot
 * pay for brings a hint dialog whose buttons lead to buying or earning gold. openGifts opens the
 * home page and its GiftDialog, and giveTheSecondGift clicks the second clickable cell of the
 * first page. cell and find walk the view tree depth first, counting clickable views.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.gift.MyGiftActivity;
import com.fentavex.net.forum.activity.My.wallet.MyWalletDetailActivity;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.wedgit.dialog.GoldHintDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gifts given from a user's home page: my gifts and the user's popularity list show them; gold pays for them, and
 * the wallet sells it, and the gold page tells how much the user has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftsTest {

    @Test
    public void aGiftGivenOnAHomePageShowsInMyGiftsAndInTheirPopularityList() throws Exception {
        UserDataEntity giver = MyArea.register("giver");
        GiftDialog gifts = openGifts();
        // Gives without picking a cell, so whatever the dialog has selected is sent; my gifts must
        // then show "鲜花".
        gifts.getView().findViewById(R.id.btn_give).performClick();
        MyArea.settle();

        MyGiftActivity mine = MyArea.open(MyGiftActivity.class, new Intent());
        assertTrue(MyArea.shown(mine), MyArea.shown(mine).contains("鲜花"));
        // uid 1 is the same user whose home page openGifts opens.
        PopularityListActivity popularity = MyArea.open(PopularityListActivity.class, new Intent().putExtra("uid", 1));
        assertTrue(MyArea.shown(popularity), MyArea.shown(popularity).contains(giver.getUsername()));
    }

    @Test
    public void aGiftTheGoldDoesNotCoverIsNotGivenAndLeadsToBuyingGold() throws Exception {
        MyArea.register("poor");
        GoldHintDialog hint = giveTheSecondGift();
        ApiAnswer<MyGiftDetailEntity> sent = new ApiAnswer<MyGiftDetailEntity>() {};
        new UserApi<MyGiftDetailEntity>().getSentGifts(1, sent);
        // An empty sent list shows that the refused gift left no record.
        assertEquals(0, sent.await().getData().size());

        Button buy = hint.findViewById(R.id.btn_ok);
        assertEquals("去购买", buy.getText().toString());
        buy.performClick();
        // The buy button starts the wallet detail screen, which MyArea.next builds from the
        // started Intent.
        MyWalletDetailActivity wallet = (MyWalletDetailActivity) MyArea.next();
        wallet.findViewById(R.id.btn_purchase).performClick();
        Activity purchase = MyArea.next();
        assertTrue(MyArea.shown(purchase), MyArea.shown(purchase).contains("1元=10金币"));
    }

    @Test
    public void earningGoldInTheHintOfTooLittleGoldOpensThePageOfTheUsersGold() throws Exception {
        MyArea.register("earner");
        ApiAnswer<BaseIntEntity> order = new ApiAnswer<BaseIntEntity>() {};
        // Buys 50 gold and confirms the order with Payments. That is still short of the 100-gold
        // gift, and the page checked at the end must show this balance.
        new WalletApi<BaseIntEntity>().exchangeGold(50, order);
        Payments.confirm(order.await().getData());
        TextView earn = giveTheSecondGift().findViewById(R.id.tv_subtitle);
        assertEquals("赚金币", earn.getText().toString());
        earn.performClick();
        // The earn link's screen is opened only so that it starts the next one, a web screen.
        // webPage then fetches that screen's last loaded URL with the app's cookies.
        MyArea.next();
        String page = MyArea.webPage(MyArea.next());
        assertTrue(page, page.contains("金币：50"));
    }

    /**
     * Gives the administrator the second gift, which costs 100 gold; the hint of too little gold that it shows.
     */
    private static GoldHintDialog giveTheSecondGift() throws Exception {
        GiftDialog gifts = openGifts();
        ViewGroup page = (ViewGroup) ((ViewPager) gifts.getView().findViewById(R.id.viewpager)).getChildAt(0);
        cell(page, 1).performClick();
        gifts.getView().findViewById(R.id.btn_give).performClick();
        MyArea.settle();
        // Returns the dialog shown last; the cast fails if the give showed some other kind.
        return (GoldHintDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The gift dialog of the administrator's home page.
     */
    private static GiftDialog openGifts() throws Exception {
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, "1"));
        home.findViewById(R.id.ll_like).performClick();
        MyArea.settle();
        return (GiftDialog) home.getSupportFragmentManager().findFragmentByTag("GiftDialog");
    }

    /**
     * The index-th clickable cell of a page of gifts.
     */
    private static View cell(ViewGroup group, int index) {
        // A one-element array, so that every recursive call counts down the same counter.
        int[] left = {index};
        return find(group, left);
    }

    private static View find(View view, int[] left) {
        // Counts only views with click listeners; the post-decrement matches when the counter was
        // 0, so index 1 skips the first clickable view and returns the second. A view is checked
        // before its children, so a clickable group is counted and returned before anything inside
        // it.
        if (view.hasOnClickListeners() && left[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), left);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when there are fewer clickable views than the index needs.
        return null;
    }
}
