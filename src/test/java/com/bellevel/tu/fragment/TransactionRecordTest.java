/*
 * Checks that a repaid loan shows in both tabs of TransactionRecordActivity and in
 * ConsumptionDetailsActivity. setUp gives a new borrower a loan, requests a BNI ATM payment code
 * directly through ApiRetrofit and marks it paid, so every screen opens on a settled loan. row()
 * waits until a RecyclerView holds exactly one item, lays it out at 1080x1920 so position 0 has a
 * view holder, and returns that row's view.
 */
package com.bellevel.tu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.ConsumptionDetailsActivity;
import com.bellevel.tu.activity.TransactionRecordActivity;
import com.bellevel.tu.adapter.DaftarRencanaPelunasanAdapter;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.util.TimeSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.backend.StandInServer;

/** J17: a repaid loan shows in the loan history (with its details) and in the repayment records. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordTest {
    /**
     * This is the amount expected on the details total, the plan row and the repayment row.
     */
    private static final String DUE = "Rp1.007.000";

    @Before
    public void setUp() {
        StandInServer server = StandIn.connect();
        StandIn.borrower("81" + (100_000_000 + new Random().nextInt(899_999_999)), "123456", 7);
        Map<String, Object> channel = new HashMap<>();
        channel.put("bankName", "BNI");
        channel.put("paymentType", "ATM");
        // Feeds the code from the blocking loadPaymentCode response straight into markPaid.
        server.markPaid(ApiRetrofit.getInstance().loadPaymentCode(UserCache.getToken(), channel)
                .toBlocking().first().getData().getPayment_code());
    }

    private static View row(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Exactly one record is required, so an empty list or a second record keeps the wait from
        // being satisfied.
        StandIn.waitUntil("records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Without the measure and layout above, findViewHolderForAdapterPosition would find no
        // holder.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void repaidLoanShowsInHistoryDetailsAndRepayments() {
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        View loan = row(records.getFragments().get(0).getView());
        // The row shows the borrow_time label followed by TimeSet.getToday(), because setUp took
        // the loan today.
        assertEquals(records.getString(R.string.borrow_time) + TimeSet.getToday(), text(loan, R.id.tv_payment_date));
        loan.performClick();

        Intent details = shadowOf(records).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ConsumptionDetailsActivity.class, details).setup().get();
        StandIn.waitUntil("loan details", () -> text(detail.getWindow().getDecorView(), R.id.total_bill).equals(DUE));
        View plan = row(detail.getWindow().getDecorView());
        assertEquals(DUE, text(plan, R.id.repayplan_money));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_status_1).getVisibility());
        // the same row holder rebound to an unpaid installment, as recycling does
        RecyclerView plans = detail.findViewById(R.id.recycler_view);
        DaftarRencanaPelunasanAdapter planAdapter = (DaftarRencanaPelunasanAdapter) plans.getAdapter();
        // Marks the first item "00" and rebinds the same holder, as recycling would. Binding an
        // unpaid item must hide tv_status_1 rather than keep it from the paid bind.
        planAdapter.items.get(0).planStatus = "00";
        planAdapter.onBindViewHolder((DaftarRencanaPelunasanAdapter.RepayPlanListViewHolder) plans.findViewHolderForAdapterPosition(0), 0);
        assertEquals(View.GONE, plan.findViewById(R.id.tv_status_1).getVisibility());

        ((ViewPager) records.findViewById(R.id.vpage)).setCurrentItem(1);
        // Page 1 of the ViewPager holds the repayment records, whose row names the ATM type
        // requested in setUp and shows the selesai status.
        View repaid = row(records.getFragments().get(1).getView());
        assertEquals("ATM Pembayaran kembali:", text(repaid, R.id.tv_payment_way));
        assertEquals(DUE, text(repaid, R.id.tv_payment_num));
        assertEquals(records.getString(R.string.selesai), text(repaid, R.id.tv_payment_statu));
    }
}
