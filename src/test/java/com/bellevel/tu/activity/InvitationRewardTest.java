/*
 * Runs the invitation reward journey against the server returned by StandIn.connect(). The test
 * signs up a random mobile, approves it and seeds two bonuses before any screen opens, so the
 * overview's first load already includes both amounts. From the overview it follows get_prize to
 * the invitation screen to check the code and the clipboard text. It then follows reward_record to
 * the records list and reads its first row.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.UserCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.StandInServer;

/** J19: the reward overview, reached from the "Me" tab, shows the server's bonus figures, the invite code is copied, the records list. */
@RunWith(RobolectricTestRunner.class)
public class InvitationRewardTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // A fresh connection for each test, held so the test can approve the user and seed bonuses
        // on it.
        server = StandIn.connect();
    }

    @Test
    public void rewardScreenShowsServerFiguresCopiesCodeAndListsRecords() {
        // Math.random() * 899999999 truncates to 0..899999998, so the suffix is
        // 100000000..999999998: always nine digits after "81".
        String mobile = "81" + (100000000 + (int) (Math.random() * 899999999));
        StandIn.signUp(mobile, "rahasia1");
        server.approve(mobile);
        server.seedBonus(mobile, 120000);
        server.seedBonus(mobile, 30000);

        InvitationRewardActivity reward = StandIn.rewardOverview();
        // Waits until the seeded 120000 + 30000 = 150000 is shown as "Rp150.000"; the assertions
        // below only hold once this load has finished.
        StandIn.waitUntil("bonus figures", () -> text(reward, R.id.reward_money).equals("Rp150.000"));
        assertEquals("Rp150.000", text(reward, R.id.amount_obtained));
        assertEquals("Rp-", text(reward, R.id.cash_withdrawal));
        // The expected text is the share_count string followed directly by "2", with nothing
        // between them.
        assertEquals(reward.getString(R.string.share_count) + 2, text(reward, R.id.share_count));

        reward.findViewById(R.id.get_prize).performClick();
        DapatkanHadiahActivity invite = StandIn.open(reward, DapatkanHadiahActivity.class);
        // The expected code is built from the cached user id, so it follows whichever user signUp
        // left in UserCache.
        String code = "INV" + UserCache.getId();
        StandIn.waitUntil("invitation code", () -> text(invite, R.id.invitation_code).equals(code));
        invite.findViewById(R.id.copy_code).performClick();
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = cm.getText().toString();
        // The copied text must hold both the code and an "id=" parameter naming the app's package;
        // on failure the message shows the whole text.
        assertTrue(shared, shared.contains(code) && shared.contains("id=" + invite.getPackageName()));

        reward.findViewById(R.id.reward_record).performClick();
        CatatanHadiahActivity records = StandIn.open(reward, CatatanHadiahActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        StandIn.waitUntil("reward records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Row 0 carries the 120000 bonus, the first one seeded.
        assertEquals("Belum ditarik", ((TextView) row.itemView.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Rp120.000", ((TextView) row.itemView.findViewById(R.id.tv_money)).getText().toString());
    }
}
