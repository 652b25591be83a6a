/*
 * Collects the first step of an applicant's basic details and sends them to the server in two
 * calls. At setup, the activity reads the entry extra and restricts the address field. It then
 * either registers an application start or fetches stored customer data to refill the form.
 * Listeners, pickers and the address screen fill the fields and keep the Next button's enabled
 * state current. Pressing Next first posts a parameter string built from the name and ID number.
 * Only a success reply leads to local checks, the full submission, and then KtpPictureActivity.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.QueryCstInfoDao
import com.bellevel.tu.util.AccountValidatorUtil
import com.bellevel.tu.util.DateUtil
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.ScreenUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.EditTextWithScrollView
import com.bellevel.tu.widget.SelectAddressActivity
import com.bellevel.tu.widget.dateview.DatePickerView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Fields shared across callbacks are mFirstText, mSecondText, mThirdText (from the address
 * screen), gender, data (from the customer query) and the two reusable dialogs.
 */
class StartCertificationActivity : BaseToolbarActivity() {
    /**
     * Created on first use in showExitConfirmDialog and reused after that; onDestroy dismisses it
     * when it exists.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * The three address parts come back from SelectAddressActivity and are sent as province, city
     * and area names. They stay null until an address is picked on this screen, even when
     * setViewText fills the area text from the server.
     */
    private var mFirstText: String? = null
    private var mSecondText: String? = null
    private var mThirdText: String? = null
    /**
     * Read from the intent in initView and forwarded to submitApplyStart; it is null when the
     * extra is absent.
     */
    private var accessEntrance: String? = null
    /**
     * One watcher is shared by the name, ID number and detailed address fields, so an edit in any
     * of them re-evaluates the Next button.
     */
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val nextStep = findViewById<Button>(R.id.btnNext)
            // The button's state comes from isFormValid, so typing can only enable Next while the
            // agreement box is also ticked.
            nextStep.isEnabled = isFormValid
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_certification
    }

    override fun initData() {
        super.initData()
        // Uses accessEntrance, which initView sets, so initView has to run before initData or the
        // entry value sent to the server is null.
        routeByLoanStatus(accessEntrance)
        // Logged as soon as routing is started; the network calls started by routeByLoanStatus
        // finish later on the main thread.
        FirebaseLogUtils.getInstance().logApply1()
    }

    override fun initListener() {
        super.initListener()
        // Only these three text fields carry the watcher; fields filled by pickers do not
        // re-evaluate the Next button.
        findViewById<EditText>(R.id.name).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.ktp_num).addTextChangedListener(watcher)
        findViewById<EditTextWithScrollView>(R.id.et_detailed_address).addTextChangedListener(watcher)
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            // The agreement data is built from the name and ID number as they stand at the moment
            // of the click.
            val dao = buildAgreementDao()
            // The server call in validateAndSubmit goes out before any field is checked locally.
            validateAndSubmit(dao)
        }
        findViewById<TextView>(R.id.al_marriage).setOnClickListener {
            showMarriagePop()
        }
        findViewById<TextView>(R.id.et_education).setOnClickListener {
            showEducationPop()
        }
        findViewById<LinearLayout>(R.id.birth_ll).setOnClickListener {
            // The empty string has no effect, because showDatePicker does not read its parameter.
            showDatePicker("")
        }
        findViewById<LinearLayout>(R.id.loanuse_ll).setOnClickListener {
            showLoanuse()
        }
        findViewById<TextView>(R.id.al_address_area).setOnClickListener {
            // The reply arrives in onActivityResult under the same request code, 1002.
            startActivityForResult(Intent(this@StartCertificationActivity, SelectAddressActivity::class.java), REQUEST_SELECT_ADDRESS)
        }
        findViewById<CheckBox>(R.id.cb_service_agreement).setOnCheckedChangeListener { buttonView, isChecked ->
            val nextStep = findViewById<Button>(R.id.btnNext)
            // isFormValid reads the checkbox itself as well, so both parts of this condition must
            // hold for the button to be enabled.
            nextStep.isEnabled = isChecked && isFormValid
        }
        findViewById<TextView>(R.id.service_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the agreement page with the same data object that Next would submit, so
                // the page reflects the currently typed name and ID number.
                val dao = buildAgreementDao()
                if (dao != null) {
                    val intent = Intent(this@StartCertificationActivity, WebViewActivity::class.java)
                    // The page address is AppConst.WEB_URL followed by the fixed relative path.
                    intent.putExtra("url", AppConst.WEB_URL + "static/loan_agreement.html")
                    intent.putExtra("title", "Gunakan Panduan")
                    intent.putExtra("bean", dao)
                    this@StartCertificationActivity.jumpToActivity(intent)
                }
            }
        })
        findViewById<TextView>(R.id.name_tip).setOnClickListener {
            val name_tip = findViewById<TextView>(R.id.name_tip)
            // Each tip hides itself only when its TextView reports a visible cursor; otherwise a
            // click leaves it shown.
            if (name_tip.isCursorVisible) {
                findViewById<TextView>(R.id.name_tip).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.ktp_tip).setOnClickListener {
            val ktp_tip = findViewById<TextView>(R.id.ktp_tip)
            if (ktp_tip.isCursorVisible) {
                findViewById<TextView>(R.id.ktp_tip).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.birth_tip).setOnClickListener {
            val birth_tip = findViewById<TextView>(R.id.birth_tip)
            if (birth_tip.isCursorVisible) {
                findViewById<TextView>(R.id.birth_tip).visibility = View.GONE
            }
        }
        findViewById<LinearLayout>(R.id.ivToolbarNavigation).setOnClickListener {
            //返回
            showExitConfirmDialog()
        }
        findViewById<RadioGroup>(R.id.rg_gender).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_female -> {
                    findViewById<RadioButton>(R.id.rb_female).isChecked=true
                }
                R.id.rb_male -> {
                    findViewById<RadioButton>(R.id.rb_male).isChecked=true
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.informasi_dasar))
        // Stored for initData, which passes it to submitApplyStart.
        accessEntrance = intent.getStringExtra("accessEntrance")
        val editText = findViewById<EditTextWithScrollView>(R.id.et_detailed_address)
        // Assigning the array replaces any earlier filters. The address is capped at 80 characters
        // and also passes through the filter from setEmojiFilter.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(80),
            setEmojiFilter()
        )
        highlightAgreementText()
        // The extra analytics event is sent only when the cached loan status is the unauthorized
        // one.
        if (UserCache.getLoanStatus() == AppConst.STATUS_UNAUTHORIZED) {
            FirebaseLogUtils.getInstance().logApply1Tips()
        }
    }

    /**
     * 协议文字末尾高亮
     */
    fun highlightAgreementText() {
        // Colours the last 32 characters of the agreement text; for a 50-character text the span
        // runs from index 18 to 50.
        val agree_text = findViewById<TextView>(R.id.service_agreement).text.toString()
        val ss = SpannableStringBuilder(agree_text)
        val color = UIUtils.getColor(R.color.color_FFFC520F)
        val span = ForegroundColorSpan(color)
        ss.setSpan(span, findViewById<TextView>(R.id.service_agreement).text.length - 32,
            findViewById<TextView>(R.id.service_agreement).text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The styled builder replaces the plain text so the coloured span is shown.
        findViewById<TextView>(R.id.service_agreement).text = ss
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                // On a cancelled result none of these fields change, so an earlier choice of
                // address is kept.
                val address = data?.getStringExtra("address")
                mFirstText = data?.getStringExtra("mFirstText")
                mSecondText = data?.getStringExtra("mSecondText")
                mThirdText = data?.getStringExtra("mThirdText")
                findViewById<TextView>(R.id.al_address_area).text = address
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 根据认证状态加载数据
     */
    fun routeByLoanStatus(accessEntrance: String?) {
        // Status selects the request. An authentication step of 0, an unauthorized status or a
        // no-apply status all post a new application start. A temporary application posts one as
        // well. Any other status with a non-zero step loads the stored customer data to refill the
        // form. For example, step 1 with a status other than those three leads to queryCstInfo.
        val step = UserCache.getAuthenticationStep()
        var loanStatus = UserCache.getLoanStatus()
        if (step == 0 || loanStatus == AppConst.STATUS_UNAUTHORIZED || loanStatus == AppConst.STATUS_NO_APPLY) {
            //没提交过认证
            submitApplyStart(accessEntrance)
        } else {
            //有认证信息
            if (loanStatus == AppConst.STATUS_TEMP_APPLY) {
                submitApplyStart(accessEntrance)
            } else {
                queryCstInfo()
            }
        }
    }

    /**
     * Customer data from the last successful queryCstInfo call. It is handed on to
     * KtpPictureActivity through submitCustInformation and is null if no query has succeeded.
     */
    internal var data: QueryCstInfoDao.DataBean? = null

    override fun onDestroy() {
        super.onDestroy()
        // Only the exit dialog is dismissed here; the date and list dialogs are not touched.
        if (showDialog != null) showDialog!!.dismissDialog()
    }

    /**
     * Requires a non-blank trimmed name, ID number and detailed address plus a ticked agreement
     * box. Other fields are checked only in validateAndSubmit, so Next can be enabled while they
     * are still empty.
     */
    val isFormValid: Boolean
        get() = (!findViewById<EditText>(R.id.name).text.toString().trim().isEmpty() && !findViewById<EditText>(R.id.ktp_num).text.toString().trim().isEmpty()
                && !findViewById<EditTextWithScrollView>(R.id.et_detailed_address).text.toString().trim().isEmpty()
                && findViewById<CheckBox>(R.id.cb_service_agreement).isChecked)

    /**
     * 查询客户信息
     */
    fun queryCstInfo() {
        val token = UserCache.getToken()
        // The request runs on the IO scheduler and its result is handled on the main thread. The
        // waiting dialog is hidden before the reply code is examined.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        ApiRetrofit.getInstance().loadCstInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ queryCstInfoResponse ->
                val code = queryCstInfoResponse.code
                hideWaitingDialog()
                // A code of 1010 refills the form and 1011 logs the user out. Any other code shows
                // the server message. Transport errors go to mError.
                if (code == AppConst.CODE_1010) {
                    //成功
                    setViewText(queryCstInfoResponse)
                } else if (code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(queryCstInfoResponse.msg)
                }
            }) { throwable -> mError(throwable) }
    }

    /**
     * 回填客户信息
     */
    fun setViewText(queryCstInfoResponse: QueryCstInfoDao) {
        // The data is stored before the views are filled, so a later submission passes it on even
        // if the basic info is missing.
        data = queryCstInfoResponse.data
        if (data != null) {
            //基础信息
            val basicInfo = data!!.cstBasicInfoDto
            if (basicInfo != null) {
                //姓名
                findViewById<EditText>(R.id.name).setText(if (basicInfo.custName != null) basicInfo.custName.toString() + "" else "")
                //身份证
                findViewById<EditText>(R.id.ktp_num).setText(if (basicInfo.idNo != null) basicInfo.idNo.toString() + "" else "")
                findViewById<TextView>(R.id.et_birth).text = if (basicInfo.birthday != null) basicInfo.birthday.toString() + "" else ""
                //邮箱
                findViewById<EditText>(R.id.et_email).setText(if (basicInfo.custEmail != null) basicInfo.custEmail.toString() + "" else "")
                //性别
                var sex: String = ""
                if (basicInfo.custSex != null)
                    sex = basicInfo.custSex.toString() + ""
                // Only "m" and "f" select a radio button and set gender; any other value leaves
                // both untouched.
                when (sex) {
                    "m" -> {
                        findViewById<RadioButton>(R.id.rb_male).isChecked=true
                        gender = "m"
                    }
                    "f" -> {
                        findViewById<RadioButton>(R.id.rb_female).isChecked=true
                        gender = "f"
                    }
                }
                //婚姻
                findViewById<TextView>(R.id.al_marriage).setText(if (basicInfo.marriageSts != null) basicInfo.marriageSts.toString() + "" else "")
            }
            //教育信息
            val list = data!!.cstEducationInfoDto
            if (list != null) {
                //最高学历
                findViewById<TextView>(R.id.et_education).text = if (null == list[list.size - 1].highestDegree) "" else list[list.size - 1].highestDegree
            }
            //通信地址信息
            val addresslist = data!!.cstPermanentAddressInfoDto
            if (addresslist != null) {
                // The area text is written only when province, city and area are all present. They
                // are joined with single spaces, for example "P C A".
                if (addresslist[addresslist.size - 1].proviceName != null) {
                    if (addresslist[addresslist.size - 1].cityName != null) {
                        if (addresslist[addresslist.size - 1].areaName != null) {
                            findViewById<TextView>(R.id.al_address_area).text = addresslist[addresslist.size - 1].proviceName + " " +
                                    addresslist[addresslist.size - 1].cityName + " " + addresslist[addresslist.size - 1].areaName
                        }
                    }
                }
                // The detailed address from the last entry is written whether or not the area line
                // was filled.
                findViewById<EditTextWithScrollView>(R.id.et_detailed_address).setText(addresslist[addresslist.size - 1].addressDetail)
            }
        }
    }

    /**
     * Created once and reused by every call to showDatePicker.
     */
    private var datebDialog: Dialog? = null

    /**
     * 日期选择器
     */
    fun showDatePicker(time: String) {
        if (datebDialog == null) {
            datebDialog = Dialog(this, R.style.BottomDialog)
        }
        // A fresh content view is inflated on each call, so the picker and its listeners start
        // over every time the dialog opens.
        val contentView = LayoutInflater.from(this).inflate(R.layout.view_date_picker_pop, null)
        val mViewCancel = contentView.findViewById<View>(R.id.view_cancel)
        val mViewConfirm = contentView.findViewById<View>(R.id.view_confirm)
        val datePickerView = contentView.findViewById<DatePickerView>(R.id.view_date_picker)
        datebDialog!!.setContentView(contentView)
        mViewCancel.setOnClickListener {
            if (datebDialog != null && datebDialog!!.isShowing) {
                datebDialog!!.dismiss()
            }
        }
        mViewConfirm.setOnClickListener {
            if (datebDialog != null) {
                datebDialog!!.dismiss()
                // The chosen date text goes into et_birth; its format is checked later by
                // DateUtil.isValidDate in validateAndSubmit.
                findViewById<TextView>(R.id.et_birth).text = datePickerView.time
            }
        }
        // The params are read after setContentView, because inflating with a null parent leaves
        // the view without layout params.
        val layoutParams = contentView.layoutParams
        // The sheet is stretched to the full screen width and sits at the bottom.
        layoutParams.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        val window = datebDialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        datebDialog!!.setCanceledOnTouchOutside(true)
        datebDialog!!.window!!.setWindowAnimations(R.style.DataSheetAnimation)
        datebDialog!!.show()
    }


    /**
     * 婚姻弹出框
     */
    fun showMarriagePop() {
        // Unlike the date picker, each call builds a new dialog.
        val bottomDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val lv = contentView.findViewById<ListView>(R.id.lv)
        val txt_cancel = contentView.findViewById<TextView>(R.id.txt_cancel)
        val mComments = ArrayList<String>()
        mComments.add(getString(R.string.unmarried))
        mComments.add(getString(R.string.married))
        mComments.add(getString(R.string.divorced))
        // The position of a tapped row indexes the same list, so the stored text is the displayed
        // string itself.
        lv.adapter = ListViewAdapter(this, mComments)
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            findViewById<TextView>(R.id.al_marriage).text = mComments[position]
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        txt_cancel.setOnClickListener {
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        bottomDialog.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        // The sheet is narrower than the screen by dipToPx(16) and sits dipToPx(8) above the
        // bottom. If dipToPx(16) returns 48 on a 1080-pixel screen, the sheet is 1032 pixels wide.
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = layoutParams
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        bottomDialog.show()
    }

    /**
     * 学历弹出框
     */
    fun showEducationPop() {
        // Built the same way as the marriage sheet, with five education options that write into
        // et_education.
        val bottomDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val lv = contentView.findViewById<ListView>(R.id.lv)
        val txt_cancel = contentView.findViewById<TextView>(R.id.txt_cancel)
        val mComments = ArrayList<String>()
        mComments.add(getString(R.string.Diatas_sarjana))
        mComments.add(getString(R.string.Spesialis))
        mComments.add(getString(R.string.SMP))
        mComments.add(getString(R.string.SMA))
        mComments.add(getString(R.string.SD))
        lv.adapter = ListViewAdapter(this, mComments)
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            findViewById<TextView>(R.id.et_education).text = mComments[position]
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        txt_cancel.setOnClickListener {
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        bottomDialog.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = layoutParams
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        bottomDialog.show()
    }

    /**
     * 借款用途弹出框
     */
    fun showLoanuse() {
        // Built the same way as the other sheets, with eight fixed purpose strings that write into
        // et_loanuse.
        val bottomDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val lv = contentView.findViewById<ListView>(R.id.lv)
        val title_tv = contentView.findViewById<TextView>(R.id.title_tv)
        val txt_cancel = contentView.findViewById<TextView>(R.id.txt_cancel)
        val mComments = ArrayList<String>()
        mComments.add("kredit Barang/Konsumtif")
        mComments.add("Menutupi Hutang")
        mComments.add("Modal Usaha")
        mComments.add("Biaya Tak Terduga(Musibah)")
        mComments.add("Liburan")
        mComments.add("Suku Bunga Rendah")
        mComments.add("Biaya Pendidikan")
        mComments.add("Dan Lain-Lain")
        lv.adapter = ListViewAdapter(this, mComments)
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            findViewById<TextView>(R.id.et_loanuse).text = mComments[position]
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        txt_cancel.setOnClickListener {
            if (bottomDialog.isShowing) {
                bottomDialog.dismiss()
            }
        }
        bottomDialog.setContentView(contentView)
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        layoutParams.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = layoutParams
        bottomDialog.setCanceledOnTouchOutside(true)
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        bottomDialog.show()
    }

    /**
     * 首次提交进件
     */
    fun submitApplyStart(accessEntrance: String?) {
        val token = UserCache.getToken()
        // The waiting dialog is shown before the call; it is hidden in the success path before the
        // code is examined.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val latitude: String? = UserCache.getLatitude()
        val longitude: String? = UserCache.getLongitude()
        if (latitude == "0" || longitude == "0") {
        }
        // The body holds the channel, cached coordinates as strings, a fixed location text and the
        // entry value, which may be null.
        val map = HashMap<String, Any?>()
        map["channel"] = AppConst.APP_NAME
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["lbsDetailAdd"] = "unkonw"
        map["accessEntrance"] = accessEntrance
        ApiRetrofit.getInstance().postBaseWithLang(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse ->
                val code = baseResponse.code
                hideWaitingDialog()
                // Success needs no further action. A code of 1011 logs the user out and other
                // codes show the server message.
                if (code != AppConst.CODE_1010) {
                    if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(baseResponse.msg)
                    }
                }
            }) { throwable ->
                mError(throwable)
            }
    }

    /**
     * 提交用户信息1
     */
    fun submitCustInformation(name: String?, ktp: String?, gender: String?, birth: String?, loanuse: String?,
                              education: String?, marriage: String?, _address_area: String?, firstText: String?,
                              secondText: String?, thirdText: String?, detailed_address: String?, _email: String?,
                              data: QueryCstInfoDao.DataBean?) {
        val token = UserCache.getToken()
        // Posts step 1 of the customer data. The country is fixed, and the area is sent as the
        // three parts from the address screen rather than as its display text.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any?>()
        map["step"] = 1
        map["realName"] = name
        map["idCard"] = ktp
        map["gender"] = gender
        map["birthday"] = birth
        map["loanUse"] = loanuse
        map["email"] = _email
        map["education"] = education
        map["maritalStatus"] = marriage
        map["certCountry"] = "Indonesia"
        map["homeProviceName"] = firstText
        map["homeCityName"] = secondText
        map["homeAreaName"] = thirdText
        map["homeAddress"] = detailed_address
        ApiRetrofit.getInstance().submitPlain(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { baseResponse ->
                    val code = baseResponse.code
                    hideWaitingDialog()
                    // On success, the next screen receives the name, email, birthday, gender,
                    // marital status and stored customer data. The authentication step is then
                    // saved as 1, so routeByLoanStatus no longer takes its step-0 branch. This
                    // activity stays open beneath the next one.
                    if (code == AppConst.CODE_1010) {
                        val intent = Intent(this@StartCertificationActivity, KtpPictureActivity::class.java)
                        intent.putExtra("userName", name)
                        intent.putExtra("email", _email)
                        intent.putExtra("birthday", birth)
                        intent.putExtra("gender", gender)
                        intent.putExtra("maritalStatus", marriage)
                        intent.putExtra("data", data)
                        UserCache.setAuthenticationStep(1)
                        FirebaseLogUtils.getInstance().logApply1Success()
                        startActivity(intent)
                        UserCache.saveUserNameAndKtp(name, ktp)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(baseResponse.msg)
                        FirebaseLogUtils.getInstance().logApply1Fail()
                    }
                }) { throwable ->
                mError(throwable)
            }
    }

    /**
     * Holds "m", "f" or null. It is set by setViewText or from the radio group in
     * validateAndSubmit and keeps its last value between calls.
     */
    internal var gender: String? = null

    /**
     * 构建协议数据
     */
    fun buildAgreementDao(): LoadAgreementDao {
        val name = findViewById<EditText>(R.id.name).text.toString().trim()
        val ktp = findViewById<EditText>(R.id.ktp_num).text.toString().trim()
        // The fixed prefix is added only to a non-empty ID number, so an empty ID gives an empty
        // number.
        val numberPrefix = if (ktp.isEmpty()) "" else "A9527001"
        // The ID number is also passed as a separate string argument.
        return LoadAgreementDao(numberPrefix + ktp, name, "L00118",
            TimeSet.getToday(), "" + ktp, "L00118")
    }

    /**
     * 点击下一步
     */
    fun validateAndSubmit(dao: LoadAgreementDao) {
        // Joins the fields with commas, with the name repeated and the literal "now" in two
        // places. For number P, name N and ID K it gives "P,N,N,N,now,N,K,N,now".
        val template = dao.number + "," + dao.name + "," + dao.name + "," + dao.name + ",now," + dao.name + "," + dao.ktp + "," + dao.name + ",now"
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // The template id, file name and parameter string are sent together in one request.
        val map = HashMap<String, Any>()
        map["templateId"] = 1
        map["fileName"] = "Apply"
        map["paramsStr"] = template
        ApiRetrofit.getInstance().submitEncodedBase(token, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse ->
                hideWaitingDialog()
                // Local checks run only after the server accepts the parameter string. The first
                // failing check shows its toast and stops the submission. An empty ID number and
                // one that is not exactly 16 characters share the same message. The date format is
                // checked only after the loan purpose is known to be filled.
                if (baseResponse.code == AppConst.CODE_1010) {
                    var name = findViewById<EditText>(R.id.name).text.toString().trim()
                    val ktp = findViewById<EditText>(R.id.ktp_num).text.toString().trim()
                    val birth = findViewById<TextView>(R.id.et_birth).text.toString().trim()
                    val loanuse = findViewById<TextView>(R.id.et_loanuse).text.toString().trim()
                    val education = findViewById<TextView>(R.id.et_education).text.toString().trim()
                    val marriage = findViewById<TextView>(R.id.al_marriage).text.toString().trim()
                    val address_area = findViewById<TextView>(R.id.al_address_area).text.toString().trim()
                    val detailed_address = findViewById<EditTextWithScrollView>(R.id.et_detailed_address).text.toString().trim()
                    val et_email = findViewById<EditText>(R.id.et_email).text.toString().trim()
                    when {
                        name.isEmpty() -> ToastUtils.showErrorToast(this, "Silahkan masukan nama lengkap sesuai dengan KTP")
                        ktp.isEmpty() -> ToastUtils.showErrorToast(this, getString(R.string.ktp_isempty))
                        ktp.length != 16 -> ToastUtils.showErrorToast(this, getString(R.string.ktp_isempty))
                        birth.isEmpty() -> ToastUtils.showErrorToast(this, getString(R.string.birthday_isempty))
                        loanuse.isEmpty() -> ToastUtils.showErrorToast(this, getString(R.string.please_select_borrowing_purposes))
                        !DateUtil.isValidDate(birth) -> ToastUtils.showErrorToast(this, getString(R.string.birthday_error))
                        education.isEmpty() -> ToastUtils.showErrorToast(this, getString(R.string.education_isempty))
                        marriage.isEmpty() -> ToastUtils.showErrorToast(this, getString(R.string.marriage_isempty))
                        address_area.isEmpty() -> {
                            ToastUtils.showErrorToast(this, getString(R.string.address_isempty))
                        }
                        detailed_address.isEmpty() -> {
                            ToastUtils.showErrorToast(this, getString(R.string.detailedaddr_isempty))
                        }
                        // An empty email and one rejected by AccountValidatorUtil.isEmail share
                        // the same message.
                        et_email.isEmpty() || !AccountValidatorUtil.isEmail(et_email) -> {
                            ToastUtils.showErrorToast(this, getString(R.string.email_error))
                        }
                        else -> {
                            val rg = findViewById<RadioGroup>(R.id.rg_gender)
                            // gender changes only when one of the two buttons is checked;
                            // otherwise the earlier value, possibly from setViewText, is kept and
                            // submitted.
                            var radioButtonId = rg.getCheckedRadioButtonId()
                            if (radioButtonId == findViewById<RadioButton>(R.id.rb_male).id) gender = "m"
                            if (radioButtonId == findViewById<RadioButton>(R.id.rb_female).id) gender = "f"
                            if (!gender.isNullOrEmpty()) submitCustInformation(
                                name, ktp, gender, birth, loanuse, education, marriage,
                                address_area, mFirstText, mSecondText, mThirdText, detailed_address, et_email, data) else
                                ToastUtils.showErrorToast(this, "Silakan pilih jenis kelamin")
                        }
                    }
                } else if (baseResponse.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(baseResponse.msg)
                }
            }) { throwable -> mError(throwable) }
    }

    /**
     * 退出确认弹框
     */
    fun showExitConfirmDialog() {
        // Created on the first back press and reused for later ones.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog2(this, "Perhatian", "Informasi tidak lengkap, apakah anda yakin ingin keluar?",
            getString(R.string.batal), "ok", object : ShowDialog.OnBottomClickListener {
                // This callback leaves the screen open.
                override fun positive() {
                }

                override fun negtive() {
                    // This callback closes the screen and then records the exit event.
                    finish()
                    FirebaseLogUtils.getInstance().logApply1Exit()
                }
            })
    }

    companion object {
        /**
         * The request code used both when opening SelectAddressActivity and when matching its
         * result.
         */
        val REQUEST_SELECT_ADDRESS = 1002
    }
}
