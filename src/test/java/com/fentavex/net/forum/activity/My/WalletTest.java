/*
 * Covers the wallet screens: MyWalletDetailActivity with its recharge and withdrawal, PayActivity
 * with the Alipay and WeChat answers, the balance and gold bills in MyAssetDetailActivity, and
 * shipping addresses. Orders are made through WalletApi and marked paid with Payments.confirm.
 * Results are read back through awaited WalletApi calls, so balances and addresses are checked on
 * the server as well as on screen. drawFourOfTenYuan, answeredByWeChat, saveUnchanged and
 * goldOrder each set up a sequence shared by several tests, and row finds a list row by its text.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.wallet.AddShippingAddressActivity;
import com.fentavex.net.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.fentavex.net.forum.activity.My.wallet.MyAssetDetailActivity;
import com.fentavex.net.forum.activity.My.wallet.MyShippingAddressActivity;
import com.fentavex.net.forum.activity.My.wallet.MyWalletDetailActivity;
import com.fentavex.net.forum.activity.My.wallet.MyWalletWithdrawalActivity;
import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.activity.Pai.PaiTests;
import com.fentavex.net.forum.apiserver.Payments;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.entity.wallet.MyWalletDetailEntity;
import com.fentavex.net.forum.entity.wallet.PayInfoEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.dialog.PayPasswordDialog;
import com.fentavex.net.forum.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The wallet: its balance, a recharge that goes to payment (which stays unpaid but in tests), a withdrawal, the bills,
 * and shipping addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    @Test
    public void aRechargeGoesToAPaymentThatStaysUnpaid() throws Exception {
        MyArea.register("payer");
        MyWalletDetailActivity wallet = MyArea.open(MyWalletDetailActivity.class, new Intent());
        // A new user's balance shows 0.00.
        assertTrue(MyArea.shown(wallet), MyArea.shown(wallet).contains("0.00"));
        wallet.findViewById(R.id.btn_recharge).performClick();
        Activity recharge = MyArea.next();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("10");
        // Next creates the recharge order and leads to PayActivity showing the 10.00 entered.
        recharge.findViewById(R.id.btn_next).performClick();
        MyArea.settle();
        Activity pay = MyArea.next();
        assertTrue(pay instanceof PayActivity);
        assertTrue(MyArea.shown(pay), MyArea.shown(pay).contains("10.00"));

        RecyclerView ways = (RecyclerView) pay.findViewById(R.id.recyclerView);
        // Choosing Alipay leaves the order unpaid here, so the payment screen stays open.
        ways.getChildAt(0).findViewById(R.id.ll_alipay).performClick();
        MyArea.settle();
        assertFalse(pay.isFinishing());
        ApiAnswer<PayInfoEntity> order = new ApiAnswer<PayInfoEntity>() {};
        // The pay_info extra holds the order id. ret 0 means the order is still open, and the
        // balance stays 0.00.
        new WalletApi<PayInfoEntity>().queryOrder(pay.getIntent().getIntExtra("pay_info", 0), order);
        assertEquals("the order is still open", 0, order.await().getRet());
        ApiAnswer<MyWalletDetailEntity> account = new ApiAnswer<MyWalletDetailEntity>() {};
        new WalletApi<MyWalletDetailEntity>().getWalletAccount(account);
        assertEquals("0.00", account.await().getData().getBalance());
    }

    @Test
    public void aPaidRechargeIsTheUsersOwnBalanceAndIsDrawnToAlipayWithThePayPassword() throws Exception {
        // The right password draws 4 of 10, so the withdrawal screen finishes and 10 - 4 leaves
        // 6.00.
        MyWalletWithdrawalActivity withdrawal = drawFourOfTenYuan("123456");
        assertTrue(withdrawal.isFinishing());
        assertEquals("6.00", balance());
        // After another user registers, the balance read is that user's 0.00, so the 6.00 belonged
        // to the drawer alone.
        MyArea.register("another");
        assertEquals("0.00", balance());
    }

    @Test
    public void aWithdrawalWithAWrongPayPasswordDrawsNothing() throws Exception {
        // With the wrong password the screen stays open and the full 10.00 remains.
        MyWalletWithdrawalActivity withdrawal = drawFourOfTenYuan("654321");
        assertFalse(withdrawal.isFinishing());
        assertEquals("10.00", balance());
    }

    /**
     * A new user recharges 10 yuan, which the payment service confirms, sets the pay password 123456 with the code
     * sent to the phone, and draws 4 yuan from the wallet to Alipay with the given pay password.
     */
    private static MyWalletWithdrawalActivity drawFourOfTenYuan(String password) throws Exception {
        // The phone is kept so that the code the server sent to it can be looked up.
        String phone = MyArea.register("drawer").getPhone();
        ApiAnswer<BaseIntEntity> order = new ApiAnswer<BaseIntEntity>() {};
        new WalletApi<BaseIntEntity>().recharge(10, order);
        // The recharge order id is confirmed, so the 10 yuan reach the balance.
        Payments.confirm(order.await().getData());
        ApiAnswer<BaseResultEntity> sent = new ApiAnswer<BaseResultEntity>() {};
        // The server sends a code. Awaiting it ensures the code exists before sentCode reads it.
        new WalletApi<BaseResultEntity>().verifyByType(1, "", sent);
        sent.await();
        ApiAnswer<BaseResultEntity> set = new ApiAnswer<BaseResultEntity>() {};
        // The sent code together with the encrypted 123456 sets the pay password, and ret 0
        // confirms it.
        new WalletApi<BaseResultEntity>().checkVerifyCode(ApiAnswer.server().sentCode(phone),
                AppUtil.encryptPassword("123456"), set);
        assertEquals(0, set.await().getRet());

        MyWalletDetailActivity wallet = MyArea.open(MyWalletDetailActivity.class, new Intent());
        // The wallet shows the 10.00 before anything is drawn.
        assertTrue(MyArea.shown(wallet), MyArea.shown(wallet).contains("10.00"));
        wallet.findViewById(R.id.btn_withdrawal).performClick();
        MyWalletWithdrawalActivity withdrawal = (MyWalletWithdrawalActivity) MyArea.next();
        ((EditText) withdrawal.findViewById(R.id.et_alipay_account)).setText("drawer@example.com");
        ((EditText) withdrawal.findViewById(R.id.et_name)).setText("张三");
        ((EditText) withdrawal.findViewById(R.id.et_money)).setText("4");
        // Purchase opens the PayPasswordDialog. No button is pressed after setText, so entering
        // the password is what submits it.
        withdrawal.findViewById(R.id.btn_purchase).performClick();
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).getPayPwdEditText().setText(password);
        MyArea.settle();
        return withdrawal;
    }

    /**
     * Reads the current user's balance string from the server.
     */
    private static String balance() throws Exception {
        ApiAnswer<MyWalletDetailEntity> account = new ApiAnswer<MyWalletDetailEntity>() {};
        new WalletApi<MyWalletDetailEntity>().getWalletAccount(account);
        return account.await().getData().getBalance();
    }

    @Test
    public void theWalletUnderAPaymentIsFetchedAgainOnceThePaymentsResultIsReported() throws Exception {
        MyArea.register("goldwaiter");
        PaiTests.loadSettings();
        MyWalletDetailActivity wallet = MyArea.open(MyWalletDetailActivity.class, new Intent());
        // Before any gold is bought, the wallet does not show 100.
        assertFalse(MyArea.shown(wallet), MyArea.shown(wallet).contains("100"));
        // 100 gold is bought and paid, but the open wallet screen has not fetched it again yet.
        Payments.confirm(goldOrder(100));
        // A second order of 10 gold goes to payment on top of the wallet.
        Activity pay = MyArea.open(PayActivity.class, new Intent().putExtra("pay_info", goldOrder(10)));

        ((RecyclerView) pay.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ll_alipay).performClick();

        // Alipay's SDK answers (unpaid) from a thread of its own, seconds later.
        for (int second = 0; second < 15 && !MyArea.shown(wallet).contains("100"); second++) {
            // Up to 15 rounds of settle, stopping as soon as the wallet shows 100. The wallet only
            // fetches again after the payment result is reported.
            MyArea.settle();
        }
        assertTrue(MyArea.shown(wallet), MyArea.shown(wallet).contains("100"));
    }

    @Test
    public void weChatsAnswerThatThePaymentWasCancelledIsReportedAndTheWalletUnderItFetchedAgain() throws Exception {
        MyArea.register("wxpayer");
        PaiTests.loadSettings();
        MyWalletDetailActivity wallet = MyArea.open(MyWalletDetailActivity.class, new Intent());
        Payments.confirm(goldOrder(100));
        // A cancel answer keeps the payment screen open but still makes the wallet beneath fetch
        // again, so it shows the 100 gold confirmed above.
        Activity pay = answeredByWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);

        assertFalse(pay.isFinishing());
        assertTrue(MyArea.shown(wallet), MyArea.shown(wallet).contains("100"));
    }

    @Test
    public void weChatsAnswerThatThePaymentWasMadeTellsThePayerItSucceeded() throws Exception {
        MyArea.register("wxpaid");
        PaiTests.loadSettings();
        // ERR_OK finishes the payment screen and shows the success toast.
        assertTrue(answeredByWeChat(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A payment of 10 gold by WeChat, which answers it with the code.
     */
    private static Activity answeredByWeChat(int errCode) throws Exception {
        // The WeChat row is chosen first so that the payment screen is waiting for that answer.
        Activity pay = MyArea.open(PayActivity.class, new Intent().putExtra("pay_info", goldOrder(10)));
        ((RecyclerView) pay.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ll_wx).performClick();
        MyArea.settle();

        // Only errCode is set. It alone decides between the cancel path and the success path
        // tested above.
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        // The answer is delivered by calling onResp on a WXPayEntryActivity, the entry point the
        // WeChat SDK reports payments to.
        MyArea.open(WXPayEntryActivity.class, new Intent()).onResp(answer);
        MyArea.settle();
        return pay;
    }

    @Test
    public void theDetailsOfTheBalanceSwitchToTheGoldBills() throws Exception {
        MyArea.register("bookkeeper");
        PaiTests.loadSettings();
        MyWalletDetailActivity wallet = MyArea.open(MyWalletDetailActivity.class, new Intent());
        wallet.findViewById(R.id.tv_asset_detail).performClick();
        MyAssetDetailActivity details = (MyAssetDetailActivity) MyArea.next();
        FragmentManager bills = details.getSupportFragmentManager();
        // The balance bills are shown first with the gold fragment hidden. btn_gold swaps which of
        // the two fragments is hidden.
        assertTrue(bills.findFragmentByTag("goldFragment").isHidden());
        details.findViewById(R.id.btn_gold).performClick();
        MyArea.settle();
        assertTrue(bills.findFragmentByTag("balanceFragment").isHidden());
        assertFalse(bills.findFragmentByTag("goldFragment").isHidden());
    }

    @Test
    public void aPaidGoldPurchaseIsAGoldBillWhoseDetailsOpenFromTheList() throws Exception {
        MyArea.register("goldbuyer");
        PaiTests.loadSettings();
        // The order id is kept because the bill's transaction number must equal it.
        int orderId = goldOrder(100);
        Payments.confirm(orderId);
        MyAssetDetailActivity details = MyArea.open(MyAssetDetailActivity.class, new Intent());
        details.findViewById(R.id.btn_gold).performClick();
        MyArea.settle();
        // The gold fragment's view is read after switching to it. Its first row is the one paid
        // order.
        View bills = details.getSupportFragmentManager().findFragmentByTag("goldFragment").getView();
        ((RecyclerView) bills.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity bill = MyArea.next();
        // The bill must show the purchase, the +100 change and the 100 gold amount.
        assertTrue(MyArea.shown(bill), MyArea.shown(bill).contains("购买金币") && MyArea.shown(bill).contains("+100")
                && MyArea.shown(bill).contains("100金币"));
        assertEquals(String.valueOf(orderId), ((TextView) bill.findViewById(R.id.tv_transaction_number)).getText().toString());
    }

    @Test
    public void anAddressPickedThroughTheRegionsIsSavedAsTheDefaultAndListed() throws Exception {
        MyArea.register("shipper");
        MyShippingAddressActivity addresses = MyArea.open(MyShippingAddressActivity.class, new Intent());
        addresses.findViewById(R.id.btn_add).performClick();
        AddShippingAddressActivity add = (AddShippingAddressActivity) MyArea.next();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail)).setText("文三路1号");
        add.findViewById(R.id.ll_area).performClick();
        Activity regions = MyArea.next();
        // Three levels of regions are picked, each time the first row. Read back below, they give
        // 浙江省, 杭州市 and 西湖区, and the screen finishes after the last one.
        for (int level = 0; level < 3; level++) {
            ((RecyclerView) regions.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            MyArea.settle();
        }
        assertTrue(regions.isFinishing());
        // Robolectric does not pass a result between activities by itself, so receiveResult hands
        // the region screen's result to the add screen before saving.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        add.findViewById(R.id.btn_save).performClick();
        MyArea.settle();
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        ApiAnswer<MyShippingAddressEntity> list = new ApiAnswer<MyShippingAddressEntity>() {};
        new WalletApi<MyShippingAddressEntity>().getAddressList(list);
        List<MyShippingAddressEntity.MyShippingAddressData> saved = list.await().getData();
        assertEquals(1, saved.size());
        assertEquals("浙江省杭州市西湖区", saved.get(0).getProvince() + saved.get(0).getCity() + saved.get(0).getArea());
        // is_default 1: the only address is saved as the default.
        assertEquals(1, saved.get(0).getIs_default());
        Activity manage = MyArea.open(ManageShippingAddressActivity.class, new Intent());
        // The manage screen lists the same address.
        assertTrue(MyArea.shown(manage), MyArea.shown(manage).contains("文三路1号"));
    }

    @Test
    public void afterAnEditReloadedTheAddressesAnotherIsMadeTheDefaultAndDeleted() throws Exception {
        MyArea.register("mover");
        // Two addresses are added through the API, so the screen starts with both.
        for (String detail : new String[]{"文三路1号", "文二路2号"}) {
            ApiAnswer<BaseResultEntity> added = new ApiAnswer<BaseResultEntity>() {};
            new WalletApi<BaseResultEntity>().addAddress("李四", "13912345678", "浙江省", 0, "杭州市", "西湖区", detail, added);
            added.await();
        }
        Activity manage = MyArea.open(ManageShippingAddressActivity.class, new Intent());
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.recyclerView);
        // A first unchanged edit means the checks below run on a list the screen has reloaded.
        saveUnchanged(manage, row(list, "文三路1号"));
        // Checking the second row's box makes it the default and unchecks the first. Rows are
        // looked up by text each time, since a reload can rebuild them.
        row(list, "文二路2号").findViewById(R.id.checkbox).performClick();
        MyArea.settle();
        assertTrue(((CheckBox) row(list, "文二路2号").findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(list, "文三路1号").findViewById(R.id.checkbox)).isChecked());

        // After another reload the second address is deleted, and its text must be gone.
        saveUnchanged(manage, row(list, "文三路1号"));
        row(list, "文二路2号").findViewById(R.id.btn_delete).performClick();
        MyArea.settle();
        assertFalse(MyArea.shown(manage), MyArea.shown(manage).contains("文二路2号"));
    }

    /**
     * Edits the address of the row and saves it; the screen then reloads its list.
     */
    private static void saveUnchanged(Activity manage, View row) throws Exception {
        // The edit screen is saved as it opened. Its result code is passed back through
        // receiveResult with no data, which makes the manage screen reload.
        row.findViewById(R.id.tv_edit).performClick();
        Activity edit = MyArea.next();
        edit.findViewById(R.id.btn_save).performClick();
        MyArea.settle();
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), null);
        MyArea.settle();
    }

    /**
     * Returns the first attached child whose shown text contains the given text. When no row
     * matches, for example after a delete, it fails the test with an AssertionError.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MyArea.shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * An order for gold, as buying it in the wallet makes one.
     */
    private static int goldOrder(int gold) throws Exception {
        // Asks exchangeGold for an order of the given gold and returns its id from the awaited
        // answer. The order stays unpaid until Payments.confirm is called with it.
        ApiAnswer<BaseIntEntity> order = new ApiAnswer<BaseIntEntity>() {};
        new WalletApi<BaseIntEntity>().exchangeGold(gold, order);
        return order.await().getData();
    }
}
