/*
 * Tests the invitation-bonus withdrawal against one StandInServer shared by every test. Each test
 * creates a user, seeds a bonus and opens the reward overview. From there it opens the withdrawal
 * screen, picks a card, enters the PIN and checks both the screens and the requests the server
 * recorded. A refusal is shown by no started screen and by a last "postSubmit" request that
 * belongs to some other user. tapWithdraw repeats its tap because the overview ignores taps until
 * its authentication answer is in.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.TipDialog;
import com.bellevel.tu.util.MD5Util;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J20: an approved user withdraws the invitation bonus to a card with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class BonusWithdrawalTest {
    /**
     * Kept from connect so tests can seed bonuses, approve users, make calls fail and read the
     * last requests.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.connect();
    }

    /** An approved user (PIN 135790, one card) holding {@code bonus}, on the reward overview (from the "Me" tab) once both answers are in. */
    private InvitationRewardActivity rewardScreen(long bonus) {
        // Math.random() is in [0, 1), so the cast gives 0 to 899999998 and the number stays nine
        // digits.
        String mobile = "81" + (100000000 + (int) (Math.random() * 899999999));
        StandIn.borrower(mobile, "135790", 7);
        server.seedBonus(mobile, bonus);
        InvitationRewardActivity reward = StandIn.rewardOverview();
        // The balance reads "Rp0" until the bonus answer arrives.
        StandIn.waitUntil("bonus", () -> !text(reward, R.id.reward_money).equals("Rp0"));
        return reward;
    }

    /** An approved user without a card holding Rp150.000, on the reward overview. */
    private InvitationRewardActivity cardlessRewardScreen() {
        String mobile = "81" + (100000000 + (int) (Math.random() * 899999999));
        // Only signed up, without the borrower steps, so no card is added; approve then lets the
        // user withdraw.
        StandIn.signUp(mobile, "rahasia1");
        server.approve(mobile);
        server.seedBonus(mobile, 150000);
        return StandIn.rewardOverview();
    }

    /** Taps withdraw until the screen acts on it (it ignores taps until the authentication answer is in). */
    private static void tapWithdraw(InvitationRewardActivity reward, BooleanSupplier acted) {
        // Each round taps once and then tests the condition, so a tap made before the answer
        // arrives is simply made again.
        StandIn.waitUntil("withdraw answered", () -> {
            reward.findViewById(R.id.withdraw).performClick();
            return acted.getAsBoolean();
        });
    }

    /** The stand-in serves every test of the JVM, so a withdrawal of another test's user may be the last one. */
    private void assertNoWithdrawalOfThisUser() {
        // null when no test in this JVM has submitted a withdrawal yet.
        Map<String, String> last = server.lastRequest("postSubmit");
        assertTrue(last == null || !UserCache.getId().equals(last.get("userId")));
    }

    private static MenarikActivity openWithdrawal(InvitationRewardActivity reward) {
        // peek leaves the started intent in place, so StandIn.open below still finds it.
        tapWithdraw(reward, () -> shadowOf(reward).peekNextStartedActivity() != null);
        return StandIn.open(reward, MenarikActivity.class);
    }

    @Test
    public void withdrawalWithRightPinLandsOnSuccessAndInRecords() {
        InvitationRewardActivity reward = rewardScreen(150000);
        MenarikActivity withdraw = openWithdrawal(reward);
        assertEquals("Rp150.000", text(withdraw, R.id.tv_money));
        StandIn.waitUntil("card", () -> text(withdraw, R.id.tvBankName).equals("BCA"));

        withdraw.findViewById(R.id.btnNext).performClick();
        StandIn.enterPin("135790");
        MenarikKesuksesanActivity done = StandIn.open(withdraw, MenarikKesuksesanActivity.class);
        // The actual amount is Rp145.000 for the Rp150.000 asked for, so Rp5.000 does not reach
        // the card.
        assertEquals("Rp145.000", text(done, R.id.actual_amount));
        assertEquals("BCA " + done.getString(R.string.nomor_ekor) + "7890", text(done, R.id.withdraw_bank));
        // The server receives the PIN as the MD5 hex of its digits under "payPassward", never as
        // the digits themselves.
        assertEquals(MD5Util.toMd5Hex("135790"), server.lastRequest("postSubmit").get("payPassward"));

        TarikRekamActivity records = Robolectric.buildActivity(TarikRekamActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        StandIn.waitUntil("withdrawal records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A zero spec is UNSPECIFIED in both directions; the layout that follows gives the list
        // its size and creates the row's holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView money = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money);
        assertEquals("Rp150.000", money.getText().toString());

        InvitationRewardActivity after = Robolectric.buildActivity(InvitationRewardActivity.class).setup().get();
        // A new overview is built so it loads again after the withdrawal, rather than showing what
        // the first one loaded.
        StandIn.waitUntil("lowered balance", () -> text(after, R.id.reward_money).equals("Rp-"));
        assertEquals("Rp145.000", text(after, R.id.cash_withdrawal));
    }

    @Test
    public void balanceUnder90000IsRefusedByTheApp() {
        // 89999 is one below the 90000 that the test name says the app refuses.
        InvitationRewardActivity reward = rewardScreen(89999);
        // The condition waits for a showing dialog that has a message view, so an earlier dialog
        // without one is not taken for the tip.
        tapWithdraw(reward, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(reward.getString(R.string.withdraw_tip), ((TextView) tip.findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(reward).getNextStartedActivity());
        assertNoWithdrawalOfThisUser();
    }

    @Test
    public void wrongPinShowsAttemptsAndWithdrawsNothing() {
        InvitationRewardActivity reward = rewardScreen(100000);
        MenarikActivity withdraw = openWithdrawal(reward);
        StandIn.waitUntil("card", () -> text(withdraw, R.id.tvBankName).equals("BCA"));
        withdraw.findViewById(R.id.btnNext).performClick();
        StandIn.enterPin("000000");
        StandIn.waitUntil("tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        // The tip is formatted with "1", the attempt count expected after this single wrong PIN.
        assertEquals(withdraw.getString(R.string.check_pay_pw_tip, "1"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertNoWithdrawalOfThisUser();
    }

    @Test
    public void withdrawalGoesToTheCardPickedFromTheList() {
        InvitationRewardActivity reward = rewardScreen(150000);
        Map<String, Object> card = new HashMap<>();
        card.put("customerName", "Budi");
        card.put("accountNo", "5555666677");
        card.put("bankName", "BNI");
        card.put("cardName", "BNI");
        // A second card is saved through the API before the withdrawal screen loads; the screen
        // still shows the first card, BCA, until another is picked.
        ApiRetrofit.getInstance().saveUserBank(UserCache.getToken(), card).toBlocking().first();
        MenarikActivity withdraw = openWithdrawal(reward);
        StandIn.waitUntil("card", () -> text(withdraw, R.id.tvBankName).equals("BCA"));

        withdraw.findViewById(R.id.ll_bank).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(withdraw).getNextStartedActivityForResult();
        DaftarKartuBankActivity cards = Robolectric.buildActivity(DaftarKartuBankActivity.class, pick.intent).setup().get();
        RecyclerView rows = cards.findViewById(R.id.recycler_view);
        StandIn.waitUntil("both cards", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return rows.getChildCount() == 2;
        });
        // The tap goes to the row's content, not its swipe menu, which picks the card as the
        // answer.
        ViewGroup row = rows.getChildAt(1).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        row.getChildAt(0).performClick();
        // The card list's answer is delivered by hand to the request the withdrawal screen
        // started.
        shadowOf(withdraw).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The screen reloads its cards after the pick, and waitDialog is null again once that
        // answer is in.
        StandIn.waitUntil("cards reloaded", () -> withdraw.waitDialog == null);
        assertEquals("BNI", text(withdraw, R.id.tvBankName));

        withdraw.findViewById(R.id.btnNext).performClick();
        StandIn.enterPin("135790");
        MenarikKesuksesanActivity done = StandIn.open(withdraw, MenarikKesuksesanActivity.class);
        assertEquals("BNI " + done.getString(R.string.nomor_ekor) + "6677", text(done, R.id.withdraw_bank));
        // The bcId of the second entry on the server, the card added above, must be the bankId
        // sent with the withdrawal.
        int bni = ApiRetrofit.getInstance().loadBankList(UserCache.getToken()).toBlocking().first().getData().get(1).bcId;
        assertEquals(String.valueOf(bni), server.lastRequest("postSubmit").get("bankId"));
    }

    @Test
    public void withoutACardTheWithdrawalAsksForOne() {
        InvitationRewardActivity reward = cardlessRewardScreen();
        StandIn.waitUntil("bonus", () -> text(reward, R.id.reward_money).equals("Rp150.000"));
        MenarikActivity withdraw = openWithdrawal(reward);
        StandIn.waitUntil("no card", () -> withdraw.findViewById(R.id.ll_no_bank_card).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withdrawAfterTheBonusFailedToLoadFindsNothingAvailable() {
        // Only the next queryCusBonus answer fails, with this message, and the overview shows it
        // as a toast.
        server.failNext("queryCusBonus", "Sistem sibuk");
        InvitationRewardActivity reward = cardlessRewardScreen();
        StandIn.waitUntil("failed bonus", () -> ShadowToast.showedToast("Sistem sibuk"));
        // With no bonus loaded, a tap reports 0 available instead of opening the withdrawal.
        tapWithdraw(reward, () -> ShadowToast.showedToast("Jumlah yang tersedia adalah 0"));
    }
}
