/*
 * Checks that the bill screens show the amounts the server holds for one borrower, created before
 * each test with a single loan. The total and document count on my bill lead to the bill list, and
 * its first row opens the details with each fee. row forces a measure and layout at 1080x1920 so
 * the RecyclerView has view holders to find. The last test binds one loan-list holder twice to see
 * that a second bind resets the repay prompt.
 */
package com.bellevel.tu.activity;

import static com.bellevel.tu.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.adapter.DaftarIousAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15: my bill, the bill list and a bill's details show what the server holds for the loan. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    // the stand-in lends the whole limit of 1 000 000 for 7 days: interest 7 000, fees 10/5/2 %
    static final String DUE = "Rp1.007.000";

    @Before
    public void setUp() {
        StandIn.connect();
        // The upper bound 899_999_999 keeps the number between 100000000 and 999999998, always
        // nine digits after "81".
        StandIn.borrower("81" + (100_000_000 + new Random().nextInt(899_999_999)), "123456", 7);
    }

    static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Without this measure and layout the list has no holders attached, and the lookup below
        // finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myBillListAndDetailsShowTheServersAmounts() {
        TagihanSayaActivity bill = Robolectric.buildActivity(TagihanSayaActivity.class).setup().get();
        // The total matches only after the answer arrives, so this wait also waits for the load.
        StandIn.waitUntil("my bill", () -> text(bill, R.id.total_bill).equals(DUE));
        // The count must end in " 1", one bill for the one loan the borrower holds.
        assertTrue(text(bill, R.id.total_documents).endsWith(" 1"));
        assertTrue(bill.findViewById(R.id.btnRepayment).isEnabled());

        bill.findViewById(R.id.bill_list).performClick();
        RekorBebanActivity list = StandIn.open(bill, RekorBebanActivity.class);
        StandIn.waitUntil("bill list", () -> text(list, R.id.payment_num).endsWith(DUE));
        row(list, 0).performClick();

        DetailPenagihanActivity detail = StandIn.open(list, DetailPenagihanActivity.class);
        assertEquals(DUE, text(detail, R.id.total_bill));
        assertEquals("Rp1.000.000", text(detail, R.id.principal));
        assertEquals("Rp7.000", text(detail, R.id.interest));
        // Worked numbers from the class comment: 10 % of 1 000 000 is 100 000, 5 % is 50 000 and 2
        // % is 20 000, while DUE is principal plus interest only, 1 000 000 + 7 000.
        assertEquals("Rp100.000", text(detail, R.id.platform_service_fee));
        assertEquals("Rp50.000", text(detail, R.id.risk_approval_fee));
        assertEquals("Rp20.000", text(detail, R.id.transfer_service_fee));
        StandIn.waitUntil("extension allowed", () -> detail.findViewById(R.id.bt_delay).isEnabled());
    }

    @Test
    public void loanListRowRecycledFromAnOverdueOrderHasNoRepayPrompt() {
        DaftarPinjamanActivity loans = Robolectric.buildActivity(DaftarPinjamanActivity.class).setup().get();
        SwipeMenuRecyclerView list = loans.findViewById(R.id.recycler_view);
        // The original adapter is set only once the loan list has loaded.
        StandIn.waitUntil("loan list", () -> list.getOriginAdapter() != null);
        // Called only for its layout pass, so that the holder at position 0 exists; the view it
        // returns is not used.
        row(loans, 0);
        DaftarIousAdapter adapter = (DaftarIousAdapter) list.getOriginAdapter();
        DaftarIousAdapter.IousListViewHolder holder = (DaftarIousAdapter.IousListViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, holder.repayView.getVisibility());
        // the holder last showed an overdue ("02") order and is bound again to this one
        String status = adapter.items.get(0).getLoanStatus();
        // The item's status is switched only for one bind and restored right after, so the second
        // bind sees the loaded data on a holder that was last drawn in the other state.
        adapter.items.get(0).setLoanStatus("02");
        adapter.onBindViewHolder(holder, 0);
        adapter.items.get(0).setLoanStatus(status);
        adapter.onBindViewHolder(holder, 0);
        // If binding kept the visibility from the first bind, the prompt would still show here.
        assertEquals(View.GONE, holder.repayView.getVisibility());
    }
}
