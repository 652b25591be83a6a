/*
 * Covers certification step 5 on CircleFriendsActivity: an alternate number and two emergency
 * contacts, the first picked from the address book. A nested ContentProvider, registered under the
 * contacts authority in setUp, answers the activity's contact and phone queries. The first test
 * picks contact 7 through an ACTION_PICK result, types the second contact, submits, and reads the
 * saved relatives back from loadCstInfo. The second test shows that duplicate or too-short numbers
 * raise a toast and start no activity.
 */
package com.bellevel.tu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellevel.tu.R;
import com.bellevel.tu.StandIn;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.model.QueryCstInfoDao;
import java.util.List;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: certification step 5 (alternate number, two emergency contacts, one from the address book). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The address book: contact 7 "Budi Santoso" with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Any URI under the phone content URI gets a cursor with only the NUMBER column; every
         * other URI gets the single contact row.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The selection must equal the string "<CONTACT_ID> = 7" exactly, with no
                // selection args, or the phone cursor comes back empty and no number is filled in.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(sel)) {
                    c.addRow(new Object[]{"081298765432"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // HAS_PHONE_NUMBER is "1", so the activity goes on to query the phone table for
            // contact 7.
            c.addRow(new Object[]{"7", "Budi Santoso", "1"});
            return c;
        }
        /**
         * Read-only: type lookups and writes do nothing and report null or zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private CircleFriendsActivity activity;

    @Before
    public void setUp() {
        StandIn.signUp("81" + (100000000 + new Random().nextInt(900000000)), "secret12");
        // Granted before setup so the activity is created with READ_PHONE_STATE already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Registers the provider under ContactsContract.AUTHORITY, so resolver queries for
        // contacts and phones reach it instead of the device's address book.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(CircleFriendsActivity.class).setup().get();
    }

    /**
     * Opens the relation picker for one contact, then clicks row `row` of the list in the newest
     * dialog, passing the row as both position and id.
     */
    private void relation(int viewId, int row) {
        activity.findViewById(viewId).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, row, row);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsStepWithPickedContactReachesServer() {
        ((EditText) activity.findViewById(R.id.alternate_number)).setText("081311112222");
        // Row 1 of the relation list saves as R.string.mother, as the check on held.get(0) shows;
        // row 0 saves as R.string.colleague.
        relation(R.id.relations_1, 1);
        activity.findViewById(R.id.number_1_btn).performClick();
        // Tapping the number button for contact 1 starts an ACTION_PICK intent, which is captured
        // here and answered by hand.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result URI is the contacts content URI with "7" appended, which leads the activity
        // to query id 7 in the provider above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Budi Santoso", text(R.id.name_1));
        assertEquals("081298765432", text(R.id.number_1));

        ((EditText) activity.findViewById(R.id.name_2)).setText("Sari Dewi");
        relation(R.id.relations_2, 0);
        ((EditText) activity.findViewById(R.id.number_2)).setText("081355556666");
        activity.findViewById(R.id.btnNext).performClick();

        // A valid submit opens CreditBindingActivity and moves the cached authentication step to
        // 5.
        assertEquals(CreditBindingActivity.class.getName(), StandIn.next(activity).getComponent().getClassName());
        assertEquals(5, UserCache.getAuthenticationStep());
        List<QueryCstInfoDao.DataBean.CstRelativesInfoDtoBean> held =
                ApiRetrofit.getInstance().loadCstInfo(UserCache.getToken()).toBlocking().first().getData().getCstRelativesInfoDto();
        // Each relative is flattened to "name relationship number", so the test fails on a wrong
        // name, a wrong relation string or a wrong number.
        assertEquals("Budi Santoso " + activity.getString(R.string.mother) + " 081298765432",
                held.get(0).getRelaName() + " " + held.get(0).getRelationship() + " " + held.get(0).getContactNumber());
        assertEquals("Sari Dewi " + activity.getString(R.string.colleague) + " 081355556666",
                held.get(1).getRelaName() + " " + held.get(1).getRelationship() + " " + held.get(1).getContactNumber());
    }

    @Test
    public void sameOrMalformedNumbersAreRefusedBeforeSending() {
        ((EditText) activity.findViewById(R.id.name_1)).setText("Budi");
        relation(R.id.relations_1, 0);
        ((EditText) activity.findViewById(R.id.number_1)).setText("081298765432");
        ((EditText) activity.findViewById(R.id.name_2)).setText("Sari");
        relation(R.id.relations_2, 1);
        ((EditText) activity.findViewById(R.id.number_2)).setText("081298765432");
        // Both contacts carry 081298765432, so the first click is refused with contact_error.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.contact_error), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.number_2)).setText("0812345");
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(activity.getString(R.string.correct_mobile_number), ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
