/*
 * Three checkboxes each call changeLanguage with a fixed code: cbCN passes 1, cbEN 2 and cbID 3.
 * changeLanguage hands the code to ChangeLanguageUtil.setLanguage, then goToPengaturan replaces
 * the whole task with PengaturanActivity and finishes this screen. initView takes the toolbar
 * title from a string resource.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.bellevel.tu.R
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.util.ChangeLanguageUtil
import com.bellevel.tu.util.UIUtils
import java.util.Locale

class LanguageActivity : BaseToolbarActivity() {

    override fun getLayoutId() = R.layout.activity_language

    override fun initListener() {
        super.initListener()
        val cbCN=findViewById<CheckBox>(R.id.cbCN)
        cbCN.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                changeLanguage(1)
            }

        })

        val cbEN=findViewById<CheckBox>(R.id.cbEN)
        cbEN.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                changeLanguage(2)
            }

        })

        val cbID=findViewById<CheckBox>(R.id.cbID)
        cbID.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                changeLanguage(3)
            }

        })


    }

    override fun initView() {
        super.initView()

        var str= UIUtils.getString(R.string.beralih_bahasa);
        setToolbarTitle(str)

    }

    /**
     * A code outside 1 to 3 matches no branch, so no language is set, but the task is still
     * restarted.
     */
    fun changeLanguage(languageType: Int){

        UserCache.getToken()
        when (languageType) {
            1 -> ChangeLanguageUtil.setLanguage(1)
            2 -> ChangeLanguageUtil.setLanguage(2)
            3 -> ChangeLanguageUtil.setLanguage(3)
        }

        goToPengaturan()



        val locales = Locale.getAvailableLocales()
        for (locale in locales) {
            val loc = "locale :$locale"
            println(loc)
        }


    }

    fun goToPengaturan(){
        val intent = Intent(this@LanguageActivity, PengaturanActivity::class.java)
        // CLEAR_TASK together with NEW_TASK finishes every activity already in the task, so
        // PengaturanActivity starts as its root and there is nothing left to go back to.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
