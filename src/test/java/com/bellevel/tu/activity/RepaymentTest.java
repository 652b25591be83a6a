/*
 * Drives the repayment flow under Robolectric against the server returned by StandIn.connect,
 * going from the bill screen to the channel list, then to the payment-code screen, and back to the
 * bill. Each test starts with a newly registered borrower who holds an outstanding loan, so server
 * state and UserCache belong to that test alone. Each later screen is built from the intent the
 * previous screen started, through StandIn.open. Asynchronous loads are awaited with
 * StandIn.waitUntil, which polls a condition. The server field is also read to check the
 * parameters of the last getPaymentCode request.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.activity.BillTest.DUE;
import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.model.BankTuListDao;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.StandInServer;

/** J16: repay through a bank channel's payment code; once the server has it paid, nothing is due. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    private StandInServer server;
    private String mobile;

    @Before
    public void setUp() {
        server = StandIn.connect();
        // The random part runs from 100,000,000 to 999,999,998, so the mobile is "81" plus nine
        // digits, for example "81123456789", and repeated runs do not reuse one account.
        mobile = "81" + (100_000_000 + new Random().nextInt(899_999_999));
        // Registers that mobile with a loan, so the bill screen has something to repay. The
        // amounts below are compared with BillTest.DUE.
        StandIn.borrower(mobile, "123456", 7);
    }

    @Test
    public void payCodeFromChosenChannelThenPaidLeavesNothingDue() {
        TagihanSayaActivity bill = Robolectric.buildActivity(TagihanSayaActivity.class).setup().get();
        // The repay button becoming enabled is the signal that the bill has loaded. Clicking
        // earlier would act on a screen without data.
        StandIn.waitUntil("my bill", () -> bill.findViewById(R.id.btnRepayment).isEnabled());
        bill.findViewById(R.id.btnRepayment).performClick();

        PembayaranKembaliActivity channels = StandIn.open(bill, PembayaranKembaliActivity.class);
        assertEquals(DUE, text(channels, R.id.total_bill));
        ListView list = channels.findViewById(R.id.list_view);
        StandIn.waitUntil("channels", () -> list.getAdapter() != null);
        // A ListView creates no child views until it is measured and laid out. Forcing a 1080x1920
        // layout gives getChildAt real rows that performItemClick can use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Finds BNI's adapter position by name instead of assuming an order. The loop stops at the
        // first item named "BNI".
        int bni = 0;
        while (!((BankTuListDao) list.getAdapter().getItem(bni)).getName().equals("BNI")) {
            bni++;
        }
        // The child index matches the adapter position here only because the freshly laid-out list
        // sits at its top.
        list.performItemClick(list.getChildAt(bni), bni, bni);
        channels.findViewById(R.id.repay).performClick();

        PayCodeActivity payCode = StandIn.open(channels, PayCodeActivity.class);
        assertEquals(DUE, text(payCode, R.id.tv_number));
        assertEquals("BANK BNI", text(payCode, R.id.payment_way_text));
        // The code arrives asynchronously. The pattern accepts "8808" followed by exactly twelve
        // digits, sixteen characters in all.
        StandIn.waitUntil("payment code", () -> text(payCode, R.id.payment_code).matches("8808\\d{12}"));
        String code = text(payCode, R.id.payment_code);
        // Checks what the app sent rather than what it shows: choosing the BNI row must request
        // bankName "BNI" with paymentType "ATM".
        assertEquals("BNI", server.lastRequest("getPaymentCode").get("bankName"));
        assertEquals("ATM", server.lastRequest("getPaymentCode").get("paymentType"));

        // After going back, the bill must show the same active code, and the repay button must be
        // GONE.
        payCode.findViewById(R.id.back_home).performClick();
        TagihanSayaActivity withCode = StandIn.open(payCode, TagihanSayaActivity.class);
        StandIn.waitUntil("active code", () -> text(withCode, R.id.payment_code).equals(code));
        assertEquals(View.GONE, withCode.findViewById(R.id.btnRepayment).getVisibility());

        // The code is marked paid on the server, and then a brand-new bill screen is built. This
        // checks that the empty state comes from the server, not from the screens already open.
        server.markPaid(code);
        TagihanSayaActivity after = Robolectric.buildActivity(TagihanSayaActivity.class).setup().get();
        // A null waitDialog is taken as the end of the bill request. After it, the cached loan
        // amount is 0, the pay-code block is hidden and the total reads "Rp-".
        StandIn.waitUntil("bill after payment", () -> after.waitDialog == null);
        assertEquals(0, UserCache.getLoanAmount());
        assertEquals(View.GONE, after.findViewById(R.id.ll_pay_code).getVisibility());
        assertFalse(after.findViewById(R.id.btnRepayment).isEnabled());
        assertEquals("Rp-", text(after, R.id.total_bill));
    }

    @Test
    public void alfamartIsPreselectedWithItsOwnGuideAndCode() {
        // Opens the channel screen directly with a "data" extra of "1007000", skipping the bill
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PembayaranKembaliActivity.class).putExtra("data", "1007000");
        PembayaranKembaliActivity channels = Robolectric.buildActivity(PembayaranKembaliActivity.class, intent).setup().get();
        // The Alfamart checkbox becoming checked without any tap is what "preselected" means here.
        StandIn.waitUntil("channels", () -> ((CheckBox) channels.findViewById(R.id.cb_alfamart)).isChecked());
        channels.findViewById(R.id.repay).performClick();

        PayCodeActivity payCode = StandIn.open(channels, PayCodeActivity.class);
        assertEquals("OTC Alfamart", text(payCode, R.id.payment_way_text));
        assertTrue(text(payCode, R.id.payment_guidel_text).contains("Alfamart"));
        // The Alfamart code is twelve digits with no fixed prefix, unlike the BNI code. It is
        // requested as bankName "Alfamart" with paymentType "OTC".
        StandIn.waitUntil("payment code", () -> text(payCode, R.id.payment_code).matches("\\d{12}"));
        assertEquals("Alfamart", server.lastRequest("getPaymentCode").get("bankName"));
        assertEquals("OTC", server.lastRequest("getPaymentCode").get("paymentType"));
    }

    @Test
    public void chosenBankStaysChosenWhenItsRowIsRecycled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PembayaranKembaliActivity.class).putExtra("data", "1007000");
        PembayaranKembaliActivity channels = Robolectric.buildActivity(PembayaranKembaliActivity.class, intent).setup().get();
        ListView list = channels.findViewById(R.id.list_view);
        StandIn.waitUntil("channels", () -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Chooses position 0. The next line then binds position 1 into that same child view, the
        // way a ListView reuses a row that has scrolled away.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // scrolled away: the chosen row's view is reused for the next bank
        list.getAdapter().getView(1, list.getChildAt(0), list);
        channels.findViewById(R.id.repay).performClick();

        PayCodeActivity payCode = StandIn.open(channels, PayCodeActivity.class);
        // The test passes only if the choice survives the rebind of its row view, so the pay-code
        // screen must still name the bank at position 0.
        assertEquals("BANK " + ((BankTuListDao) list.getAdapter().getItem(0)).getName(), text(payCode, R.id.payment_way_text));
    }

    @Test
    public void alfamartTappedWhenItIsTheOnlyChannelGivesItsCode() {
        // Limits this mobile's channels to ALFAMART alone, which is the case this test covers.
        server.offerRepayChannels(mobile, "ALFAMART");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PembayaranKembaliActivity.class).putExtra("data", "1007000");
        PembayaranKembaliActivity channels = Robolectric.buildActivity(PembayaranKembaliActivity.class, intent).setup().get();
        // Waits until the Alfamart item is shown. The test then taps the item itself instead of
        // relying on a preselected checkbox.
        StandIn.waitUntil("channels", () -> channels.findViewById(R.id.Alfamart_item).getVisibility() == View.VISIBLE);
        channels.findViewById(R.id.Alfamart_item).performClick();
        channels.findViewById(R.id.repay).performClick();

        PayCodeActivity payCode = StandIn.open(channels, PayCodeActivity.class);
        assertEquals("OTC Alfamart", text(payCode, R.id.payment_way_text));
        StandIn.waitUntil("payment code", () -> text(payCode, R.id.payment_code).matches("\\d{12}"));
        assertEquals("Alfamart", server.lastRequest("getPaymentCode").get("bankName"));
    }
}
