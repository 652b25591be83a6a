package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.util.UIUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * NPWP or BPJS card (extra "type"): photo, name and number. Returns the uploaded photo path as
 * "imagePath" with "etName" and "etNumber".
 */
class KartuResmiActivity : BaseToolbarActivity() {
    private var type: String? = null
    private var imagePath: String? = null
    internal var showDialog: ShowDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_kartu_resmi

    override fun initView() {
        super.initView()
        type = intent.getStringExtra("type")
        setToolbarTitle(type)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.card_camera).setOnClickListener {
            val camera = Intent(this, CameraActivity::class.java)
            camera.putExtra("take_type", if ("BPJS" == type) 2 else 3)
            startActivityForResult(camera, 1)
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val number = findViewById<EditText>(R.id.et_number).text.toString().trim()
            if (imagePath.isNullOrEmpty() || name.isEmpty() || number.isEmpty()) {
                UIUtils.showToast("Lengkapi foto, nama dan nomor kartu $type")
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("imagePath", imagePath)
                .putExtra("etName", name).putExtra("etNumber", number))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            uploadImg(data?.getStringExtra("photoPath"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun uploadImg(filePath: String?) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        ApiRetrofit.getInstance().uploadImg(UserCache.getToken(), filePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uploadFileDao ->
                hideWaitingDialog()
                if (showDialog == null) {
                    showDialog = ShowDialog()
                }
                if (uploadFileDao.code == AppConst.CODE_1010) {
                    imagePath = uploadFileDao.data.fullFilePath
                    findViewById<ImageView>(R.id.card_camera).setImageBitmap(BitmapFactory.decodeFile(filePath))
                    showDialog!!.showmTipDialog(this, R.drawable.upload_success, UIUtils.getString(R.string.berhasil_diunggah))
                } else if (uploadFileDao.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    showDialog!!.showmTipDialog(this, R.drawable.upload_fail, UIUtils.getString(R.string.gagal_diunggah))
                }
            }) { throwable -> mError(throwable) }
    }

    override fun onDestroy() {
        super.onDestroy()
        showDialog?.dismissDialog()
    }
}
