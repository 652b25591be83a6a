/*
 * Runs the main screen: a CustomViewPager with Homepage and Individual pages, chosen by a
 * RadioGroup whose two buttons have their pressed and normal top icons swapped by hand. initData
 * creates the crash, idcard and download directories, builds the pager on page 0 and runs a
 * version check on ThreadPool. That check saves upgrade info in UserCache, opens MasukActivity or
 * shows an error toast. The back key needs a double press, and then it sends the task to the
 * background.
 */
package com.bellevel.tu.activity

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bellevel.tu.R
import com.bellevel.tu.adapter.FragmenUmumPagerAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.fragment.Homepage
import com.bellevel.tu.fragment.Individual
import com.bellevel.tu.util.AppVersionUtil
import com.bellevel.tu.util.DoubleClickUtil
import com.bellevel.tu.util.FileUtils
import com.bellevel.tu.util.ThreadPool
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.CustomViewPager
import com.jaeger.library.StatusBarUtil
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class MainActivity : BaseToolbarActivity() {
    /**
     * Pages are kept in pager order: index 0 is Homepage and index 1 is Individual, which are the
     * indices the radio listener selects.
     */
    private val fragments = ArrayList<BaseFragment>(2)

    override fun isToolbarCanBack(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.activity_main_b

    override fun initData() {
        super.initData()
        FileUtils.createDir("crash")
        FileUtils.createDir("idcard")
        FileUtils.createDir("download")
        // onKeyDown later asks this same DoubleClickUtil singleton whether a back press counts as
        // a double click.
        DoubleClickUtil.getInstance().setHandler(Handler(Looper.getMainLooper()))

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null)

        var vpContent=findViewById<CustomViewPager>(R.id.vpContent)
        // A limit of 2 covers both pages on either side, so neither fragment is torn down when the
        // tabs are switched.
        vpContent.setOffscreenPageLimit(2)

        fragments.add(Homepage())
        fragments.add(Individual())

        var adapter = FragmenUmumPagerAdapter(this.getSupportFragmentManager(),fragments)
        vpContent.setAdapter(adapter)
        findViewById<CustomViewPager>(R.id.vpContent).setCurrentItem(0, false)
        selectTab2()
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // UserCache writes, toasts and navigation run on the UI thread.
        ThreadPool.getInstance().execute(object : Runnable {
            override fun run() {
                checkAppVersion()
            }
        })
    }

    override fun initListener() {

        var radioGroup=findViewById<RadioGroup>(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // main_tab2_rb shows page 0 and main_tab3_rb shows page 1; any other id is
                // ignored.
                when (checkedId) {

                    R.id.main_tab2_rb -> {
                        var vpContent=findViewById<CustomViewPager>(R.id.vpContent)
                        vpContent.setCurrentItem(0, false)
                        selectTab2()
                    }

                    R.id.main_tab3_rb -> {
                        var vpContent=findViewById<CustomViewPager>(R.id.vpContent)
                        vpContent.setCurrentItem(1, false)

                        // setCompoundDrawables draws with the drawable's own bounds, so each icon
                        // is first sized to 19 dp square; the selected tab gets its press icon and
                        // the other tab its normal one.
                        var drawable = getResources().getDrawable(R.mipmap.tu_main_tab3_press)
                        /// 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19))
                        var radioButton=findViewById<RadioButton>(R.id.main_tab3_rb)
                        radioButton.setCompoundDrawables(null, drawable, null, null)

                        drawable = getResources().getDrawable(R.mipmap.tu_main_tab2_normal)
                        drawable.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19))
                        radioButton=findViewById<RadioButton>(R.id.main_tab2_rb)
                        radioButton.setCompoundDrawables(null, drawable, null, null)
                    }
                }
            }
        })



    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses are always consumed, so the back key never finishes the activity;
        // moveTaskToBack(false) only moves the task when this activity is its root.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DoubleClickUtil.getInstance().isDoubleClick(this)) {
                moveTaskToBack(false)
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * check() calls the radio listener only when the selection changes, so coming back here from
     * the main_tab2_rb case stops after one round.
     */
    fun selectTab2() {
        findViewById<RadioGroup>(R.id.radioGroup).check(R.id.main_tab2_rb)
        var drawable = getResources().getDrawable(R.mipmap.tu_main_tab2_press)
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19))
        findViewById<RadioButton>(R.id.main_tab2_rb).setCompoundDrawables(null, drawable, null, null)


        drawable = getResources().getDrawable(R.mipmap.tu_main_tab3_normal)
        drawable.setBounds(0, 0, UIUtils.dp2px(19), UIUtils.dp2px(19))
        findViewById<RadioButton>(R.id.main_tab3_rb).setCompoundDrawables(null, drawable, null, null)

    }


    fun checkAppVersion() {
        val map = HashMap<String, Any?>()
        val versionName = AppVersionUtil.getVersionName()
        map["versionName"] = versionName
        val appName = AppVersionUtil.getAppName()
        // appName must not be null; if it is, !! throws before any request is sent.
        map["appName"] = appName!!
        map["appType"] = "android"

        ApiRetrofit.getInstance().queryAppVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { response ->
                    if (response.code == AppConst.CODE_1010) {
                        val data = response.data ?: return@Action1
                        val upadateType = data.upadateType
                        if (upadateType == 2) {
                            UserCache.setUpgradeFlag(true)
                        }
                        UserCache.saveUpgradeInfo(upadateType,
                                data.versionName,
                                data.downloadUrl,
                                data.description,
                                data.versionCode)
                    } else if (response.code == AppConst.CODE_1011) {
                        jumpToActivity(MasukActivity::class.java)
                        finish()
                    } else {
                        UIUtils.showErrorToast(response.msg)
                    }
                }, Action1<Throwable> { error -> mError(error) })
    }
}
