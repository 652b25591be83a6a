/*
 * Lets the user photograph a payroll slip, upload it and hand the server's stored path back to the
 * calling screen. A tap on the camera icon or the photo area asks for storage and camera
 * permissions under request code 103, and granting them opens CameraActivity with takeType. The
 * camera result is uploaded, and a successful upload stores the server path in photoPath, shows a
 * tip dialog and paints the local image over the photo area. BtnNext returns photoPath with
 * RESULT_OK only once an upload has succeeded, and the open members let a subclass change the take
 * type and the logging.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.UploadFileDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.UIUtils

import com.trello.rxlifecycle.ActivityEvent

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class DaftarGajiActivity : BaseToolbarActivity() {
    /** The camera's take_type and this capture's events: the payroll slip's (KartukreditActivity: the credit card's). */
    open val takeType = 4
    open fun logTake() = FirebaseLogUtils.getInstance().logApply5Payroll()
    open fun logTakeSuccess() = FirebaseLogUtils.getInstance().logApply5PayrollTakePhotoSuccess()
    /**
     * Created lazily by the first upload response and reused afterwards, so it may still be null
     * when closeDialog runs.
     */
    internal var showDialog: ShowDialog? = null
    val REQUEST_PAYROLL_PHOTO = 16
    /**
     * Holds the server's fullFilePath, not the local camera file, and stays null until an upload
     * returns CODE_1010.
     */
    private var photoPath: String? = null
    /**
     * Request code 103 ties this request to MSuccess and MFail through their PermissionGen
     * annotations.
     */
    internal var mListener: View.OnClickListener = View.OnClickListener { view ->
        val id = view.id
        when (id) {
            R.id.card_camera, R.id.payroll_ll ->  //获取储存权限去拍照
                PermissionGen.with(this@DaftarGajiActivity).addRequestCode(103)
                        .permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .request()
        }
    }


    /**
     * Called by PermissionGen when any of the three permissions is refused; it then runs the
     * contact permission check instead of opening the camera.
     */
    @PermissionFail(requestCode = 103)
    private fun MFail() {
        requestContactPermission()
    }

    override fun initData() {
        super.initData()
        logTake()
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(com.bellevel.tu.R.id.card_camera).setOnClickListener(mListener)
        val layout = findViewById<LinearLayout>(com.bellevel.tu.R.id.payroll_ll)
        layout.setOnClickListener(mListener)
        val button = findViewById<Button>(com.bellevel.tu.R.id.btnNext)
        button.setOnClickListener { BtnNext() }
    }

    /**
     * Null and blank paths both show the same toast; the trim predicate drops every char up to the
     * space, so a path of "  " becomes empty and is rejected.
     */
    fun BtnNext() {
        if (null == photoPath) {
            UIUtils.showToast(UIUtils.getString(com.bellevel.tu.R.string.payroll_photo_isempty))
        } else {
            if (photoPath!!.trim { it <= ' ' }.isEmpty()) {
                UIUtils.showToast(UIUtils.getString(com.bellevel.tu.R.string.payroll_photo_isempty))
            } else {
                val intent = Intent()
                intent.putExtra("imagePath", photoPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("Aktifkan limit")
    }

    fun closeDialog() {
        if (showDialog != null) showDialog!!.dismissDialog()
    }

    /**
     * Granted permissions need no action; otherwise an explanation dialog or a direct request is
     * made, both with request code 4.
     */
    fun requestContactPermission() {
        //权限判断
        MPermissionUtils.verifyPermissions(this, MPermissionUtils.contactPermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {

            }

            override fun onShowRationale(vararg permission: String) {
                showExplainDialog(this@DaftarGajiActivity, "Perlu mendapatkan izin buku alamat Anda", MPermissionUtils.contactPermissions, 4)
            }

            override fun onNeverAskAgain(vararg permission: String) {
                MPermissionUtils.requestPermissions(this@DaftarGajiActivity, MPermissionUtils.contactPermissions, 4)
            }
        })
    }

    /**
     * Without this forwarding PermissionGen never dispatches to the annotated MSuccess and MFail
     * methods.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    @PermissionSuccess(requestCode = 103)
    fun MSuccess() {
        //打照相品
        val camera = Intent(this, CameraActivity::class.java)
        // Defaults to 4; a subclass overriding takeType changes what CameraActivity is asked to
        // capture.
        camera.putExtra("take_type", takeType)
        startActivityForResult(camera, REQUEST_PAYROLL_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled capture or any other request code leaves photoPath unchanged, so an earlier
        // upload still counts.
        if (requestCode == REQUEST_PAYROLL_PHOTO && resultCode == Activity.RESULT_OK) {
            //用户每次上传完端照，就会保存照片到服务器
            uploadImg(data?.getStringExtra("photoPath"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The request runs on the IO scheduler and reports on the main thread, and bindUntilEvent
     * stops delivery once the activity is destroyed, so the callback never touches the views after
     * DESTROY.
     */
    fun uploadImg(filePath: String?) {
        val authorization = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(com.bellevel.tu.R.string.please_wait))
        ApiRetrofit.getInstance().uploadImg(authorization, filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<UploadFileDao>(ActivityEvent.DESTROY))
                .subscribe({ `object`: UploadFileDao ->
                    val code = `object`.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        logTakeSuccess()
                        // The tip dialog is created once and reused by later uploads. onDestroy
                        // dismisses it through closeDialog.
                        if (null == showDialog) {
                            showDialog = ShowDialog()
                        }
                        val finalResult = `object`.data
                        // A later failed upload does not clear this, so BtnNext can still return
                        // the path from an earlier success.
                        photoPath = finalResult.fullFilePath
                        showDialog!!.showmTipDialog(
                                this@DaftarGajiActivity, com.bellevel.tu.R.drawable.upload_success,
                                UIUtils.getString(com.bellevel.tu.R.string.berhasil_diunggah))
                        // Decodes the local file that was uploaded, not the server path, to
                        // preview it.
                        val bitmap = BitmapFactory.decodeFile(filePath, null)
                        //构建一个 Bitmap
                        val bd = BitmapDrawable(bitmap)
                        val layout = findViewById<LinearLayout>(com.bellevel.tu.R.id.payroll_ll)
                        layout.background = bd
                        val view = findViewById<ImageView>(com.bellevel.tu.R.id.card_camera)
                        // Hiding the icon leaves the photo visible; the layout keeps its click
                        // listener, so the user can retake.
                        view.visibility = View.GONE
                    } else if (code == AppConst.CODE_1011) {
                        // CODE_1011 takes the logout path and shows neither tip dialog.
                        LoginOut()
                    } else {
                        if (null == showDialog) {
                            showDialog = ShowDialog()
                        }
                        showDialog!!.showmTipDialog(
                                this@DaftarGajiActivity, com.bellevel.tu.R.drawable.upload_fail,
                                UIUtils.getString(com.bellevel.tu.R.string.gagal_diunggah))
                    }
                }) { throwable: Throwable -> mError(throwable) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and does nothing if no upload ever created the dialog.
        closeDialog()
    }

    override fun getLayoutId(): Int {
        return com.bellevel.tu.R.layout.activity_daftar_gaji
    }
}
