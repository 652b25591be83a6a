/*
 * Collects the applicant's employer, industry, address, salary and position on one screen, then
 * sends them to the server as step 4 of the application. The DataBean read from the intent in
 * initView is used by initData to prefill fields, so initView has to run first for the prefill to
 * happen. Industry and address come back from child activities through onActivityResult; position
 * and salary are picked from bottom-sheet dialogs. Pressing next validates the fields in order and
 * then requests a permission under code 103: a grant runs MSuccess, which copies the fields into
 * map and calls submitCustInformation, while a denial falls back to MPermissionUtils with request
 * code 6.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.QueryCstInfoDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ScreenUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.SelectAddressActivity
import kotlinx.android.synthetic.main.activity_work_info.*
import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WorkInfoActivity : BaseToolbarActivity() {
    /**
     * Set once from the launching intent and passed unchanged to the next screen on success; when
     * it is null, nothing is prefilled.
     */
    internal var data: QueryCstInfoDao.DataBean? = null
    /**
     * These three names are set only from the address picker's result. A user who keeps the
     * address prefilled by setViewData and never reopens the picker submits them as null.
     */
    private var companyProvName: String? = null
    private var companyCityName: String? = null
    private var companyAreaName: String? = null
    /**
     * Holds only the most recent salary dialog; each call to showSalaryPop replaces it.
     */
    private var bottomDialog: Dialog? = null
    /**
     * Request codes used by onActivityResult to tell the address result from the industry result.
     */
    val REQUEST_SELECT_ADDRESS: Int = 1
    val REQUEST_SELECT_INDUSTRY: Int = 2
    /**
     * Reused across submits: every key is overwritten on each successful permission callback, so
     * no stale entries remain.
     */
    internal var map: MutableMap<String, String?> = HashMap()


    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logApply5()
        setViewData(data);

    }

    override fun initListener() {
        super.initListener()
        // The checks run top to bottom, and the first failing one shows its toast and stops the
        // click. The phone needs at least 8 characters, so "1234567" (7 characters) is rejected
        // with the same message as an empty phone.
        btnNext.setOnClickListener {
            if (et_company_name.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_name_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_company_phone.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_phone_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_company_phone.text.toString().length < 8) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_phone_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_industry.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_industry_can_not_empty)
                )
                return@setOnClickListener
            } else if (et_company_address.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_address_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_detailed_address.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.company_detailed_address_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_salary.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.monthly_salary_cannot_empty)
                )
                return@setOnClickListener
            } else if (et_position.text.toString().isEmpty()) {
                ToastUtils.showErrorToast(
                    this,
                    getString(R.string.monthly_salary_cannot_empty)
                )
                return@setOnClickListener
            } else {
                // Reached only when every check passes. The result comes back through the methods
                // annotated with request code 103, not through this listener.
                PermissionGen.with(this@WorkInfoActivity)
                    .addRequestCode(103)
                    .permissions(
                        Manifest.permission.GET_PACKAGE_SIZE
                    )
                    .request()
            }
        }
        // The industry field is filled only from the picker's result, in onActivityResult.
        et_industry.setOnClickListener {
            startActivityForResult(
                Intent(this, IndustriActivity::class.java),
                REQUEST_SELECT_INDUSTRY
            );
        }
        et_company_address.setOnClickListener {
            startActivityForResult(
                Intent(this, SelectAddressActivity::class.java),
                REQUEST_SELECT_ADDRESS
            )
        }
        et_position.setOnClickListener {
            showPositionPop()
        }
        et_salary.setOnClickListener {
            showSalaryPop()
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.karir))
        // Caps the detailed address at 80 characters and also applies the filter returned by
        // setEmojiFilter.
        et_detailed_address.filters = arrayOf(
            InputFilter.LengthFilter(80),
            setEmojiFilter()
        )
        // If the extra "data" is missing, the cast yields null and setViewData returns without
        // changing anything.
        data = intent.getSerializableExtra("data") as QueryCstInfoDao.DataBean?
    }

    override fun getLayoutId(): Int = R.layout.activity_work_info

    /**
     * Called when the code 103 request is denied. In the rationale case it shows an explanation
     * dialog; in the never-ask-again case it requests again under code 6. Because onAllGranted is
     * empty, a later grant does not resubmit, and the user has to press next again.
     */
    fun requestContactsPermission() {
        MPermissionUtils.verifyPermissions(
            this@WorkInfoActivity, MPermissionUtils.packageSizePermissions,
            object : MPermissionUtils.PermissionCheckCallBack {
                override fun onShowRationale(vararg permission: String) {
                    showExplainDialog(
                        this@WorkInfoActivity,
                        "Perlu mendapatkan izin buku alamat Anda",
                        MPermissionUtils.packageSizePermissions,
                        6
                    )
                }

                override fun onNeverAskAgain(vararg permission: String) {
                    MPermissionUtils.requestPermissions(
                        this@WorkInfoActivity, MPermissionUtils.packageSizePermissions,
                        6
                    )
                }

                override fun onAllGranted() {

                }
            })

    }

    /**
     * Any result other than RESULT_OK leaves the fields as they were. With RESULT_OK but a null
     * intent, the safe calls put null into the text and the address names.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getStringExtra("address")
                companyProvName = data?.getStringExtra("mFirstText")
                companyCityName = data?.getStringExtra("mSecondText")
                companyAreaName = data?.getStringExtra("mThirdText")
                et_company_address.text = address
            }
        } else if (requestCode == REQUEST_SELECT_INDUSTRY) {
            if (resultCode == Activity.RESULT_OK) {
                val industry = data?.getStringExtra("industry")
                et_industry.text = industry
            }
        }
        // Called after the local handling, so any result handling in the base class still runs for
        // every request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding to PermissionGen first is what delivers code 103 to MSuccess or MFail. Code
        // 6, issued by requestContactsPermission, is then checked here, and any remaining denial
        // opens the app-settings dialog.
        PermissionGen.onRequestPermissionsResult(
            this@WorkInfoActivity,
            requestCode,
            permissions,
            grantResults
        )
        if (requestCode == 6) {
            MPermissionUtils.checkPermissions(
                this@WorkInfoActivity,
                MPermissionUtils.packageSizePermissions,
                object : MPermissionUtils.PermissionCheckCallBack {
                    override fun onAllGranted() {

                    }

                    override fun onNeverAskAgain(vararg permission: String) {
                        showToAppSettingDialog(this@WorkInfoActivity)
                    }

                    override fun onShowRationale(vararg permission: String) {
                        showToAppSettingDialog(this@WorkInfoActivity)
                    }
                })
        }
    }

    /**
     * Runs only after the code 103 grant, so it reads the fields' current text at that moment. The
     * address names come from the picker fields rather than from the address text.
     */
    @PermissionSuccess(requestCode = 103)
    fun MSuccess() {
        map["companyName"] = et_company_name.text.toString()
        map["industryCotagory"] = et_industry.text.toString()
        map["companyProvName"] = companyProvName
        map["companyCityName"] = companyCityName
        map["companyAreaName"] = companyAreaName
        map["companyAddressDetail"] = et_detailed_address.text.toString()
        map["salary"] = et_salary.text.toString()
        map["contactNumber"] = et_company_phone.text.toString()
        map["jobPosition"] = et_position.text.toString()
        submitCustInformation(map)
    }

    @PermissionFail(requestCode = 103)
    private fun MFail() {
        requestContactsPermission()

    }

    /**
     * Uses only cstCompanyInfoDto: phone and position are never prefilled. The address text is the
     * province, city and area joined with single spaces, while the separate name fields stay
     * unset.
     */
    fun setViewData(data: QueryCstInfoDao.DataBean?) {
        data ?: return
        data.cstCompanyInfoDto?.let {
            et_company_name.setText(it.companyName)
            et_industry.text = it.industryCotagory
            et_company_address.text =
                it.companyProvName + " " + it.companyCityName + " " + it.companyAreaName
            et_detailed_address.setText(it.companyAddressDetail)
            et_salary.text = it.salary
        }
    }

    /**
     * Builds a new dialog on each call, listing five fixed position labels. Picking one writes it
     * into et_position and dismisses the dialog; cancel only dismisses.
     */
    fun showPositionPop() {
        val positionDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val listView = contentView.findViewById<ListView>(R.id.lv)
        val cancelView = contentView.findViewById<TextView>(R.id.txt_cancel)
        val items = ArrayList<String>()
        items.add("Staf Teknis")
        items.add("Staf Administrasi")
        items.add("Manajer")
        items.add("Pegawai Keuangan")
        items.add("Divisi Sumber Daya Manusia")

        listView.adapter = ListViewAdapter(this, items)

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                et_position.text = items[position]
                if (positionDialog.isShowing) {
                    positionDialog.dismiss()
                }

            }
        }
        cancelView.setOnClickListener {
            if (positionDialog.isShowing) {
                positionDialog.dismiss()
            }
        }
        positionDialog.setContentView(contentView)
        // The layout params exist only after setContentView has attached the view, which is why
        // this cast comes after it. The width is the screen width minus 16dp; for example, 1080px
        // becomes 1032px when 16dp equals 48px.
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)

        contentView.layoutParams = layoutParams
        positionDialog.setCanceledOnTouchOutside(true)
        // A dialog created from an activity has a window, which the !! relies on; gravity and
        // animation make the dialog slide in at the bottom.
        positionDialog.window!!.setGravity(Gravity.BOTTOM)
        positionDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        positionDialog.show()
    }

    /**
     * Works like showPositionPop, but keeps the dialog in bottomDialog and takes its nine salary
     * labels from string resources, so a translation changes the submitted value.
     */
    fun showSalaryPop() {
        bottomDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val listView = contentView.findViewById<ListView>(R.id.lv)
        val titleView = contentView.findViewById<TextView>(R.id.title_tv)
        val cancelView = contentView.findViewById<TextView>(R.id.txt_cancel)
        val items = ArrayList<String>()
        items.add(getString(R.string.salary200))
        items.add(getString(R.string.salary200to300))
        items.add(getString(R.string.salary300to400))
        items.add(getString(R.string.salary400to500))
        items.add(getString(R.string.salary500to700))
        items.add(getString(R.string.salary700to1000))
        items.add(getString(R.string.salary1000to1200))
        items.add(getString(R.string.salary1200to1500))
        items.add(getString(R.string.salary_1500))
        listView.adapter = ListViewAdapter(this, items)

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                et_salary.text = items[position]
                bottomDialog?.let {
                    if (bottomDialog!!.isShowing) {
                        bottomDialog!!.dismiss()
                    }
                }
            }
        }

        cancelView.setOnClickListener {
            bottomDialog?.let {
                if (bottomDialog!!.isShowing) {
                    bottomDialog!!.dismiss()
                }
            }
        }

        bottomDialog!!.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)

        contentView.layoutParams = layoutParams
        bottomDialog!!.setCanceledOnTouchOutside(true)
        bottomDialog!!.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog!!.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        bottomDialog!!.show()
    }

    /**
     * Copies the nine fields into a new map typed Any? so that the integer step 4 can go beside
     * the strings. The call runs on the IO scheduler and its result is handled on the main thread.
     */
    fun submitCustInformation(datamap: Map<String, String?>) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any?>()
        map["step"] = 4
        map["companyName"] = datamap["companyName"]
        map["industryCotagory"] = datamap["industryCotagory"]
        map["companyProvName"] = datamap["companyProvName"]
        map["companyCityName"] = datamap["companyCityName"]
        map["companyAreaName"] = datamap["companyAreaName"]
        map["companyAddressDetail"] = datamap["companyAddressDetail"]
        map["salary"] = datamap["salary"]
        map["contactNumber"] = datamap["contactNumber"]
        map["jobPosition"] = datamap["jobPosition"]

        ApiRetrofit.getInstance().submitSimple(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The waiting dialog is hidden before branching, so it closes for every server
                // code. 1010 moves to CircleFriendsActivity with the same DataBean and records
                // step 4; 1011 logs out; any other code shows the server message and logs a
                // failure.
                val code = it.code
                hideWaitingDialog()
                if (code == AppConst.CODE_1010) {
                    val intent = Intent(this, CircleFriendsActivity::class.java)
                    intent.putExtra("data", data)
                    jumpToActivity(intent)
                    UserCache.setAuthenticationStep(4)
                    FirebaseLogUtils.getInstance().logApply5Success()
                } else if (code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(it.getMsg())
                    FirebaseLogUtils.getInstance().logApply5Fail()
                }
            }) {
                // Transport or parsing errors skip the branches above and go to mError.
                mError(it)
            }
    }


}
