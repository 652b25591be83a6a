package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.base.BaseToolbarActivity

/**
 * Industry picker of the work step: returns the tapped industry as "industry".
 */
class IndustriActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_industri

    override fun initView() {
        super.initView()
        setToolbarTitle("Industri")
        val items = arrayListOf("Pertanian", "Pertambangan", "Manufaktur", "Konstruksi", "Perdagangan",
            "Transportasi", "Keuangan", "Pendidikan", "Kesehatan", "Teknologi Informasi", "Pemerintahan", "Lainnya")
        val listView = findViewById<ListView>(R.id.lv)
        listView.adapter = ListViewAdapter(this, items)
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("industry", items[position]))
            finish()
        }
    }
}
