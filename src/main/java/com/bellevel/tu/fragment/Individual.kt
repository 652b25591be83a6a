/*
 * Builds the profile tab of the signed-in user. It shows the name, the phone number and an avatar
 * chosen by index from a fixed list of seven images, plus entries that open other screens through
 * the host MainActivity. initListener wires the click handlers and initView fills the header,
 * while onResume and setUserVisibleHint refresh the avatar each time the tab becomes visible. The
 * bank card entry depends on the loan status cached in UserCache. The update entry queries the
 * server for a version on an IO thread and handles the reply on the main thread, and the dialogs
 * are created lazily, reused and dismissed with the view.
 */
package com.bellevel.tu.fragment

import com.bellevel.tu.R
import com.bellevel.tu.activity.DaftarKartuBankActivity
import com.bellevel.tu.activity.InformasiPribadiActivity
import com.bellevel.tu.activity.InvitationRewardActivity
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.MasukActivity
import com.bellevel.tu.activity.PengaturanActivity
import com.bellevel.tu.activity.PusatKeamananActivity
import com.bellevel.tu.activity.StartCertificationActivity
import com.bellevel.tu.activity.TagihanSayaActivity
import com.bellevel.tu.activity.TransactionRecordActivity
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.dialog.WebDialog
import com.bellevel.tu.model.AppVersionDao
import com.bellevel.tu.util.AppVersionUtil
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.util.UpgradeUtils

import kotlinx.android.synthetic.main.main_tab3.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class Individual : BaseFragment() {
    /**
     * Created on first use in showUnauthorizedDialog and reused for later prompts; onDestroyView
     * dismisses it if it exists.
     */
    internal var showDialog: ShowDialog? = null
    private var webDialog: WebDialog? = null
    private var upgradeUtils: UpgradeUtils? = null

    private fun showUnauthorizedDialog() {
        if (showDialog == null) showDialog = ShowDialog()
        showDialog!!.showCustomDialog(
            activity, getString(R.string.masuk),
            getString(R.string.unauthorized_tip),
            UIUtils.getString(R.string.batal),
            UIUtils.getString(R.string.konfirmasi),
            object : ShowDialog.OnBottomClickListener {
                // Hands off to MainActivity to start the certification flow with
                // AppConst.PRODUCT_PRE_CEN; this callback itself does not dismiss the dialog.
                override fun positive() {
                    (activity as MainActivity).jumpToAuthActivity(
                        StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN
                    )
                }

                // The cancel button only closes the dialog and leaves the user on this tab.
                override fun negtive() {
                    showDialog!!.dismissDialog()
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.main_tab3
    }


    /**
     * Each handler casts activity to MainActivity, so the fragment must be hosted by it; the views
     * come from the main_tab3 layout through synthetic accessors.
     */
    override fun initListener() {
        llMyInfo.setOnClickListener {
            (activity as MainActivity).jumpToActivity(InformasiPribadiActivity::class.java)
        }
        oivMyBill.setOnClickListener {
            (activity as MainActivity).jumpToActivity(TagihanSayaActivity::class.java)
        }
        oivLoanRecords.setOnClickListener {
            (activity as MainActivity).jumpToActivity(TransactionRecordActivity::class.java)
        }
        oivInvitationReward.setOnClickListener {
            (activity as MainActivity).jumpToActivity(InvitationRewardActivity::class.java)
        }
        // The web entries append a hash route to AppConst.WEB_URL and pass a fixed page title to
        // the web view screen.
        contact_us.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity(AppConst.WEB_URL + "#/contact", "Hubungi kami")

        }
        oivBankCard.setOnClickListener {
            // Only this entry is gated: when the cached loan status equals STATUS_UNAUTHORIZED, a
            // sign-in prompt replaces the bank card screen.
            if (UserCache.getLoanStatus() == AppConst.STATUS_UNAUTHORIZED) {
                showUnauthorizedDialog()
            } else {
                (activity as MainActivity).jumpToActivity(DaftarKartuBankActivity::class.java)
            }
        }
        oivAboutUs.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity(AppConst.WEB_URL + "#/about", "Tentang kami")
        }

        oivSecurityCenter.setOnClickListener {
            (activity as MainActivity).jumpToActivity(PusatKeamananActivity::class.java)
        }
        iv_setting.setOnClickListener {
            (activity as MainActivity).jumpToActivity(PengaturanActivity::class.java)
        }
        oivUpdate.setOnClickListener {
            queryAppVersion(activity as MainActivity)
        }
        help_center.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity(AppConst.WEB_URL + "#/guide", "Pusat bantuan")
        }
        iv_message.setOnClickListener {
            showWebDialog()
        }
    }


    override fun initView() {
        tvName.text = UserCache.getCustName()
        tvPhone.text = UserCache.getPhone()
        // The cached avatar index selects from the array below: 0 gives the default header and 1
        // to 6 give photo1 to photo6, so an index of 3 shows photo3.
        val i = UserCache.getUserAvatar()
        ivHeader.setImageResource(
            intArrayOf(
                R.mipmap.tu_default_header,
                R.drawable.photo1,
                R.drawable.photo2,
                R.drawable.photo3,
                R.drawable.photo4,
                R.drawable.photo5,
                R.drawable.photo6
            )[i]
        )
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialogs are dismissed here so that they do not stay on screen after the fragment's
        // view is gone.
        showDialog?.dismissDialog()
        webDialog?.dismiss()

    }

    override fun onResume() {
        super.onResume()
        // The avatar refreshes here only while the tab is shown to the user; tab switches are
        // covered by setUserVisibleHint.
        if (userVisibleHint) {
            updateHeaderImage()
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        LogUtils.d("ppp  onFragmentFirstVisible= ")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) updateHeaderImage()
    }

    private fun showWebDialog() {
        // One WebDialog is built from the fragment's context and shown again on later taps.
        if (webDialog == null) webDialog = WebDialog(context)
        webDialog!!.show()
    }

    /**
     * The array must stay in the same order as the one in initView, or the same stored index would
     * show a different image in the two places.
     */
    fun updateHeaderImage() {
        val headers = intArrayOf(
            R.mipmap.tu_default_header,
            R.drawable.photo1,
            R.drawable.photo2,
            R.drawable.photo3,
            R.drawable.photo4,
            R.drawable.photo5,
            R.drawable.photo6
        )
        val i = UserCache.getUserAvatar()
        // The view may already be gone when visibility changes after destruction
        ivHeader?.setImageResource(headers[i])
    }

    /**
     * Only logs the visibility change and has no effect on the UI.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            LogUtils.d("ppp  onFragmentVisibleChange 1  isVisible= $visible")
        } else {
            LogUtils.d("ppp  onFragmentVisibleChange 2  isVisible= $visible")
        }

    }

    /**
     * Sends the installed version name, the app name and the fixed type "android"; the !! throws
     * if the app name is null, before any request is made.
     */
    fun queryAppVersion(mainActivity: MainActivity) {
        mainActivity.showWaitingDialog(UIUtils.getString(R.string.please_wait))

        val map: MutableMap<String, Any> = HashMap()
        map["versionName"] = AppVersionUtil.getVersionName()
        map["appName"] = AppVersionUtil.getAppName()!!
        map["appType"] = "android"
        // The request runs on an IO thread and the reply is handled on the main thread, because
        // the handlers touch dialogs and start activities.
        ApiRetrofit.getInstance().queryAppVersion(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<AppVersionDao> {
                // The waiting dialog is hidden before the reply code is checked, so every
                // successful reply clears it; failures go to mainActivity.mError instead.
                mainActivity.hideWaitingDialog()
                if (it.code == AppConst.CODE_1010) {
                    // A 1010 reply without data returns quietly and shows no message.
                    val data = it.data
                        ?: return@Action1
                    // The upgrade flag is set before the type is checked, so it is also set when
                    // the app is already up to date.
                    UserCache.setUpgradeFlag(true)
                    val upadateType = data.upadateType
                    // An upadateType of 0 means no update and shows a toast; any other type goes
                    // to UpgradeUtils along with the download URL and the description.
                    if (upadateType == 0) UIUtils.showErrorToast("Saat ini versi terbaru") else {
                        if (upgradeUtils == null) upgradeUtils = UpgradeUtils(mainActivity)
                        upgradeUtils!!.checkUpgrade(
                            upadateType,
                            data.downloadUrl,
                            data.description
                        )
                    }
                } else if (it.code == AppConst.CODE_1011) {
                    // A 1011 reply sends the user to MasukActivity and finishes the main activity;
                    // any other code shows the server's message.
                    mainActivity.jumpToActivity(MasukActivity::class.java)
                    mainActivity.finish()
                } else UIUtils.showErrorToast(it.msg)
            }, Action1<Throwable> { mainActivity.mError(it) })
    }

}
