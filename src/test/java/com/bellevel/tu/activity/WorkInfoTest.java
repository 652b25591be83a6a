/*
 * Exercises the work-information step of certification. It fills the form through text fields,
 * picker activities and list dialogs, submits it, and reads back what the server stored. Each test
 * signs up a new user and grants GET_PACKAGE_SIZE before WorkInfoActivity is built; one test
 * revokes the permission to walk the runtime prompt path. Picker screens are built by hand from
 * the intent the activity started, and their result is fed back with receiveResult, because
 * Robolectric does not run a started activity by itself.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.model.QueryCstInfoDao;
import com.bellevel.tu.widget.SelectAddressActivity;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** J10: certification step 4 (work) from its screen to the server. */
@RunWith(RobolectricTestRunner.class)
public class WorkInfoTest {
    private WorkInfoActivity activity;

    @Before
    public void setUp() {
        // A random "81" mobile per test keeps records from earlier runs out of the server
        // read-back.
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        // Granting before the activity is built means the normal tests never meet the permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_PACKAGE_SIZE);
        activity = Robolectric.buildActivity(WorkInfoActivity.class).setup().get();
    }

    /** Opens the picker the view starts, taps the rows in order, and hands its result back. */
    private void pick(int viewId, Class<? extends Activity> screen, int listId, int confirmId, int... rows) {
        // Clicks the rows in the order given. For example, 0, 0, 1 on the address picker yields
        // the province, city and area that the first test reads back as DKI Jakarta/Jakarta
        // Pusat/Menteng.
        activity.findViewById(viewId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Fails early if the view started a different screen than the one expected.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, request).setup().get();
        ListView list = picker.findViewById(listId);
        for (int row : rows) {
            // No row view is passed and the row number doubles as the id, so this works only while
            // the picker's listener reads the position and id.
            list.performItemClick(null, row, row);
        }
        // A confirmId of 0 means no confirm button is clicked and the row taps alone produce the
        // result, as for the industry picker.
        if (confirmId != 0) {
            picker.findViewById(confirmId).performClick();
        }
        // Delivers the picker's result code and intent to the activity, in place of the system
        // returning from the picker.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The tap opens a dialog holding a ListView with id lv, and the row is clicked in the latest
     * dialog, so the dialog must appear on the click itself.
     */
    private void sheet(int viewId, int row) {
        activity.findViewById(viewId).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, row, row);
    }

    private void fillForm() {
        ((EditText) activity.findViewById(R.id.et_company_name)).setText("PT Maju Jaya");
        ((EditText) activity.findViewById(R.id.et_company_phone)).setText("0215551234");
        // Industry row 6 is what the first test reads back as "Keuangan".
        pick(R.id.et_industry, IndustriActivity.class, R.id.lv, 0, 6);
        pick(R.id.et_company_address, SelectAddressActivity.class, R.id.pickerList, R.id.pickerConfirm, 0, 0, 1);
        ((EditText) activity.findViewById(R.id.et_detailed_address)).setText("Jl. Sudirman 1");
        // Position row 2 and salary row 3. The salary row is expected to store the
        // R.string.salary400to500 text.
        sheet(R.id.et_position, 2);
        sheet(R.id.et_salary, 3);
    }

    @Test
    public void workStepReachesServerAndOpensContacts() {
        fillForm();
        activity.findViewById(R.id.btnNext).performClick();

        // Submitting must open CircleFriendsActivity and leave the certification step in UserCache
        // at 4.
        assertEquals(CircleFriendsActivity.class.getName(), StandIn.next(activity).getComponent().getClassName());
        assertEquals(4, UserCache.getAuthenticationStep());
        // Reads the stored company data with a blocking call, so the assertions check the server
        // rather than the screen.
        QueryCstInfoDao.DataBean.CstCompanyInfoDtoBean company =
                ApiRetrofit.getInstance().loadCstInfo(UserCache.getToken()).toBlocking().first().getData().getCstCompanyInfoDto();
        assertEquals("PT Maju Jaya", company.getCompanyName());
        assertEquals("Keuangan", company.getIndustryCotagory());
        assertEquals("DKI Jakarta/Jakarta Pusat/Menteng",
                company.getCompanyProvName() + "/" + company.getCompanyCityName() + "/" + company.getCompanyAreaName());
        assertEquals(activity.getString(R.string.salary400to500), company.getSalary());
    }

    @Test
    public void packageSizeGrantedAtThePromptSendsTheFormOnce() {
        // Revoking the permission first makes btnNext go through the permission request instead of
        // sending straight away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_PACKAGE_SIZE);
        fillForm();
        activity.findViewById(R.id.btnNext).performClick();
        // Discards the prompt's intent, so the next started activity read below is whatever
        // follows the grant.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_PACKAGE_SIZE);
        // Routes Schedulers.io work to a TestScheduler, so the submission runs only at
        // triggerActions. Idling the main looper then delivers its result. The hook is reset in
        // finally so later tests get the real io scheduler.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            // Simulates the user granting at the prompt: request code 103 with result 0, which is
            // PackageManager.PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.GET_PACKAGE_SIZE}, new int[]{0});
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.reset();
        }
        assertEquals(CircleFriendsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No second started activity shows that the grant sent the form once and opened the next
        // screen once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyNameOrShortPhoneShowsPromptAndSendsNothing() {
        ((EditText) activity.findViewById(R.id.et_company_phone)).setText("0215551234");
        // The first click fails on the empty company name. The second click has the seven-digit
        // phone "0215551" and fails on the phone message.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.company_name_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_company_name)).setText("PT Maju Jaya");
        ((EditText) activity.findViewById(R.id.et_company_phone)).setText("0215551");
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.company_phone_cannot_empty), ShadowToast.getTextOfLatestToast());
        // Neither rejected click starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
