/*
 * Runs a screen where an applicant links third-party accounts, photographs credit card, payroll,
 * NPWP and BPJS documents, and then submits everything in one request. Tapping an account row runs
 * an OctopusManager task; a successful task is reported to the server with submitForm, and only
 * when the server confirms does the row turn green and its channel name get added to mDataList and
 * persisted through UserCache. Tapping a document row records photoType, asks for camera and
 * storage permissions, and opens a capture screen whose result fills the path fields in
 * onActivityResult. The continue button runs a permission chain on GET_PACKAGE_SIZE that ends in
 * submitDocuments and then submitCustInformation. submitCustInformation refuses to send fewer than
 * two authorized channels.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import cn.lorreren.octopus.aspirit.bean.OctopusParam
import cn.lorreren.octopus.aspirit.main.OctopusManager
import cn.lorreren.octopus.aspirit.main.OctopusTaskCallBack

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.UIUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_credit_binding.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 信息补充
 */
class CreditBindingActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int = R.layout.activity_credit_binding
    /**
     * Per-channel flags are set to true by markAuthorized or by initAuthorizeStatus(dataList) and
     * are never reset to false. submitCustInformation reads facebook and linkedin to choose which
     * "missing" message to show.
     */
    private var grab: Boolean = false
    private var linkedin: Boolean = false
    private var tokopedia: Boolean = false
    private var lazada: Boolean = false
    private var instagram: Boolean = false
    private var facebook: Boolean = false
    private var gojek: Boolean = false
    private var operator: Boolean = false

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.otorisasi_informasi))

    }

    /**
     * These are true while the matching item list is hidden, and each toggle method flips its
     * flag. Starting at true assumes the lists begin hidden in the layout; if the layout shows
     * one, the first tap only sets it to GONE.
     */
    private var eCommerceHidden = true
    private var socialHidden = true
    private var bankHidden = true


    /**
     * photoType holds one of the REQUEST_*_PHOTO codes, chosen by the last document row tapped.
     * MCameraSuccess reads it after the permission grant. Its starting value 0 matches no branch,
     * so nothing opens until a row sets it.
     */
    private var photoType: Int = 0
    private var creditCardPath = ""
    /**
     * Each of these values serves both as a photoType marker and as the startActivityForResult
     * request code, so onActivityResult can tell the four capture screens apart. They must stay
     * distinct from each other.
     */
    val REQUEST_PAYROLL_PHOTO = 16
    val REQUEST_NPWP_PHOTO = 17
    val REQUEST_BPJS_PHOTO = 18
    val REQUEST_CREDIT_PHOTO = 19
    /**
     * The path, name and number fields stay empty strings until their capture screen returns
     * RESULT_OK. submitDocuments sends them as they are, so a document that was never captured
     * goes up as an empty value.
     */
    private var npwpImagePath = ""
    private var npwpName = ""
    private var npwpAccount = ""
    private var bpjsImagePath = ""
    private var bpjsName = ""
    private var bpjsAccount = ""
    private var salaryImagePath = ""
    /**
     * submitDocuments fills this shared map with the captured document fields and then passes it
     * to submitCustInformation. Each call overwrites the same keys.
     */
    internal var map: MutableMap<String, String> = HashMap()
    /**
     * Holds the channel names already authorized. It is replaced by the cached list in
     * initAuthorizeStatus(), grows in showAuthorizedStatus, and is counted and comma-joined at
     * submit time.
     */
    internal var mDataList = mutableListOf<String>()
    /**
     * Each branch acts only on RESULT_OK; a cancelled capture leaves the row enabled and its
     * earlier values untouched. On success the row is disabled, so that document cannot be
     * captured again on this screen. RESULT_OK is expected to carry an intent with an "imagePath"
     * extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_CREDIT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                creditCardPath = intent!!.getStringExtra("imagePath")
                al_credit_card.isEnabled = false
                iv_credit_card_status.setImageResource(R.drawable.tu_authorized_success)
                credit_card_status.text = "Resmi"
                credit_card_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
        } else if (requestCode == REQUEST_PAYROLL_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                salaryImagePath = intent!!.getStringExtra("imagePath")
                al_payroll.isEnabled = false
                iv_payroll_status.setImageResource(R.drawable.tu_authorized_success)
                payroll_status.text = "Resmi"
                payroll_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
        } else if (requestCode == REQUEST_NPWP_PHOTO) {
            // The NPWP and BPJS screens also return the typed name and number as "etName" and
            // "etNumber", which are kept for submitCustInformation.
            if (resultCode == Activity.RESULT_OK) {
                FirebaseLogUtils.getInstance().logApply7NpwpSuccess()
                npwpImagePath = intent!!.getStringExtra("imagePath")
                npwpName = intent.getStringExtra("etName")
                npwpAccount = intent.getStringExtra("etNumber")
                al_npwp.isEnabled = false
                iv_npwp_status.setImageResource(R.drawable.tu_authorized_success)
                npwp_status.text = "Resmi"
                npwp_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
        } else if (requestCode == REQUEST_BPJS_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                FirebaseLogUtils.getInstance().logApply7BpjsSuccess()
                bpjsImagePath = intent!!.getStringExtra("imagePath")
                bpjsName = intent.getStringExtra("etName")
                bpjsAccount = intent.getStringExtra("etNumber")
                al_bpjs.isEnabled = false
                iv_bpjs_status.setImageResource(R.drawable.tu_authorized_success)
                bpjs_status.text = "Resmi"
                bpjs_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Request code 6 is raised by checkPackageSizePermission and is handled by hand here rather than
     * through annotated callbacks. If the permission is granted, the documents are submitted.
     * Otherwise the user is pointed to the app settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // PermissionGen has to see every result first so that its annotated @PermissionSuccess and
        // @PermissionFail methods for codes 103 and 112 fire. Code 6 is not registered with it, so
        // it is handled below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        if (requestCode == 6) {
            MPermissionUtils.checkPermissions(this, MPermissionUtils.packageSizePermissions, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onAllGranted() {
                    submitDocuments()
                }

                override fun onShowRationale(vararg permission: String) {
                    showToAppSettingDialog(this@CreditBindingActivity)
                }

                override fun onNeverAskAgain(vararg permission: String) {
                    showToAppSettingDialog(this@CreditBindingActivity)
                }
            })
        }

    }

    /**
     * Reached when GET_PACKAGE_SIZE is granted after the continue button asks for it under code
     * 103.
     */
    @PermissionSuccess(requestCode = 103)
    fun MSuccess() {
        submitDocuments()
    }

    /**
     * A denial of code 103 goes to checkPackageSizePermission. That path still submits if the
     * permission turns out to be granted, and otherwise explains or re-requests it under code 6.
     */
    @PermissionFail(requestCode = 103)
    private fun MFail() {
        checkPackageSizePermission()
    }

    /**
     * Reached after camera and storage are granted under code 112. The screen to open is chosen by
     * photoType, which photoClickListener set just before making the request.
     */
    @PermissionSuccess(requestCode = 112)
    fun MCameraSuccess() {
        // The photoType value is reused as the request code, so the result arrives in the matching
        // onActivityResult branch. KartuResmiActivity serves both NPWP and BPJS and is told which
        // one through the "type" extra.
        when (photoType) {
            REQUEST_PAYROLL_PHOTO -> startActivityForResult(Intent(this, DaftarGajiActivity::class.java), REQUEST_PAYROLL_PHOTO)
            REQUEST_BPJS_PHOTO -> {
                val intent = Intent(this@CreditBindingActivity, KartuResmiActivity::class.java)
                intent.putExtra("type", "BPJS")
                startActivityForResult(intent, REQUEST_BPJS_PHOTO)
            }
            REQUEST_NPWP_PHOTO -> {
                val intent = Intent(this@CreditBindingActivity, KartuResmiActivity::class.java)
                intent.putExtra("type", "NPWP")
                startActivityForResult(intent, REQUEST_NPWP_PHOTO)
            }
            REQUEST_CREDIT_PHOTO -> startActivityForResult(Intent(this, KartukreditActivity::class.java), REQUEST_CREDIT_PHOTO)
        }
    }

    /**
     * A camera or storage denial is explained with the app settings dialog rather than opening the
     * capture screen.
     */
    @PermissionFail(requestCode = 112)
    private fun MCameraFail() {
        showToAppSettingDialog(this@CreditBindingActivity)
    }

    /**
     * Restores the authorized rows from the cache before logging the screen-view event.
     */
    override fun initData() {
        super.initData()
        initAuthorizeStatus()
        FirebaseLogUtils.getInstance().logApply7()
    }

    /**
     * Repaints rows for channels that were authorized in an earlier session. This overload only
     * updates views; it does not set the boolean flags, which initAuthorizeStatus(dataList) sets
     * at submit time.
     */
    fun initAuthorizeStatus() {
        // mDataList is replaced by the cached list before the empty check, so an empty cache still
        // leaves mDataList as that empty list.
        mDataList = UserCache.getAuthorizeList(String::class.java)
        if (mDataList.size == 0) {
            return
        }
        // Names outside the eight known channels match no branch and are skipped. Each match shows
        // the success icon and text and disables the row so it cannot be started again.
        for (i in 0 until mDataList.size) {
            when (mDataList[i]) {
                "LAZADA" -> {
                    iv_lazada_status.setImageResource(R.drawable.tu_authorized_success)
                    al_lazada.isEnabled = false
                    lazada_status.text = "Resmi"
                    lazada_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "INSTAGRAM" -> {
                    iv_instagram_status.setImageResource(R.drawable.tu_authorized_success)
                    al_instagram.isEnabled = false
                    instagram_status.text = "Resmi"
                    instagram_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "TOKOPEDIA" -> {
                    iv_tokopedia_status.setImageResource(R.drawable.tu_authorized_success)
                    al_tokopedia.isEnabled = false
                    tokopedia_status.text = "Resmi"
                    tokopedia_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "GRAB" -> {
                    iv_grab_status.setImageResource(R.drawable.tu_authorized_success)
                    al_grab.isEnabled = false
                    grab_status.text = "Resmi"
                    grab_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "GOJEK" -> {
                    iv_gojek_status.setImageResource(R.drawable.tu_authorized_success)
                    al_gojek.isEnabled = false
                    gojek_status.text = "Resmi"
                    gojek_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "OPERATOR" -> {
                    iv_operator_status.setImageResource(R.drawable.tu_authorized_success)
                    al_operator.isEnabled = false
                    operator_status.text = "Resmi"
                    operator_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "FACEBOOK" -> {
                    iv_facebook_status.setImageResource(R.drawable.tu_authorized_success)
                    al_facebook.isEnabled = false
                    facebook_status.text = "Resmi"
                    facebook_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
                "LINKEDIN" -> {
                    iv_e_linkedin_status.setImageResource(R.drawable.tu_authorized_success)
                    al_e_linkedin.isEnabled = false
                    linkedin_status.text = "Resmi"
                    linkedin_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                }
            }
        }
    }

    /**
     * Every account row starts an Octopus task with its own channel code and the upper-case type
     * name. The same name is then used by showAuthorizedStatus, markAuthorized, reportAuthResult
     * and the cached list.
     */
    override fun initListener() {
        super.initListener()
        al_operator.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "102001", "OPERATOR")
        }
        al_e_linkedin.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "903004", "LINKEDIN")
        }

        al_instagram.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "103002", "INSTAGRAM")
        }
        al_facebook.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "103001", "FACEBOOK")
        }
        al_gojek.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "104001", "GOJEK")
        }
        al_tokopedia.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "101002", "TOKOPEDIA")
        }
        al_lazada.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "101001", "LAZADA")
        }
        al_grab.setOnClickListener {
            startOctopusAuth(this, "000000000000000000", "104002", "GRAB")
        }
        // Submission starts with a permission request under code 103. The result goes to MSuccess,
        // which submits, or to MFail, which falls back to checkPackageSizePermission.
        btnContinue.setOnClickListener {
            PermissionGen.with(this@CreditBindingActivity)
                    .addRequestCode(103)
                    .permissions(android.Manifest.permission.GET_PACKAGE_SIZE)
                    .request()
        }
        // Both the header and the item of each section go to mListener, so tapping either one
        // toggles the same list.
        social_open.setOnClickListener(mListener)
        social_item.setOnClickListener(mListener)
        e_commerce_open.setOnClickListener(mListener)
        e_commerce_open_item.setOnClickListener(mListener)
        bank_open.setOnClickListener(mListener)
        bank_item.setOnClickListener(mListener)
        al_credit_card.setOnClickListener(photoClickListener)
        al_payroll.setOnClickListener(photoClickListener)
        al_npwp.setOnClickListener(photoClickListener)
        al_bpjs.setOnClickListener(photoClickListener)

    }

    /**
     * Dispatches on view id. The header and the item of a section both toggle that section's list.
     */
    internal var mListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.bank_open, R.id.bank_item -> toggleBankList()
                R.id.e_commerce_open, R.id.e_commerce_open_item -> toggleECommerceList()
                R.id.social_open, R.id.social_item -> toggleSocialList()
            }
        }
    }

    /**
     * The photoType assignment must happen before the permission request, because MCameraSuccess
     * runs later and reads it. An id not listed here leaves the previous photoType in place.
     */
    private var photoClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.al_credit_card -> photoType = REQUEST_CREDIT_PHOTO
                R.id.al_payroll -> photoType = REQUEST_PAYROLL_PHOTO
                R.id.al_npwp -> photoType = REQUEST_NPWP_PHOTO
                R.id.al_bpjs -> photoType = REQUEST_BPJS_PHOTO
            }
            PermissionGen.with(this@CreditBindingActivity)
                    .addRequestCode(112)
                    .permissions(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA)
                    .request()


        }
    }

    /**
     * Called only after the server has confirmed a channel. It appends the name to mDataList,
     * paints the row as authorized, and then saves the whole list, so the state survives to the
     * next initAuthorizeStatus(). The save runs even for an unknown type, in which case the list
     * is saved unchanged.
     */
    fun showAuthorizedStatus(type: String?) {
        when (type) {
            "LAZADA" -> {
                mDataList.add("LAZADA")
                iv_lazada_status.setImageResource(R.drawable.tu_authorized_success)
                al_lazada.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7LazadaSuccess()
                lazada_status.text = "Resmi"
                lazada_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "INSTAGRAM" -> {
                mDataList.add("INSTAGRAM")
                iv_instagram_status.setImageResource(R.drawable.tu_authorized_success)
                al_instagram.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7InstagramSuccess()
                instagram_status.text = "Resmi"
                instagram_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "TOKOPEDIA" -> {
                mDataList.add("TOKOPEDIA")
                iv_tokopedia_status.setImageResource(R.drawable.tu_authorized_success)
                al_tokopedia.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7TokopediaSuccess()
                tokopedia_status.text = "Resmi"
                tokopedia_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "GRAB" -> {
                mDataList.add("GRAB")
                iv_grab_status.setImageResource(R.drawable.tu_authorized_success)
                al_grab.isEnabled = false
                grab_status.text = "Resmi"
                grab_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                FirebaseLogUtils.getInstance().logApply7GrabSuccess()
            }
            "GOJEK" -> {
                mDataList.add("GOJEK")
                iv_gojek_status.setImageResource(R.drawable.tu_authorized_success)
                al_gojek.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7GoJekSuccess()
                gojek_status.text = "Resmi"
                gojek_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "OPERATOR" -> {
                mDataList.add("OPERATOR")
                iv_operator_status.setImageResource(R.drawable.tu_authorized_success)
                al_operator.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7OperatorSuccess()
                operator_status.text = "Resmi"
                operator_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "FACEBOOK" -> {
                mDataList.add("FACEBOOK")
                iv_facebook_status.setImageResource(R.drawable.tu_authorized_success)
                al_facebook.isEnabled = false
                FirebaseLogUtils.getInstance().logApply7FacebookSuccess()
                facebook_status.text = "Resmi"

                facebook_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
            }
            "LINKEDIN" -> {
                mDataList.add("LINKEDIN")
                iv_e_linkedin_status.setImageResource(R.drawable.tu_authorized_success)
                al_e_linkedin.isEnabled = false
                linkedin_status.text = "Resmi"
                linkedin_status.setTextColor(UIUtils.getColor(R.color.color_08bb08))
                FirebaseLogUtils.getInstance().logApply7LinkedinSuccess()
            }

        }
        UserCache.saveAuthorizeList(mDataList)
    }

    /**
     * Sets the boolean flag for a server-confirmed channel and logs its success event.
     * syncMoheTask calls it right after showAuthorizedStatus.
     */
    fun markAuthorized(type: String?) {
        when (type) {
            "LAZADA" -> {
                lazada = true
                FirebaseLogUtils.getInstance().logApply7LazadaSuccess()
            }
            "INSTAGRAM" -> {
                instagram = true
                FirebaseLogUtils.getInstance().logApply7InstagramSuccess()
            }
            "TOKOPEDIA" -> {
                tokopedia = true
                FirebaseLogUtils.getInstance().logApply7TokopediaSuccess()
            }
            "GRAB" -> {
                grab = true
                FirebaseLogUtils.getInstance().logApply7GrabSuccess()
            }
            "GOJEK" -> {
                gojek = true
                FirebaseLogUtils.getInstance().logApply7GoJekSuccess()
            }
            "OPERATOR" -> {
                operator = true
                FirebaseLogUtils.getInstance().logApply7OperatorSuccess()
            }
            "FACEBOOK" -> {
                facebook = true
                FirebaseLogUtils.getInstance().logApply7FacebookSuccess()
            }
            "LINKEDIN" -> {
                linkedin = true
                FirebaseLogUtils.getInstance().logApply7LinkedinSuccess()
            }

        }
    }

    /**
     * Each start first logs the channel's start event through reportAuthResult(1, ...). It then
     * configures the OctopusManager singleton again before startTask.
     */
    fun startOctopusAuth(activity: Activity, customIdentifyCode: String?, channel_code: String, channelType: String) {
        reportAuthResult(1, channelType)
        OctopusManager.getInstance().init(activity.applicationContext, null, null, AppConst.APP_NAME)
        OctopusManager.getInstance().setNavImage(R.drawable.return_img)
        OctopusManager.getInstance().setPrimaryColor(R.color.color_ff7302)
        OctopusManager.getInstance().setShowWarnDialog(true)
        OctopusManager.getInstance().setStatusBarColor(R.color.color_ff7302)
        val octopusParam = OctopusParam()
        // The user id travels as passback data with the task.
        octopusParam.passbackarams = UserCache.getId()
        octopusParam.identityCode = customIdentifyCode
        // In the callback, result 0 means the SDK task finished and produced taskId, which still
        // has to be confirmed by the server in syncMoheTask. Any other code goes straight to the
        // failure dialog and log.
        OctopusManager.getInstance().startTask(activity, channel_code, octopusParam, object : OctopusTaskCallBack {


            override fun onCallBack(resultCode: Int, taskId: String) {
                if (0 == resultCode) {
                    syncMoheTask(channel_code, taskId, channelType)
                } else {
                    reportAuthResult(2, channelType)
                }

            }

        })
    }

    /**
     * Sends the channel code, task id and type to submitForm with the user token, working on the
     * io scheduler and handling the reply on the main thread.
     */
    fun syncMoheTask(channel_code: String, taskId: String, channelType: String) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = hashMapOf<String, Any>()
        map["channelCode"] = channel_code
        map["taskId"] = taskId
        map["type"] = channelType
        map["appTypeName"] = "YOUR_APP_TYPE_NAME"
        map["bizeCode"] = "YOUR_BIZ_CODE"
        ApiRetrofit.getInstance()
                .submitForm(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseDao ->
                    val code = baseDao.code
                    hideWaitingDialog()
                    // CODE_1010 marks the channel authorized both in the views and cache and in
                    // the flags. CODE_1011 runs LoginOut. Any other code counts as a failed
                    // authorization and shows the failure dialog. Network errors go to mError
                    // instead.
                    if (code == AppConst.CODE_1010) {
                        showAuthorizedStatus(channelType)
                        markAuthorized(channelType)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        reportAuthResult(2, channelType)
                    }
                }) { throwable -> mError(throwable) }
    }

    /**
     * statusCode 1 logs only the start event for the channel. statusCode 2 logs the failure event
     * and shows a dialog titled with the channel name. Any other value does nothing.
     */
    fun reportAuthResult(statusCode: Int, channelType: String?) {
        if (statusCode == 2) {
            var errorTips = ""
            when (channelType) {
                "LAZADA" -> {
                    FirebaseLogUtils.getInstance().logApply7LazadaFail()
                    errorTips = "Lazada Kegagalan otorisasi"
                }
                "INSTAGRAM" -> {
                    FirebaseLogUtils.getInstance().logApply7InstagramFail()
                    errorTips = "Instagram Kegagalan otorisasi"
                }
                "TOKOPEDIA" -> {
                    FirebaseLogUtils.getInstance().logApply7TokopediaFail()
                    errorTips = "Tokopedia Kegagalan otorisasi"
                }
                "GRAB" -> {
                    FirebaseLogUtils.getInstance().logApply7GrabFail()
                    errorTips = "Grab Kegagalan otorisasi"
                }
                "GOJEK" -> {
                    FirebaseLogUtils.getInstance().logApply7GoJekFail()
                    errorTips = "GO-Jek Kegagalan otorisasi"
                }
                "OPERATOR" -> {
                    FirebaseLogUtils.getInstance().logApply7OperatorFail()
                    errorTips = "Operator Kegagalan otorisasi"
                }
                "FACEBOOK" -> {
                    FirebaseLogUtils.getInstance().logApply7FacebookFail()
                    errorTips = "Facebook Kegagalan otorisasi"
                }
                "LINKEDIN" -> {
                    FirebaseLogUtils.getInstance().logApply7LinkedinFail()
                    errorTips = "Linkedin Kegagalan otorisasi"
                }
                else -> errorTips = " Kegagalan otorisasi"
            }
            showConfirmDialog(R.drawable.tu_authorize_fail_tip, errorTips, getString(R.string.authorize_fail_str))
        } else if (statusCode == 1) {
            when (channelType) {
                "LAZADA" -> FirebaseLogUtils.getInstance().logApply7Lazada()
                "INSTAGRAM" -> FirebaseLogUtils.getInstance().logApply7Instagram()
                "TOKOPEDIA" -> FirebaseLogUtils.getInstance().logApply7Tokopedia()
                "GRAB" -> FirebaseLogUtils.getInstance().logApply7Grab()
                "GOJEK" -> FirebaseLogUtils.getInstance().logApply7GoJek()
                "OPERATOR" -> FirebaseLogUtils.getInstance().logApply7Operator()
                "FACEBOOK" -> FirebaseLogUtils.getInstance().logApply7Facebook()
                "LINKEDIN" -> FirebaseLogUtils.getInstance().logApply7Linkedin()

            }
        }
    }

    /**
     * Fallback after code 103 is denied. If the permission is already granted it still submits. If
     * a rationale should be shown, the explain dialog is given code 6. If the user chose never to
     * ask again, the permission is requested directly under code 6, and that result comes back
     * through onRequestPermissionsResult.
     */
    fun checkPackageSizePermission() {
        MPermissionUtils.verifyPermissions(this@CreditBindingActivity, MPermissionUtils.packageSizePermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {
                submitDocuments()
            }

            override fun onShowRationale(vararg permission: String) {
                showExplainDialog(this@CreditBindingActivity, "Perlu mendapatkan izin buku alamat Anda",
                        MPermissionUtils.packageSizePermissions, 6)
            }

            override fun onNeverAskAgain(vararg permission: String) {
                MPermissionUtils.requestPermissions(this@CreditBindingActivity, MPermissionUtils.packageSizePermissions, 6)
            }
        })
    }


    /**
     * One ShowDialog is created on first use and reused for every dialog on this screen. Both
     * buttons have empty handlers, so the dialog only informs the user and leaves the screen
     * unchanged.
     */
    fun showConfirmDialog(image: Int, title: String, content: String) {
        //带图片按钮
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showConfirmDialog3(this@CreditBindingActivity,
                image,
                title,
                content,
                "KONFIRMASI", object : ShowDialog.OnBottomClickListener {

            override fun positive() {
            }

            override fun negtive() {
            }
        })
    }

    /**
     * This sends every document and authorization in one submitBase request. Before that,
     * initAuthorizeStatus(dataList) syncs the boolean flags from the list, so facebook and
     * linkedin reflect cached channels as well.
     */
    fun submitCustInformation(datamap: MutableMap<String, String>, dataList: MutableList<String>) {
        initAuthorizeStatus(dataList)

        // The check counts list entries. For example, ["LAZADA"] has size 1 with facebook and
        // linkedin both false, so the digital-identity message is shown. ["FACEBOOK"] has size 1
        // with facebook true, so the e-commerce message is shown. In both cases nothing is sent.
        if (dataList.size < 2 ) {
            if (!facebook && !linkedin) {
                showConfirmDialog(R.drawable.unauthorized_img, "Identitas Digital,Belum diisi", getString(R.string.unauthorized_str))
            } else {
                showConfirmDialog(R.drawable.unauthorized_img, "E-commerce,Belum diisi", getString(R.string.unauthorized_str))
            }
            return
        }
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val latitude = UserCache.getLatitude()
        val longitude = UserCache.getLongitude()
        if (latitude != "0" && longitude != "0") {
        }
        // authTypes is the comma-joined channel list, for example ["GRAB","FACEBOOK"] becomes
        // "GRAB,FACEBOOK". It cannot be null here because dataList is non-null.
        val authTypes = joinAuthTypes(dataList)
        val token = UserCache.getToken()
        val map = hashMapOf<String, Any>()
        // The request is labelled as step 6, which matches setAuthenticationStep(6) on success.
        map["step"] = 6
        map["authType"] = authTypes!!
        map["channel"] = AppConst.CHANNEL
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["lbsDetailAdd"] = "unkonw"
        // Every document key must be present in datamap. submitDocuments always writes all eight,
        // so this holds on its path, even when a value is an empty string.
        map["creditCardImg"] = datamap["creditCardImg"]!!
        map["npwpImg"] = datamap["npwpImg"]!!
        map["npwpName"] = datamap["npwpName"]!!
        map["npwpAccount"] = datamap["npwpAccount"]!!
        map["bpjsImg"] = datamap["bpjsImg"]!!
        map["bpjsName"] = datamap["bpjsName"]!!
        map["bpjsAccount"] = datamap["bpjsAccount"]!!
        map["salaryImg"] = datamap["salaryImg"]!!
        ApiRetrofit.getInstance()
                .submitBase(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseDao ->
                    val code = baseDao.code
                    hideWaitingDialog()
                    // On CODE_1010 the step is saved and FinalResultsActivity opens with CODE_23,
                    // and this screen finishes so back does not return here. CODE_1011 runs
                    // LoginOut, and any other code shows the server's message and keeps the screen
                    // open.
                    if (code == AppConst.CODE_1010) {
                        UserCache.setAuthenticationStep(6)
                        val intent = Intent(this@CreditBindingActivity, FinalResultsActivity::class.java)
                        intent.putExtra("code", AppConst.CODE_23)
                        startActivity(intent)
                        finish()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(baseDao.msg)

                    }
                }) { throwable -> mError(throwable) }
    }

    /**
     * Only turns flags on, for the eight known names. Flags already true stay true, and unknown
     * names are ignored.
     */
    fun initAuthorizeStatus(dataList: MutableList<String>) {
        if (dataList.isEmpty()) return
        for (i in 0 until dataList.size) {
            when (dataList[i]) {
                "LAZADA" -> lazada = true
                "INSTAGRAM" -> instagram = true
                "TOKOPEDIA" -> tokopedia = true
                "GRAB" -> grab = true
                "GOJEK" -> gojek = true
                "OPERATOR" -> operator = true
                "FACEBOOK" -> facebook = true
                "LINKEDIN" -> linkedin = true

            }
        }
    }

    /**
     * Flips the social list between VISIBLE and GONE and keeps socialHidden in step. The two
     * toggles below do the same for the e-commerce and bank lists.
     */
    fun toggleSocialList() {
        if (socialHidden) {
            social_item_ll.visibility = View.VISIBLE
            socialHidden = false
        } else {
            social_item_ll.visibility = View.GONE
            socialHidden = true
        }
    }

    fun toggleECommerceList() {
        if (eCommerceHidden) {
            e_commerce_item_ll.visibility = View.VISIBLE
            eCommerceHidden = false
        } else {
            e_commerce_item_ll.visibility = View.GONE
            eCommerceHidden = true
        }
    }

    fun toggleBankList() {
        if (bankHidden) {
            bank_item_ll.visibility = View.VISIBLE
            bankHidden = false
        } else {
            bank_item_ll.visibility = View.GONE
            bankHidden = true
        }
    }

    /**
     * Joins the items with a comma only between them. For example, ["A","B","C"] gives "A,B,C", an
     * empty list gives "", and null gives null.
     */
    fun joinAuthTypes(data: List<String>?): String? {
        if (data == null) {
            return null
        }
        val sb = StringBuilder()
        var first = true
        for (datum in data) {
            if (first) {
                first = false
            } else {
                sb.append(",")
            }
            sb.append(datum)
        }
        return sb.toString()
    }

    /**
     * Gathers the captured document fields into the shared map under the keys
     * submitCustInformation reads. It then submits together with mDataList, the current authorized
     * list.
     */
    fun submitDocuments() {
        map["npwpImg"] = npwpImagePath
        map["npwpName"] = npwpName
        map["npwpAccount"] = npwpAccount
        map["bpjsImg"] = bpjsImagePath
        map["bpjsName"] = bpjsName
        map["bpjsAccount"] = bpjsAccount
        map["salaryImg"] = salaryImagePath
        map["salaryImg"] = salaryImagePath
        map["creditCardImg"] = creditCardPath
        submitCustInformation(map, mDataList)
    }

    /**
     * Created lazily by showConfirmDialog and kept for reuse.
     */
    internal var showDialog: ShowDialog? = null

}
