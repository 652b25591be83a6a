/*
 * Tests extending a loan on PerpanjanganActivity, reached from the bill's DetailPenagihanActivity.
 * setUp creates a borrower with pay password 123456 and a 7-day loan; extensionOf14Days opens the
 * extension screen, picks the 14-day term and checks the shown date and amounts. The correct pin
 * reaches EkstensiBerhasilActivity and moves the server's repay date. A wrong pin shows a tip with
 * the server's attempt count and leaves the date alone.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.TipDialog;
import com.bellevel.tu.model.ReimbursementBillDao;
import com.bellevel.tu.widget.MultiLineRadioGroup;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J18: extending a 7-day loan by 14 days with the pay password; a wrong one shows the server's count. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    /**
     * The day-month-year format in which the screens show dates.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Before
    public void setUp() {
        StandIn.connect();
        // nextInt(899_999_999) plus 100_000_000 gives a 9-digit suffix; "123456" is the pay
        // password and 7 the loan length used below.
        StandIn.borrower("81" + (100_000_000 + new Random().nextInt(899_999_999)), "123456", 7);
    }

    private static ReimbursementBillDao.DataBean bill() {
        // Always the first bill of the current user.
        return ApiRetrofit.getInstance().loadReimbursementBill(UserCache.getToken()).toBlocking().first().getData().get(0);
    }

    /** The extension screen, opened from the bill's details, with the 14-day term picked. */
    private PerpanjanganActivity extensionOf14Days() {
        // The bill is passed as the orderData extra, as the bill list would pass it.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), DetailPenagihanActivity.class).putExtra("orderData", bill());
        DetailPenagihanActivity detail = Robolectric.buildActivity(DetailPenagihanActivity.class, details).setup().get();
        // The extend button stays disabled until the details have loaded and allow an extension.
        StandIn.waitUntil("extension allowed", () -> detail.findViewById(R.id.bt_delay).isEnabled());
        detail.findViewById(R.id.bt_delay).performClick();
        PerpanjanganActivity ext = StandIn.open(detail, PerpanjanganActivity.class);
        // Despite its name, in7 is today plus 14 days: the due date of today plus 7 extended by
        // the preselected 7-day term; in21 is the same due date plus 14 days.
        String in7 = LocalDate.now().plusDays(14).format(SHOWN), in21 = LocalDate.now().plusDays(21).format(SHOWN);
        StandIn.waitUntil("7-day terms", () -> text(ext, R.id.repayment_date).equals(in7));
        MultiLineRadioGroup terms = ext.findViewById(R.id.type_radioGroup);
        // Index 1 of the group's buttons is the 14-day term.
        RadioButton days14 = terms.buttons.get(1);
        assertEquals("14" + ext.getString(R.string.hari), days14.getText().toString());
        days14.performClick();
        StandIn.waitUntil("14-day terms", () -> text(ext, R.id.repayment_date).equals(in21));
        // For the 14-day term the screen shows Rp28.000 to return and Rp14.000 interest, in the
        // dot-grouped rupiah format.
        assertEquals("Rp28.000", text(ext, R.id.tv_return));
        assertEquals("Rp14.000", text(ext, R.id.tv_bunga));
        return ext;
    }

    @Test
    public void rightPinMovesTheDueDateAndShowsSuccess() {
        PerpanjanganActivity ext = extensionOf14Days();
        String newDate = text(ext, R.id.repayment_date);
        ext.findViewById(R.id.bt_delay).performClick();
        // StandIn.enterPin answers the pay password prompt opened by bt_delay.
        StandIn.enterPin("123456");
        EkstensiBerhasilActivity done = StandIn.open(ext, EkstensiBerhasilActivity.class);
        assertEquals(newDate, text(done, R.id.repayment_date));
        assertEquals("Rp28.000", text(done, R.id.should_still));
        // The server's repay date is now today plus 21 days and comes back in ISO form, unlike the
        // dd-MM-yyyy on screen.
        assertEquals(LocalDate.now().plusDays(21).toString(), bill().getRecentBill().getRepayDate());

        done.findViewById(R.id.btn_1).performClick();
        // btn_1 on the success screen finishes the extension screen and opens TagihanSayaActivity.
        assertTrue(ext.isFinishing());
        assertEquals(TagihanSayaActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsTheServersAttemptCountAndKeepsTheDate() {
        PerpanjanganActivity ext = extensionOf14Days();
        ext.findViewById(R.id.bt_delay).performClick();
        StandIn.enterPin("654321");
        StandIn.waitUntil("tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        // The tip fills check_pay_pw_tip with "1", the count the server returned for this first
        // wrong attempt.
        assertEquals(ext.getString(R.string.check_pay_pw_tip, "1"), tip.messageTv.getText().toString());
        // The due date stays at today plus 7, as the loan was created.
        assertEquals(LocalDate.now().plusDays(7).toString(), bill().getRecentBill().getRepayDate());
    }
}
