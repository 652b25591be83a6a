/*
 * Checks the "Me" tab and WebViewActivity. The main test signs up a user, opens the tab and taps
 * each entry through open(), which clicks, drains the main looper and returns the next started
 * intent, or null when only a dialog appeared. Web entries go through page(), which also checks
 * the url and title extras. The bank-card entry depends on loan status: an unauthorized user gets
 * a certification prompt, and after approval and an AuthorizeEvent the entry opens the card list.
 * Two smaller tests cover a web page opened without a title and the answer to an SSL certificate
 * error.
 */
package com.bellevel.tu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.activity.DaftarKartuBankActivity;
import com.bellevel.tu.activity.InformasiPribadiActivity;
import com.bellevel.tu.activity.MainActivity;
import com.bellevel.tu.activity.PengaturanActivity;
import com.bellevel.tu.activity.PusatKeamananActivity;
import com.bellevel.tu.activity.StartCertificationActivity;
import com.bellevel.tu.activity.TagihanSayaActivity;
import com.bellevel.tu.activity.TransactionRecordActivity;
import com.bellevel.tu.activity.WebViewActivity;
import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.subscribe.RxBus;
import com.bellevel.tu.subscribe.event.AuthorizeEvent;
import java.time.Duration;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.StandInServer;

/** J6: the "Me" tab shows the user's phone and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class IndividualTest {
    /**
     * Both fields are set by the first test and read by open() and page(); the other tests never
     * touch them.
     */
    private MainActivity main;
    private View me;

    @Test
    public void meTabShowsPhoneAndOpensEachEntry() {
        StandInServer server = StandIn.connect();
        StandIn.grantPermissions();
        String mobile = "81" + (100_000_000 + new Random().nextInt(900_000_000));
        StandIn.signUp(mobile, "rahasia1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits for UserCache to report STATUS_UNAUTHORIZED, so the bank-card checks below start
        // from a known status.
        StandIn.waitUntil("loan status", () -> AppConst.STATUS_UNAUTHORIZED.equals(UserCache.getLoanStatus()));

        // The third tab's radio button brings up Individual, and me is taken from whichever
        // fragment is an Individual.
        main.findViewById(R.id.main_tab3_rb).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Individual) me = f.getView();
        }
        assertTrue(me.isShown());
        assertEquals(mobile, ((TextView) me.findViewById(R.id.tvPhone)).getText().toString());

        assertEquals(InformasiPribadiActivity.class.getName(), open(R.id.llMyInfo).getComponent().getClassName());
        assertEquals(TagihanSayaActivity.class.getName(), open(R.id.oivMyBill).getComponent().getClassName());
        assertEquals(TransactionRecordActivity.class.getName(), open(R.id.oivLoanRecords).getComponent().getClassName());
        assertEquals(PusatKeamananActivity.class.getName(), open(R.id.oivSecurityCenter).getComponent().getClassName());
        assertEquals(PengaturanActivity.class.getName(), open(R.id.iv_setting).getComponent().getClassName());
        page(R.id.oivAboutUs, "#/about", "Tentang kami");
        page(R.id.help_center, "#/guide", "Pusat bantuan");
        Intent contact = page(R.id.contact_us, "#/contact", "Hubungi kami");
        // Builds the contact page from the intent its entry started, then checks that the toolbar
        // title and the loaded URL match that intent's extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, contact).setup().get();
        assertEquals("Hubungi kami", ((TextView) web.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(contact.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // an unauthorized user is asked to certify first
        assertNull(open(R.id.oivBankCard));
        // open() returned null because the tap showed this prompt instead of starting an activity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // a second tap before the first prompt is answered: each prompt closes on its own buttons
        assertNull(open(R.id.oivBankCard));
        // A second tap has stacked a second prompt on top. Pressing "no" on the newest and "yes"
        // on the first checks that each prompt's buttons act on that prompt alone, and "yes" must
        // start certification with PRODUCT_PRE_CEN.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        prompt.findViewById(R.id.yes).performClick();
        assertFalse(prompt.isShowing());
        Intent certify = shadowOf(main).getNextStartedActivity();
        assertEquals(StartCertificationActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals(AppConst.PRODUCT_PRE_CEN, certify.getStringExtra("accessEntrance"));

        server.approve(mobile);
        RxBus.getInstance().post(22, new AuthorizeEvent("success"));
        // Waits for the status to become apply_credited before tapping again, this time expecting
        // the card list.
        StandIn.waitUntil("credited", () -> "apply_credited".equals(UserCache.getLoanStatus()));
        assertEquals(DaftarKartuBankActivity.class.getName(), open(R.id.oivBankCard).getComponent().getClassName());
    }

    @Test
    public void webPageWithoutTitleStaysOpen() {
        StandIn.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", AppConst.WEB_URL + "#/guide");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Without a title extra, the activity must not finish and must still load the url.
        assertFalse(web.isFinishing());
        assertEquals(AppConst.WEB_URL + "#/guide", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void continueOnCertificateErrorDoesNotLoadThePage() {
        StandIn.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", AppConst.WEB_URL + "#/guide").putExtra("title", "Pusat bantuan");
        WebView view = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webview);
        boolean[] proceeded = {false};
        // A handler subclass records whether proceed is called; the SslError passed in is null.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        // Pressing the dialog's positive button and draining the looper must still leave proceed
        // uncalled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
    }

    private Intent open(int id) {
        me.findViewById(id).performClick();
        // Idling runs posted work, so any started intent is recorded before it is read.
        // getNextStartedActivity returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent page(int id, String path, String title) {
        Intent i = open(id);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(AppConst.WEB_URL + path, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
        return i;
    }
}
