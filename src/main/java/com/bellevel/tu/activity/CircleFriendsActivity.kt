/*
 * Collects two emergency contacts and a backup number on a form, checks them, and sends them as
 * step 5 of an application before opening CreditBindingActivity. A number is filled by picking a
 * phone contact: a button click stores which row it is for in mRequestCode, then a permission
 * chain runs, and onActivityResult sends the picked contact to loadContactInfo for that row. The
 * chain first asks for READ_PHONE_STATE through PermissionGen, and falls back to MPermissionUtils
 * with request code 5 if that is refused. Relationship fields are set from bottom-sheet dialogs
 * with four fixed choices each. The class also holds several helpers that each read the display
 * width or height in pixels.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BaseDao
import com.bellevel.tu.model.QueryCstInfoDao
import com.bellevel.tu.util.EmojiUtil
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ScreenUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.util.UserExtraInfoUtil

import kotlinx.android.synthetic.main.activity_circle_friends.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 联系人
 */
class CircleFriendsActivity : BaseToolbarActivity() {
    /**
     * Prefill source read from the "data" extra in initView; null when the extra is missing, in
     * which case setViewData leaves every field empty.
     */
    internal var data: QueryCstInfoDao.DataBean?=null
    /**
     * Holds the most recently built relationship picker for row 1, so its item and cancel handlers
     * can dismiss it; each showRelations1Dialog call replaces it.
     */
    private var relations1Dialog: Dialog? = null
    /**
     * Same role as relations1Dialog, for the row 2 picker.
     */
    private var relations2Dialog: Dialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_circle_friends
    }

    /**
     * Returns the display width in pixels. On API 17 and up getRealMetrics counts the whole
     * display, system bars included; below that getMetrics gives only the area the app may use.
     * The context is cast to Activity, so passing any other kind of Context throws.
     */
    fun erwewef(context: Context): Int {
        var widthPixels = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            widthPixels = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            widthPixels = metrics.widthPixels
        }
        return widthPixels
    }

    /**
     * Display width in pixels, with the same API 17 split and the same Activity-only context as
     * erwewef.
     */
    fun ioiku(context: Context): Int {
        var displayWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            displayWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            displayWidth = metrics.widthPixels
        }
        return displayWidth
    }

    /**
     * Returns the display height in pixels, taken from getRealMetrics on API 17 and up and from
     * getMetrics below that; the context must be an Activity.
     */
    fun dfe(context: Context): Int {
        var windowHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            windowHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            windowHeight = metrics.heightPixels
        }
        return windowHeight
    }

    /**
     * Display height in pixels, computed the same way as dfe, with the same Activity-only context.
     */
    fun eqq(context: Context): Int {
        var heightPixels = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            heightPixels = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            heightPixels = metrics.heightPixels
        }
        return heightPixels
    }

    /**
     * Display height in pixels, using getRealMetrics from API 17 and getMetrics earlier;
     * non-Activity contexts fail at the cast.
     */
    fun er3w(context: Context): Int {
        var absoluteHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            absoluteHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            absoluteHeight = metrics.heightPixels
        }
        return absoluteHeight
    }

    /**
     * Display height in pixels, using the same version split as dfe.
     */
    fun ggrt(context: Context): Int {
        var displayHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            displayHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            displayHeight = metrics.heightPixels
        }
        return displayHeight
    }

    /**
     * Display width in pixels; real metrics from API 17, app-area metrics before it; requires an
     * Activity context.
     */
    fun kioi(context: Context): Int {
        var absoluteWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            absoluteWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            absoluteWidth = metrics.widthPixels
        }
        return absoluteWidth
    }

    /**
     * Display width in pixels, computed the same way as erwewef.
     */
    fun q22qe(context: Context): Int {
        var screenPixelWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            screenPixelWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            screenPixelWidth = metrics.widthPixels
        }
        return screenPixelWidth
    }

    /**
     * Display width in pixels, using getRealMetrics from API 17 and getMetrics below it.
     */
    fun reewrwer33(context: Context): Int {
        var metricsWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            metricsWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            metricsWidth = metrics.widthPixels
        }
        return metricsWidth
    }

    /**
     * Display width in pixels, with the same API 17 split; the context must be an Activity.
     */
    fun rttrgd(context: Context): Int {
        var realWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            realWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            realWidth = metrics.widthPixels
        }
        return realWidth
    }

    /**
     * Display width in pixels, computed the same way as erwewef.
     */
    fun sdfdsfdsfeee(context: Context): Int {
        var physicalWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            physicalWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            physicalWidth = metrics.widthPixels
        }
        return physicalWidth
    }

    /**
     * Screen height in pixels. On a device whose system bars take up space, the API 17+ branch
     * returns a larger value than getMetrics would, because real metrics include those bars.
     */
    fun getScreenHeight(context: Context): Int {
        var screenHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            screenHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            screenHeight = metrics.heightPixels
        }
        return screenHeight
    }

    /**
     * Display height in pixels, computed the same way as getScreenHeight.
     */
    fun jhjh(context: Context): Int {
        var fullHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            fullHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            fullHeight = metrics.heightPixels
        }
        return fullHeight
    }

    /**
     * Display height in pixels, using the same version split and Activity cast as getScreenHeight.
     */
    fun khuswwa(context: Context): Int {
        var deviceHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            deviceHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            deviceHeight = metrics.heightPixels
        }
        return deviceHeight
    }

    /**
     * Screen width in pixels; on API 17+ it includes system decoration, below that only the usable
     * area. The context must be an Activity.
     */
    fun getScreenWidth(context: Context): Int {
        var widthPixels = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            widthPixels = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            widthPixels = metrics.widthPixels
        }
        return widthPixels
    }

    /**
     * Display height in pixels, computed the same way as getScreenHeight.
     */
    fun oiol(context: Context): Int {
        var realDisplayHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            realDisplayHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            realDisplayHeight = metrics.heightPixels
        }
        return realDisplayHeight
    }

    /**
     * Display height in pixels, using getRealMetrics from API 17 and getMetrics earlier.
     */
    fun qqsadsacc(context: Context): Int {
        var physicalHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            physicalHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            physicalHeight = metrics.heightPixels
        }
        return physicalHeight
    }

    /**
     * Display height in pixels, with the same API 17 split and Activity-only context.
     */
    fun qweqweqweqw(context: Context): Int {
        var screenPixelHeight = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            screenPixelHeight = metrics.heightPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            screenPixelHeight = metrics.heightPixels
        }
        return screenPixelHeight
    }

    /**
     * Display width in pixels, computed the same way as getScreenWidth.
     */
    fun wereffhhj(context: Context): Int {
        var displayWidth = 0
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
            displayWidth = metrics.widthPixels
        } else {
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            displayWidth = metrics.widthPixels
        }
        return displayWidth
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.kontak))
        // The cast is to a nullable type, so a missing extra yields null instead of throwing; an
        // extra of some other type would still fail the cast.
        data = intent.getSerializableExtra("data") as QueryCstInfoDao.DataBean?
    }

    override fun initListener() {
        super.initListener()
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the raw text of all seven fields; every validation happens inside
                // submitCustInformation, so nothing is trimmed here.
                submitCustInformation(
                    alternate_number.text.toString(),
                    name_1.text.toString(),
                    relations_1.text.toString(),
                    number_1.text.toString(),
                    name_2.text.toString(),
                    relations_2.text.toString(),
                    number_2.text.toString()
                )
            }

        })
        relations_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showRelations1Dialog()
            }

        })
        relations_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showRelations2Dialog()
            }

        })
        // Both pick buttons share mListener, which tells the rows apart by view id.
        number_1_btn.setOnClickListener(mListener)
        number_2_btn.setOnClickListener(mListener)
    }

    /**
     * Starts the contact pick for one row. It first records the target row in mRequestCode (8 for
     * row 1, 9 for row 2), because the later permission callbacks and onActivityResult read that
     * field to know which fields to fill.
     */
    internal var mListener:View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicks on the number_1 and number_2 fields map to the same codes as their buttons.
            // Any other id leaves mRequestCode as it was, so the pick would go to the last row
            // chosen, or to row 1 by default.
            when (v!!.id) {
                R.id.number_1_btn,
                R.id.number_1 -> {
                    mRequestCode = 8
                }
                R.id.number_2_btn,
                R.id.number_2 -> {
                    mRequestCode = 9
                }
            }
            // The outcome arrives through onRequestPermissionsResult, which forwards it to
            // PermissionGen; PermissionGen then calls MSuccess or MFail, whose annotations carry
            // the same code 109.
            PermissionGen.with(this@CircleFriendsActivity).addRequestCode(109)
                .permissions("android.permission.READ_PHONE_STATE").request()

        }
    }
    override fun initData() {
        super.initData()
        // Logs that this step was opened, before the form is filled.
        FirebaseLogUtils.getInstance().logApply6()
        // Uses the data field set in initView; a null value leaves the form empty.
        setViewData(data)
        UserExtraInfoUtil(baseContext)
    }

    /**
     * Copies up to two saved relatives into the name, relationship and number fields. Element 0
     * fills row 1 and element 1 fills row 2.
     */
    fun setViewData(bean: QueryCstInfoDao.DataBean?) {
        bean ?: return
        val cstRelativesInfoDto = bean.cstRelativesInfoDto
        if (cstRelativesInfoDto != null) {
            // Element 1 is read whenever the collection is non-null, so the collection is expected
            // to hold at least two entries; null entries are skipped one by one.
            if (cstRelativesInfoDto[0] != null) {
                name_1.setText(cstRelativesInfoDto[0].relaName)
                relations_1.text = cstRelativesInfoDto[0].relationship
                number_1.setText(cstRelativesInfoDto[0].contactNumber)
            }
            if (cstRelativesInfoDto[1] != null) {
                name_2.setText(cstRelativesInfoDto[1].relaName)
                relations_2.text = cstRelativesInfoDto[1].relationship
                number_2.setText(cstRelativesInfoDto[1].contactNumber)
            }
        }
    }

    /**
     * Second path to the contact picker, reached from MFail. If the permissions are already
     * granted it opens the picker straight away. Otherwise it either asks again or first shows an
     * explanation, both with request code 5, which onRequestPermissionsResult handles.
     */
    fun checkContactPermission() {
        MPermissionUtils.verifyPermissions(this,
            MPermissionUtils.PHONE_PERMISSIONS, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onNeverAskAgain(vararg permission: String) {
                    MPermissionUtils.requestPermissions(this@CircleFriendsActivity,
                        MPermissionUtils.PHONE_PERMISSIONS,
                        5)
                }

                override fun onAllGranted() {
                    val intent: Intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    startActivityForResult(intent, mRequestCode)
                }

                // The explanation text is shown to the user before the request with code 5 is
                // made.
                override fun onShowRationale(vararg permission: String) {
                    showExplainDialog(this@CircleFriendsActivity,
                        "Perlu mendapatkan izin buku alamat Anda",
                        MPermissionUtils.PHONE_PERMISSIONS,
                        5)
                }
            })
    }

    /**
     * Handles code 5 itself and then passes every code, including 5, on to PermissionGen so the
     * annotated code-109 handlers get called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode){
            // request code of the contact permission request made in checkContactPermission
            5 ->{
                // After the user answers, a grant opens the picker for the row in mRequestCode.
                // Any refusal, whether permanent or not, sends the user to the app settings dialog
                // instead of asking again.
                MPermissionUtils.checkPermissions(this, MPermissionUtils.PHONE_PERMISSIONS,
                    object : MPermissionUtils.PermissionCheckCallBack{
                    override fun onAllGranted() {
                        val intent: Intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResult(intent, mRequestCode)
                    }

                    override fun onNeverAskAgain(vararg permission: String) {
                        showToAppSettingDialog(this@CircleFriendsActivity)
                    }

                    override fun onShowRationale(vararg permission: String) {
                        showToAppSettingDialog(this@CircleFriendsActivity)
                    }
                })
            }
        }
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Called by PermissionGen when the READ_PHONE_STATE request with code 109 is granted; opens
     * the system contact picker, using the row code as the request code.
     */
    @PermissionSuccess(requestCode = 109)
    fun MSuccess(){
        val intent: Intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, mRequestCode)
    }

    /**
     * On refusal of code 109 the flow falls through to checkContactPermission, which checks
     * MPermissionUtils.PHONE_PERMISSIONS on its own.
     */
    @PermissionFail(requestCode = 109)
    private fun MFail(){
        checkContactPermission()
    }


    /**
     * Shared between mListener, the permission callbacks and onActivityResult: 8 means row 1 and 9
     * means row 2. It starts at 8, so a pick started without a matched id fills row 1.
     */
    var mRequestCode: Int = 8
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code chosen in mListener decides which row gets the contact. A cancelled
        // pick or a null result Intent changes nothing.
        when (requestCode) {
            8 -> {
                data ?: return
                if (resultCode == Activity.RESULT_OK) {
                    loadContactInfo(data ,name_1, number_1)
                }
            }
            9 -> {
                data ?: return
                if (resultCode == Activity.RESULT_OK) {
                    loadContactInfo(data ,name_2, number_2)
                }
            }
        }

    }



    /**
     * Reads the picked contact's display name, then looks up its phone rows by contact id. If the
     * contact has numbers (HAS_PHONE_NUMBER is "1"), the loop keeps the last row the provider
     * returns. For example, a contact with rows 0811 and 0812 in that order fills 0812. Nothing
     * happens when the Intent has no URI or the first query returns no row.
     */
    fun loadContactInfo(data: Intent?, nameView: TextView?, numberView: TextView?) {
        data ?: return
        var name = ""
        var usernumber = ""

        if (data.data != null){
            val uri: Uri = data.data!!

            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
              name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
              val hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
              val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                if (hasPhoneNumber.equals("1", true)) {
                    val cursor2: Cursor? = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null)
                    if (cursor2 != null) {
                        while (cursor2.moveToNext()) {
                            val number: String = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            usernumber = number
                        }
                        cursor2.close()
                    }
                }

                cursor.close()

                // The name is written only when the name field is blank after trimming whitespace
                // and control characters, so a name the user typed is kept.
                if (nameView!!.text.toString().trim { it <= ' ' }.isEmpty()){
                    nameView.text = name
                }

                // The number field is always overwritten; for a contact with no phone number it
                // becomes empty.
                numberView!!.text = usernumber
            }
        }
    }


    /**
     * Validates the form in a fixed order and stops at the first failure with a toast. The checks
     * are: names, relationships and numbers must be non-empty for row 1 and then row 2; the two
     * numbers must differ; each number must be 8 to 16 characters long. After that it strips emoji
     * from the names and numbers, posts them with the backup number, and routes on the response
     * code.
     */
    fun submitCustInformation(
        alternateNumber: String,
        sName1: String,
        sRelations1: String,
        sNumber1: String,
        sName2: String,
        sRelations2: String,
        sNumber2: String
    ) {
        if (sName1.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_nama_kontak)
            )
            return
        }
        if (sRelations1.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_hubungan_kontak)
            )
            return
        }
        if (sNumber1.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_telepon_kontak)
            )
            return
        }
        if (sName2.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_nama_kontak)
            )
            return
        }
        if (sRelations2.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_hubungan_kontak)
            )
            return
        }
        if (sNumber2.isEmpty()) {
            ToastUtils.showErrorToast(
                this,
                getString(R.string.Tulis_telepon_kontak)

            )
            return
        }

        // The two numbers are compared exactly as typed, so "0811 111" and "0811111" count as
        // different.
        if (sNumber1==sNumber2){
            ToastUtils.showErrorToast(
                this,
                getString(R.string.contact_error)
            )
            return
        }

        // The length limit is inclusive: a 7-character number fails here, and both 8 and 16
        // characters pass the next check as well.
        if (sNumber1.length <8){
            UIUtils.showErrorToast(
                UIUtils.getString(R.string.correct_mobile_number))
            return

        }

        if (sNumber1.length >16){
            UIUtils.showErrorToast(
                UIUtils.getString(R.string.correct_mobile_number))
            return

        }

        if (sNumber2.length <8){
            UIUtils.showErrorToast(
                UIUtils.getString(R.string.correct_mobile_number))
            return

        }

        if (sNumber2.length >16){
            UIUtils.showErrorToast(
                UIUtils.getString(R.string.correct_mobile_number))
            return

        }

        if (sNumber1 == sNumber2) {
            return
        }


        // Emoji are removed only from names and numbers; the relationship values and the backup
        // number are sent unchanged.
        var filterName1: String = EmojiUtil.filterEmoji(sName1)
        var filterNumber1: String = EmojiUtil.filterEmoji(sNumber1)
        var filterName2: String = EmojiUtil.filterEmoji(sName2)
        var filterNumber2: String = EmojiUtil.filterEmoji(sNumber2)

        // The cached token authenticates the submission; the waiting dialog stays up until the
        // response handler hides it.
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // The relationship values are the localized display strings from the picker dialogs, sent
        // as typed into the fields.
        val params = HashMap<String, Any?>()
        params.put("step", 5)
        params.put("backupMobile", alternateNumber)
        params.put("firstRelaName", filterName1)
        params.put("firstRelationType", sRelations1)
        params.put("firstRelphone", filterNumber1)
        params.put("otherRelaName", filterName2)
        params.put("otherRelationType", sRelations2)
        params.put("otherRelphone", filterNumber2)

        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the views and dialogs can be touched safely in the handlers.
        ApiRetrofit.getInstance().submitSimple(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<BaseDao> {
                val code: Int = it.code
                hideWaitingDialog()
                // CODE_1010 moves on to card binding and records step 5 in UserCache. CODE_1011
                // calls LoginOut. Any other code shows the server message and logs a failure.
                if (code == AppConst.CODE_1010) {
                    jumpToActivity(CreditBindingActivity::class.java)

                    UserCache.setAuthenticationStep(5)
                    FirebaseLogUtils.getInstance().logApply6Success()
                } else {
                    if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(it.msg)
                        FirebaseLogUtils.getInstance().logApply6Fail()

                    }

                }}, Action1<Throwable> {
                // Network and parsing errors skip the code checks and go to mError.
                mError(it)})

    }

    /**
     * Builds a new bottom sheet each time with four family relationships; choosing one writes it
     * to relations_1 and closes the sheet. The new dialog replaces the one held in
     * relations1Dialog.
     */
    fun showRelations1Dialog() {

        relations1Dialog = Dialog(this@CircleFriendsActivity, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this@CircleFriendsActivity).inflate(R.layout.bottom_dialog_layout, null)
        val lv = contentView.findViewById<View>(R.id.lv) as ListView
        val txt_cancel = contentView.findViewById<View>(R.id.txt_cancel) as TextView
        val nameList = ArrayList<String>()
        nameList.add(getString(R.string.FATHER))
        nameList.add(getString(R.string.mother))
        nameList.add(getString(R.string.spuse))
        nameList.add(getString(R.string.child))


        val listViewAdapter = ListViewAdapter(this, nameList)

        lv.adapter = listViewAdapter

        lv.setOnItemClickListener { _, _, position, _ ->

            relations_1.text = nameList[position]


            if (relations1Dialog != null && relations1Dialog!!.isShowing) {
                relations1Dialog!!.dismiss()
            }

        }

        txt_cancel.setOnClickListener {
            if (relations1Dialog != null && relations1Dialog!!.isShowing) {
                relations1Dialog!!.dismiss()
            }
        }


        // Layout params are read only after setContentView, because a view inflated with a null
        // root has none until it is attached. The sheet ends up as wide as the screen minus 16dp,
        // with an 8dp gap under it.
        relations1Dialog!!.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = layoutParams
        relations1Dialog!!.setCanceledOnTouchOutside(true)
        relations1Dialog!!.window!!.setGravity(Gravity.BOTTOM)
        relations1Dialog!!.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        relations1Dialog!!.show()


    }

    /**
     * Same as showRelations1Dialog, but the four non-family relationship choices write to
     * relations_2 and the dialog is kept in relations2Dialog.
     */
    fun showRelations2Dialog() {

        relations2Dialog = Dialog(this@CircleFriendsActivity, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this@CircleFriendsActivity).inflate(R.layout.bottom_dialog_layout, null)
        val lv = contentView.findViewById<View>(R.id.lv) as ListView
        val txt_cancel = contentView.findViewById<View>(R.id.txt_cancel) as TextView
        val nameList = ArrayList<String>()
        nameList.add(getString(R.string.colleague))
        nameList.add(getString(R.string.friend))
        nameList.add(getString(R.string.Classmate))
        nameList.add(getString(R.string.relatives))


        val listViewAdapter = ListViewAdapter(this, nameList)

        lv.adapter = listViewAdapter

        lv.setOnItemClickListener { _, _, position, _ ->

            relations_2.text = nameList[position]


            if (relations2Dialog != null && relations2Dialog!!.isShowing) {
                relations2Dialog!!.dismiss()
            }

        }

        txt_cancel.setOnClickListener {
            if (relations2Dialog != null && relations2Dialog!!.isShowing) {
                relations2Dialog!!.dismiss()
            }
        }


        // As in the row 1 picker, setContentView must come before the layout params are read. The
        // width is the screen width minus 16dp, for example 1080 − 48 = 1032 pixels at 3x density.
        relations2Dialog!!.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = layoutParams
        relations2Dialog!!.setCanceledOnTouchOutside(true)
        relations2Dialog!!.window!!.setGravity(Gravity.BOTTOM)
        relations2Dialog!!.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        relations2Dialog!!.show()


    }

}
