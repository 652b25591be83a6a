/*
 * Drives the KTP card photo and bighead photo step of an application flow, then submits the step-2
 * customer data. A tap on any photo view sets photoType and requests storage and camera
 * permissions. A grant opens a tip dialog whose positive button starts a camera activity for a
 * result. onActivityResult hands the returned path to uploadImg. A successful card upload stores
 * ktpFilePath and chains queryOrcDetail, which fills ocrName and ocrIdCard. The Next button sends
 * these together with the intent extras read in initView. The single showDialog instance is shared
 * by every dialog here.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BaseDao
import com.bellevel.tu.model.QueryCstInfoDao
import com.bellevel.tu.model.QueryOrcDetailDao
import com.bellevel.tu.model.UploadFileDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_ktp_picture.*

import com.trello.rxlifecycle.ActivityEvent

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class KtpPictureActivity : BaseToolbarActivity() {
    /**
     * Set only from the server's fullFilePath after a successful card upload;
     * submitCustInformation refuses to run while it is null or empty.
     */
    private var ktpFilePath: String? = null
    private var userName: String? = null
    /**
     * Set by fillOcrData, first to the cached user name and then to the OCR name when that name is
     * short enough; it stays null if OCR never succeeds.
     */
    private var ocrName: String? = null
    /**
     * Only assigned when OCR returns a name under 64 characters, otherwise it keeps its previous
     * value (initially null).
     */
    private var ocrIdCard: String? = null
    /**
     * Customer bean taken from the launching intent; it is not read here, only forwarded to
     * FaceRecognitionActivity on successful submit.
     */
    internal var data: QueryCstInfoDao.DataBean? = null
    /**
     * Created lazily by whichever dialog method runs first and reused by all of them, so opening
     * one dialog goes through the same object as any earlier one.
     */
    internal var showDialog: ShowDialog? = null
    private var maritalStatus: String? = null
    /**
     * 2 means card, 3 means bighead; the permission callbacks read it to pick a dialog, and while
     * it is still 1 none of them opens anything.
     */
    internal var photoType = 1
    private var email: String? = null
    private var birthday: String? = null
    private var gender: String? = null
    /**
     * Every branch requests the same three permissions under code 110, so PermissionGen routes the
     * outcome to MSuccess or MFail; only the photoType value differs.
     */
    internal var mListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                //卡片提示
                R.id.ktp_show_tip, R.id.ktp_card_camera,
                R.id.ktp_card_img, R.id.ktp_ll -> {
                    // Must be set before request(), because the grant callback may run
                    // synchronously and decides the dialog from this field.
                    photoType = 2
                    PermissionGen.with(this@KtpPictureActivity)
                            .addRequestCode(110)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .request()
                }
                //大头照提示
                R.id.bighead_tip, R.id.bighead_img, R.id.bighead_ll,
                R.id.bighead_camera -> {
                    photoType = 3
                    PermissionGen.with(this@KtpPictureActivity)
                            .addRequestCode(110)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .request()
                }
                else -> {
                    //检查权限
                    PermissionGen.with(this@KtpPictureActivity)
                            .addRequestCode(110)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .request()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ktp_picture
    }

    /**
     * 显示后果提示
     */
    fun showKtpTipDialog() {
        // Lazy creation, repeated in each dialog method so any of them can be the first caller.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        // The tip dialog only advances on its positive button; negative does nothing in this code.
        showDialog!!.showmTipDialog3(this@KtpPictureActivity,
                R.drawable.step_1_success_tip,
                getString(R.string.ktp_tip_1),
                getString(R.string.ktp_tip_2),
                getString(R.string.ktp_tip_3),
                object : ShowDialog.OnBottomClickListener {
                    override fun positive() {
                        //继续上传
                        if (showDialog != null) {
                            showDialog!!.dismissDialog()
                        }
                        val intent = Intent(this@KtpPictureActivity, CameraActivity::class.java)
                        // Request code 2 is the card branch in onActivityResult, which reads the
                        // "photoPath" extra from this camera.
                        intent.putExtra("take_type", 1)
                        startActivityForResult(intent, 2)
                    }

                    override fun negtive() {}
                })
    }

    fun showBigheadTipDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showmTipDialog3(this@KtpPictureActivity,
                R.drawable.bighead_success_tip,
                getString(R.string.head_tip_1),
                getString(R.string.head_tip_2),
                getString(R.string.head_tip_3),
                object : ShowDialog.OnBottomClickListener {
                    override fun positive() {
                        //继续上传
                        if (showDialog != null) {
                            showDialog!!.dismissDialog()
                        }
                        // Request code 1 makes onActivityResult treat the result as the bighead
                        // photo and read its "IMAGE_PATH" extra.
                        val intent = Intent(this@KtpPictureActivity, CardCameraActivity::class.java)
                        startActivityForResult(intent, 1)
                    }

                    override fun negtive() {}
                })
    }

    /**
     * Colors the last 14 characters of the tip text; the text must be at least 14 characters long,
     * or setSpan gets a negative start and throws. For a 40-character text, the span covers 26 to
     * 40.
     */
    fun highlightBigheadTip() {
        //修改字体颜色
        val s = bighead_tip.text.toString()
        val builder = SpannableStringBuilder(s)
        val colorSpan4 = ForegroundColorSpan(UIUtils.getColor(R.color.color_4285f4))
        builder.setSpan(colorSpan4, bighead_tip.text.length - 14, bighead_tip.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bighead_tip.text = builder
    }

    fun highlightKtpTip() {
        //修改字体颜色并进行下划线
        val s = ktp_show_tip.text.toString()
        val builder = SpannableStringBuilder(s)
        val colorSpan1 = ForegroundColorSpan(UIUtils.getColor(R.color.color_4285f4))
        val span = UnderlineSpan()
        // The color and the underline span share the same 14-character tail range, so both styles
        // end exactly at the text end.
        builder.setSpan(colorSpan1, ktp_show_tip.text.length - 14, ktp_show_tip.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, ktp_show_tip.text.length - 14, ktp_show_tip.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ktp_show_tip.text = builder
    }

    /**
     * Missing extras become null here and are later sent as null values in the submit map.
     */
    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.photo_shoot))
        userName = intent.getStringExtra("userName")
        email = intent.getStringExtra("email")
        birthday = intent.getStringExtra("birthday")
        gender = intent.getStringExtra("gender")
        maritalStatus = intent.getStringExtra("maritalStatus")
        // A nullable cast, so an absent "data" extra yields null rather than an exception.
        data = intent.getSerializableExtra("data") as QueryCstInfoDao.DataBean?
        //修改字体
        highlightKtpTip()
        highlightBigheadTip()
    }

    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logApply2()
    }

    override fun initListener() {
        super.initListener()
        //提交按钮点击
        btnNext.setOnClickListener {
            // Uses the values captured in initView; ocr fields and ktpFilePath are read inside the
            // method from the activity state.
            submitCustInformation(userName, email, birthday, gender, data)
        }
        //ktp提示
        ktp_show_tip.setOnClickListener(mListener)
        ktp_ll.setOnClickListener(mListener)
        ktp_card_img.setOnClickListener(mListener)
        ktp_card_camera.setOnClickListener(mListener)
        //大头照提示
        bighead_tip.setOnClickListener(mListener)
        bighead_ll.setOnClickListener(mListener)
        bighead_img.setOnClickListener(mListener)
        bighead_camera.setOnClickListener(mListener)
    }

    /**
     * Any type other than "bighead" is handled as the card photo. Server code CODE_1010 is
     * success, CODE_1011 logs out, and any other code shows the failure dialog; transport errors
     * go to mError.
     */
    fun uploadImg(type: String, imagePath: String?) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val uploadFile = ApiRetrofit.getInstance().uploadFile(token, imagePath)
        uploadFile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<UploadFileDao>(ActivityEvent.DESTROY))
                .subscribe(Action1 { uploadFileDao ->
                    val code = uploadFileDao.code
                    // Hidden before branching so the spinner clears for every response code.
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        if ("bighead" == type) {
                            FirebaseLogUtils.getInstance().logApply2TakePhotoSuccess()
                            // The preview is decoded from the local file, not from the uploaded
                            // copy.
                            bighead_img.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                            bighead_camera.setVisibility(View.GONE)
                        } else {
                            FirebaseLogUtils.getInstance().logApply1TakeKtpPhotoSuccess()
                            // The server path, not the local one, is what gets submitted and sent
                            // to OCR.
                            ktpFilePath = uploadFileDao.data.fullFilePath
                            val bitmap = BitmapFactory.decodeFile(imagePath)
                            ktp_card_camera.setImageBitmap(bitmap)
                            // OCR runs only after a successful card upload; it shows its own
                            // waiting dialog.
                            queryOrcDetail(ktpFilePath)
                        }
                        if (showDialog == null) {
                            showDialog = ShowDialog()
                        }
                        // The success dialog appears for both photo types, after the type-specific
                        // handling above.
                        showDialog!!.showmTipDialog(this@KtpPictureActivity, R.drawable.upload_success, UIUtils.getString(R.string.berhasil_diunggah))
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        if ("bighead" == type) {
                            FirebaseLogUtils.getInstance().logApply2TakePhotoFail()
                        } else {
                            FirebaseLogUtils.getInstance().logApply1TakeKtpPhotoFail()
                        }
                        ShowFailView()
                    }
                }, Action1 { throwable -> mError(throwable) })
    }

    /**
     * 提交信息
     */
    fun submitCustInformation(name: String?, email: String?, birthday: String?, gender: String?, customerData: QueryCstInfoDao.DataBean?) {
        val token = UserCache.getToken()
        //检测ktp信息
        val idCard = UserCache.getKtp()
        // Only the card path is checked; nothing here requires the bighead photo to have been
        // uploaded.
        if (null == ktpFilePath) {
            ToastUtils.showErrorToast(this, UIUtils.getString(R.string.idcard_isempty))
            return
        }
        if (ktpFilePath!!.isEmpty()) {
            ToastUtils.showErrorToast(this, UIUtils.getString(R.string.idcard_isempty))
            return
        }
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        LogUtils.d("idCard == " + idCard + "\$>>>orcIdCard == " + ocrIdCard)
        val hashMap = HashMap<String, Any?>()
        hashMap["step"] = 2
        hashMap["idImgUrl"] = ktpFilePath
        hashMap["realName"] = name
        hashMap["orcName"] = ocrName
        hashMap["idCard"] = idCard
        hashMap["orcIdCard"] = ocrIdCard
        hashMap["maritalStatus"] = maritalStatus
        // The country is fixed and not taken from any input.
        hashMap["certCountry"] = "Indonesia"
        hashMap["email"] = email
        hashMap["birthday"] = birthday
        hashMap["gender"] = gender
        val baseDaoObservable = ApiRetrofit.getInstance().submitPlainAlt(token, hashMap)
        baseDaoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseDao> { resultDao ->
                    val code = resultDao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        val intent = Intent(this@KtpPictureActivity,
                                FaceRecognitionActivity::class.java)
                        intent.putExtra("data", customerData)
                        intent.putExtra("ktpFilePath", ktpFilePath)
                        jumpToActivity(intent)
                        // The step is only recorded after the server accepts the data, and it is
                        // recorded right after the next screen is started.
                        UserCache.setAuthenticationStep(2)
                        FirebaseLogUtils.getInstance().logApply2Success()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        // Server rejections show the message from the response; the entered data
                        // stays on screen for a retry.
                        UIUtils.showErrorToast(resultDao.msg)
                        FirebaseLogUtils.getInstance().logApply2Fail()
                    }
                }, Action1<Throwable> { throwable -> mError(throwable) })
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera, are ignored by both branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //大头照 个人形象
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //返回路径
            val image_path = data?.getStringExtra("IMAGE_PATH")
            // Unlike the card branch, the path is passed on without an emptiness check.
            uploadImg("bighead", image_path)
        }
        //证件照
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            val photoPath = data?.getStringExtra("photoPath")
            // An empty or missing card path skips the upload entirely.
            if (!TextUtils.isEmpty(photoPath)) {
                uploadImg("ktpCard", photoPath)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fallback check used after PermissionGen reports a failure. If the user can still be asked,
     * it re-requests with code 4, and onRequestPermissionsResult handles that result.
     */
    fun checkPermissions() {
        //参数都是String[]，不用.toTypedArray()扩展函数处理
        MPermissionUtils.verifyPermissions(this, MPermissionUtils.storageCameraPermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {
                //证件照
                if (photoType == 2) {
                    showKtpTipDialog()
                } else if (photoType == 3) {
                    //大头照
                    showBigheadTipDialog()
                }
            }

            override fun onNeverAskAgain(vararg permission: String?) {
                showToAppSettingDialog(this@KtpPictureActivity)
            }

            override fun onShowRationale(vararg permission: String?) {
                // Code 4 is handled in onRequestPermissionsResult rather than by PermissionGen.
                MPermissionUtils.requestPermissions(this@KtpPictureActivity, MPermissionUtils.storageCameraPermissions, 4)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    /**
     * For code 4, a second refusal leads to the settings dialog instead of another request, which
     * avoids an endless prompt loop. Every result, including code 4, is then forwarded to
     * PermissionGen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 4) {
            MPermissionUtils.checkPermissions(this, MPermissionUtils.storageCameraPermissions,
                    object : MPermissionUtils.PermissionCheckCallBack {
                        override fun onAllGranted() {
                            //证件照
                            if (photoType == 2) {
                                showKtpTipDialog()
                            } else if (photoType == 3) {
                                //大头照
                                showBigheadTipDialog()
                            }
                        }

                        override fun onNeverAskAgain(vararg permission: String?) {
                            showToAppSettingDialog(this@KtpPictureActivity)
                        }

                        override fun onShowRationale(vararg permission: String?) {
                            showToAppSettingDialog(this@KtpPictureActivity)
                        }
                    })
        }
        // This forwarding is what makes PermissionGen invoke the methods annotated for code 110.
        PermissionGen.onRequestPermissionsResult(this@KtpPictureActivity, requestCode, permissions, grantResults)
    }

    @PermissionFail(requestCode = 110)
    private fun MFail() {
        // Hands off to the MPermissionUtils path, which can ask again or send the user to
        // settings.
        checkPermissions()
    }

    /**
     * Called by PermissionGen when all three permissions for code 110 are granted.
     */
    @PermissionSuccess(requestCode = 110)
    fun MSuccess() {
        //证件照
        if (photoType == 2) {
            showKtpTipDialog()
        } else if (photoType == 3) {
            //大头照
            showBigheadTipDialog()
        }
    }

    /**
     * The failure dialog is informational; neither button triggers a retry.
     */
    fun ShowFailView() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showConfirmDialog3(this@KtpPictureActivity, R.drawable.step_1_upload_fail,
                "Gagal diunggah",
                "Maaf, foto anda tidak berhasil diunggah karena jaringan yang buruk. Silahkan coba lagi.",
                "KONFIRMASI", object : ShowDialog.OnBottomClickListener {
            override fun positive() {}
            override fun negtive() {}
        })
    }

    /**
     * Shows its own waiting dialog because uploadImg already hid the previous one. The `!!` throws
     * if the path is null.
     */
    fun queryOrcDetail(ktpFilePath: String?) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val hashMap: MutableMap<String, Any?> = HashMap()
        hashMap["ocrImageUrl"] = ktpFilePath!!
        val daoObservable = ApiRetrofit.getInstance().queryOrcDetail(token, hashMap)
        daoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<QueryOrcDetailDao>(ActivityEvent.DESTROY))
                .subscribe(Action1 { queryOrcDetailDao ->
                    val code = queryOrcDetailDao.getCode()
                    hideWaitingDialog()
                    // On a non-success code, fillOcrData is skipped, so ocrName and ocrIdCard keep
                    // their earlier values and submitting still works.
                    if (code == AppConst.CODE_1010) {
                        fillOcrData(queryOrcDetailDao.data)
                        FirebaseLogUtils.getInstance().logApply1OrcSuccess()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        FirebaseLogUtils.getInstance().logApply1OrcFail()
                    }
                }, Action1<Throwable> { throwable -> mError(throwable) })
    }

    fun fillOcrData(data: QueryOrcDetailDao.DataBeanX?) {
        // Assigned before the null checks, so ocrName is at least the cached name whenever OCR
        // succeeds.
        ocrName = UserCache.getUserName()
        if (data == null) {
            return
        }
        if (data.data == null) {
            return
        }
        //名字过长时不采用识别结果
        if (data.data.name.toString().length < 64) {
            ocrName = data.data.name
            // Overwrites the cached user name, so a later OCR call starts from this value in the
            // assignment above.
            UserCache.saveUserName(ocrName)
            ocrIdCard = data.data.idNumber
        }
    }
}
