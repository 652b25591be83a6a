package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.dialog.TipDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J20: an approved user withdraws the invitation bonus to a card with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class BonusWithdrawalTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.connect();
    }

    /** An approved user (PIN 135790, one card) holding {@code bonus}, on the reward overview (from the "Me" tab) once both answers are in. */
    private InvitationRewardActivity rewardScreen(long bonus) {
        String mobile = "81" + (100000000 + (int) (Math.random() * 899999999));
        StandIn.borrower(mobile, "135790", 7);
        server.seedBonus(mobile, bonus);
        ShadowToast.reset();
        InvitationRewardActivity reward = StandIn.rewardOverview();
        StandIn.waitUntil("bonus and authentication", () -> !text(reward, R.id.reward_money).equals("Rp0")
                && ShadowToast.shownToastCount() > 0);
        return reward;
    }

    @Test
    public void withdrawalWithRightPinLandsOnSuccessAndInRecords() {
        InvitationRewardActivity reward = rewardScreen(150000);
        reward.findViewById(R.id.withdraw).performClick();
        MenarikActivity withdraw = StandIn.open(reward, MenarikActivity.class);
        assertEquals("Rp150.000", text(withdraw, R.id.tv_money));
        StandIn.waitUntil("card", () -> text(withdraw, R.id.tvBankName).equals("BCA"));

        withdraw.findViewById(R.id.btnNext).performClick();
        StandIn.enterPin("135790");
        MenarikKesuksesanActivity done = StandIn.open(withdraw, MenarikKesuksesanActivity.class);
        assertEquals("Rp145.000", text(done, R.id.actual_amount));
        assertEquals("BCA " + done.getString(R.string.nomor_ekor) + "7890", text(done, R.id.withdraw_bank));

        TarikRekamActivity records = Robolectric.buildActivity(TarikRekamActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        StandIn.waitUntil("withdrawal records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView money = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money);
        assertEquals("Rp150.000", money.getText().toString());

        InvitationRewardActivity after = Robolectric.buildActivity(InvitationRewardActivity.class).setup().get();
        StandIn.waitUntil("lowered balance", () -> text(after, R.id.reward_money).equals("Rp-"));
        assertEquals("Rp145.000", text(after, R.id.cash_withdrawal));
    }

    @Test
    public void balanceUnder90000IsRefusedByTheApp() {
        InvitationRewardActivity reward = rewardScreen(89999);
        reward.findViewById(R.id.withdraw).performClick();
        StandIn.waitUntil("tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(reward.getString(R.string.withdraw_tip), ((TextView) tip.findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(reward).getNextStartedActivity());
        assertNull(server.lastRequest("postSubmit"));
    }

    @Test
    public void wrongPinShowsAttemptsAndWithdrawsNothing() {
        InvitationRewardActivity reward = rewardScreen(100000);
        reward.findViewById(R.id.withdraw).performClick();
        MenarikActivity withdraw = StandIn.open(reward, MenarikActivity.class);
        StandIn.waitUntil("card", () -> text(withdraw, R.id.tvBankName).equals("BCA"));
        withdraw.findViewById(R.id.btnNext).performClick();
        StandIn.enterPin("000000");
        StandIn.waitUntil("tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals(withdraw.getString(R.string.check_pay_pw_tip, "1"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertNull(server.lastRequest("postSubmit"));
    }
}
