/*
 * Tests certification step 1 from its form to the server for a user signed up before each test, on
 * a screen opened with the "PRE_CEN" entrance. fillForm fills every field the way a user does,
 * through sheets, the date dialog and the address picker screen, whose answer is handed back by
 * hand. prompt taps next only as a user could and returns the toast. One test follows a full
 * submission to the photo step and reads back what the server stored; the other breaks one rule at
 * a time and checks that no step was saved.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.model.QueryCstInfoDao;
import com.bellevel.tu.widget.SelectAddressActivity;
import com.bellevel.tu.widget.dateview.DatePickerView;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.StandInServer;

/** J7: certification step 1 (basic information) from its screen to the server. */
@RunWith(RobolectricTestRunner.class)
public class CertificationStep1Test {
    private StandInServer server;
    private StartCertificationActivity activity;

    @Before
    public void setUp() {
        server = StandIn.connect();
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        activity = Robolectric.buildActivity(StartCertificationActivity.class,
                new Intent().putExtra("accessEntrance", "PRE_CEN")).setup().get();
        // The server reports "temp_apply" only once the screen's start call has been handled, so
        // the form is filled after that call, not during it.
        StandIn.waitUntil("application start", () -> "temp_apply".equals(loanStatus()));
    }

    private String loanStatus() {
        // An empty map is sent; toBlocking().first() waits for the single answer.
        return ApiRetrofit.getInstance().queryLoanAmount(UserCache.getToken(), new java.util.HashMap<>())
                .toBlocking().first().getData().getLoanStatus();
    }

    private void text(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Opens the field's sheet and clicks a row in its list; the row index is also passed as the
     * item id.
     */
    private void sheet(int viewId, int row) {
        activity.findViewById(viewId).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, row, row);
    }

    /** Fills every field as a user does: sheets, date picker and the address picker screen. */
    private void fillForm() {
        text(R.id.name, "Siti Rahayu");
        text(R.id.ktp_num, "3171234567890001");
        activity.findViewById(R.id.rb_female).performClick();
        activity.findViewById(R.id.birth_ll).performClick();
        ((DatePickerView) ShadowDialog.getLatestDialog().findViewById(R.id.view_date_picker)).updateDate(1990, 4, 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_confirm).performClick();
        sheet(R.id.loanuse_ll, 2);
        sheet(R.id.et_education, 3);
        sheet(R.id.al_marriage, 1);
        activity.findViewById(R.id.al_address_area).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, request).setup().get();
        // One tap per level of the address picker, in order; the expected names appear in the
        // first test.
        for (int row : new int[] {1, 0, 2}) {
            picker.pickerList.performItemClick(null, row, row);
        }
        picker.findViewById(R.id.pickerConfirm).performClick();
        // The picker's answer is passed by hand to the request the form started.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        text(R.id.et_detailed_address, "Jl. Merdeka 17");
        text(R.id.et_email, "siti@example.com");
        activity.findViewById(R.id.cb_service_agreement).performClick();
    }

    /** Taps next (as a user can: enabled and shown) and returns the prompt the app shows. */
    private String prompt() {
        // Reset first, so a toast left from an earlier tap cannot be returned.
        ShadowToast.reset();
        // checkedPerformClick fails unless the button is enabled and shown, so a prompt only
        // counts when a user could have tapped.
        shadowOf((View) activity.findViewById(R.id.btnNext)).checkedPerformClick();
        StandIn.waitUntil("prompt", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void basicInfoReachesServerAndOpensPhotoStep() {
        fillForm();
        shadowOf((View) activity.findViewById(R.id.btnNext)).checkedPerformClick();

        Intent next = StandIn.next(activity);
        assertEquals(KtpPictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12-05-1990", next.getStringExtra("birthday"));
        // The form sent to the server is versioned with templateId "1".
        assertEquals("1", server.lastRequest("postVersioned").get("templateId"));
        assertEquals(1, UserCache.getAuthenticationStep());
        QueryCstInfoDao.DataBean held = ApiRetrofit.getInstance().loadCstInfo(UserCache.getToken()).toBlocking().first().getData();
        QueryCstInfoDao.DataBean.CstBasicInfoDtoBean basic = held.getCstBasicInfoDto();
        // The fields are joined into one string so a failure shows them all at once; "f" is the
        // sex sent for the female button.
        assertEquals("Siti Rahayu/3171234567890001/f/12-05-1990/siti@example.com/" + activity.getString(R.string.married),
                basic.getCustName() + "/" + basic.getIdNo() + "/" + basic.getCustSex() + "/" + basic.getBirthday() + "/"
                        + basic.getCustEmail() + "/" + basic.getMarriageSts());
        QueryCstInfoDao.DataBean.CstPermanentAddressInfoDtoBean address = held.getCstPermanentAddressInfoDto().get(0);
        assertEquals("Jawa Barat/Kota Bandung/Lengkong/Jl. Merdeka 17", address.getProviceName() + "/" + address.getCityName()
                + "/" + address.getAreaName() + "/" + address.getAddressDetail());
        assertEquals(activity.getString(R.string.SMA), held.getCstEducationInfoDto().get(0).getHighestDegree());
    }

    @Test
    public void formRulesShowPromptsAndHoldNoStep() {
        // With nothing filled in, the name is the first thing asked for.
        assertEquals("Silahkan masukan nama lengkap sesuai dengan KTP", prompt());
        fillForm();
        // A name of only a space turns next off, so it is checked through isEnabled instead of a
        // prompt.
        text(R.id.name, " ");
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
        text(R.id.name, "Siti Rahayu");
        // Fifteen digits, one short of the sixteen used elsewhere.
        text(R.id.ktp_num, "317123456789000");
        assertEquals(activity.getString(R.string.ktp_isempty), prompt());
        text(R.id.ktp_num, "3171234567890001");
        ((TextView) activity.findViewById(R.id.et_birth)).setText("12-05-2010");
        assertEquals(activity.getString(R.string.birthday_error), prompt());
        ((TextView) activity.findViewById(R.id.et_birth)).setText("12-05-1990");
        // The address has no dot after the @, which the email rule refuses.
        text(R.id.et_email, "siti@example");
        assertEquals(activity.getString(R.string.email_error), prompt());

        assertNull(shadowOf(activity).getNextStartedActivity());
        // No basic information reached the server after any refused tap.
        assertNull(ApiRetrofit.getInstance().loadCstInfo(UserCache.getToken()).toBlocking().first().getData().getCstBasicInfoDto());
    }
}
