/*
 * Shows a list of banks from the server and returns the one the user taps to the activity that
 * started this one. `initView` registers this activity as the list's click listener and then
 * starts the request in `queryPayChannelForClient`. A successful reply is handled on the main
 * thread by `loadBankList`. That method turns each server entry into a `BankTuListDao` with an
 * icon, stores it in `bankList` and hands the list to a `DaftarBankAdapter`. `onItemClick` then
 * reads the tapped row from `bankList` by position and sends its name and value back through
 * `setResult` before finishing.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.bellevel.tu.R
import com.bellevel.tu.adapter.DaftarBankAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BankTuListDao
import com.bellevel.tu.model.PayBankListDao
import com.bellevel.tu.util.UIUtils
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements `SwipeItemClickListener` so the activity can register itself on the
 * `SwipeMenuRecyclerView` in `initView` and receive row taps in `onItemClick`.
 */
class PilihBankActivity : BaseToolbarActivity(), SwipeItemClickListener {

    /**
     * Holds the rows shown on screen, in display order, and is shared by `loadBankList` (which
     * fills it) and `onItemClick` (which reads it by position). In this class it is only appended
     * to and never cleared, so each call to `loadBankList` adds more rows after the existing ones.
     */
    var bankList: ArrayList<BankTuListDao> = ArrayList()

    /**
     * Builds `bankList` from the server reply and binds it to the recycler view. The result is one
     * row per server entry whose name matches a known bank, with an icon drawable picked by that
     * name.
     */
    fun loadBankList(dao : PayBankListDao) {

        // The server's entries are read in the order they arrive, and `bankList` keeps that order
        // for the names that match.
        val mBankList = dao.data
        val mBankListSize = mBankList.size
        for (i in 0 until mBankListSize) {
            // The match is exact, so case and spacing must be identical. For example, a server
            // name "BCA" becomes a row with `bca_icon`, while "Bca" matches nothing. "DANAMON "
            // only matches with its trailing space. The `when` has no else branch, so an unlisted
            // name is skipped and `bankList` can end up shorter than `dao.data`. Many names share
            // the generic `bank_img` drawable, and the stored name and value are always the
            // server's own strings.
            when (mBankList[i].name) {
                "BPD BENGKULU" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "ICB BUMIPUTERA" -> bankList.add(BankTuListDao(R.drawable.icb_bumiputera, mBankList[i].name, mBankList[i].value))
                "BPD KALIMANTAN TENGAH" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BPD SULAWESI UTARA" -> bankList.add(BankTuListDao(R.drawable.bpd_sulawesi_utara_img, mBankList[i].name, mBankList[i].value))
                "DANAMON " -> bankList.add(BankTuListDao(R.drawable.danamon_icon, mBankList[i].name, mBankList[i].value))
                "BANK VICTORIA INTERNASIONAL" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "ANZ PANIN BANK" -> bankList.add(BankTuListDao(R.drawable.panin_icon, mBankList[i].name, mBankList[i].value))
                "DEUTSCHE BANK AG" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BPD SUMATERA UTARA" -> bankList.add(BankTuListDao(R.drawable.bank_sumut, mBankList[i].name, mBankList[i].value))
                "BANK STANDARD CHARTERED" -> bankList.add(BankTuListDao(R.drawable.standard_chartered, mBankList[i].name, mBankList[i].value))
                "BPD SULAWESI SELATAN" -> bankList.add(BankTuListDao(R.drawable.bpd_sulawesi_selatan, mBankList[i].name, mBankList[i].value))
                "BANK SYARIAH BUKOPIN" -> bankList.add(BankTuListDao(R.drawable.bukopin_icon, mBankList[i].name, mBankList[i].value))
                "BANK BJB" -> bankList.add(BankTuListDao(R.drawable.doku_bank_bjb, mBankList[i].name, mBankList[i].value))
                "BANK BTN" -> bankList.add(BankTuListDao(R.drawable.tu_bank_btn, mBankList[i].name, mBankList[i].value))
                "BANK NTT" -> bankList.add(BankTuListDao(R.drawable.tu_doku_bank_ntt, mBankList[i].name, mBankList[i].value))
                "BANK RBS" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BANK SYARIAH MEGA" -> bankList.add(BankTuListDao(R.drawable.syariah_mega, mBankList[i].name, mBankList[i].value))
                "BPD YOGYAKARTA" -> bankList.add(BankTuListDao(R.drawable.bpd_yogyakarta, mBankList[i].name, mBankList[i].value))
                "BPD ACEH" -> bankList.add(BankTuListDao(R.drawable.bpdaceh_img, mBankList[i].name, mBankList[i].value))
                "BPD BALI" -> bankList.add(BankTuListDao(R.drawable.doku_bpd_bali, mBankList[i].name, mBankList[i].value))
                "BPD RIAU" -> bankList.add(BankTuListDao(R.drawable.bpd_riau, mBankList[i].name, mBankList[i].value))
                "CITIBANK" -> bankList.add(BankTuListDao(R.drawable.doku_citi, mBankList[i].name, mBankList[i].value))
                "BANK SYARIAH MANDIRI" -> bankList.add(BankTuListDao(R.drawable.doku_mandiri_syariah, mBankList[i].name, mBankList[i].value))
                "BANK MAYBANK INDONESIA" -> bankList.add(BankTuListDao(R.drawable.maybank_icon, mBankList[i].name, mBankList[i].value))
                "BANK NUSANTARA PARAHYANGAN" -> bankList.add(BankTuListDao(R.drawable.tu_banknusantaraparahyangan_icon, mBankList[i].name, mBankList[i].value))
                "BPD SUMATERA BARAT/BANK NAGARI" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BANK ANTAR DAERAH" -> bankList.add(BankTuListDao(R.drawable.tu_bank_antar_daerah, mBankList[i].name, mBankList[i].value))
                "BPD SUMATERA SELATAN" -> bankList.add(BankTuListDao(R.drawable.bpd_sumatera_selatan, mBankList[i].name, mBankList[i].value))
                "BANK OF AMERICA" -> bankList.add(BankTuListDao(R.drawable.bank_of_america, mBankList[i].name, mBankList[i].value))
                "BANK MUAMALAT INDONESIA" -> bankList.add(BankTuListDao(R.drawable.bank_muamalat_indonesia, mBankList[i].name, mBankList[i].value))
                "BANK NATIONAL NOBU" -> bankList.add(BankTuListDao(R.drawable.nationalnobu, mBankList[i].name, mBankList[i].value))
                "BANK WOORI SAUDARA" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BPD JAMBI" -> bankList.add(BankTuListDao(R.drawable.bank_img, mBankList[i].name, mBankList[i].value))
                "BPD PAPUA" -> bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BANK OF TOKYO MITSUBISHI LTD" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BPD SULAWESI SELATAN DAN BARAT" ->  bankList.add(BankTuListDao(R.drawable.bpd_sulawesi_selatan,mBankList[i].name, mBankList[i].value))
                "BCA" ->  bankList.add(BankTuListDao(R.drawable.bca_icon,mBankList[i].name, mBankList[i].value))
                "BII" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BNI" ->  bankList.add(BankTuListDao(R.drawable.bni_icon,mBankList[i].name, mBankList[i].value))
                "BRI" ->  bankList.add(BankTuListDao(R.drawable.bri_icon,mBankList[i].name, mBankList[i].value))
                "UOB" ->  bankList.add(BankTuListDao(R.drawable.uob_icon,mBankList[i].name, mBankList[i].value))
                "BTPN" ->  bankList.add(BankTuListDao(R.drawable.tu_banktabunganpensiunannasional_icon,mBankList[i].name, mBankList[i].value))
                "CIMB" ->  bankList.add(BankTuListDao(R.drawable.cimb_icon,mBankList[i].name, mBankList[i].value))
                "HANA" ->  bankList.add(BankTuListDao(R.drawable.tu_doku_bank_hana,mBankList[i].name, mBankList[i].value))
                "MEGA" ->  bankList.add(BankTuListDao(R.drawable.mega_icon,mBankList[i].name, mBankList[i].value))
                "BANK JATIM" ->  bankList.add(BankTuListDao(R.drawable.bankjatim_icon,mBankList[i].name, mBankList[i].value))
                "BANK SUMUT" ->  bankList.add(BankTuListDao(R.drawable.bank_sumut,mBankList[i].name, mBankList[i].value))
                "PERMATA" ->  bankList.add(BankTuListDao(R.drawable.tu_permata_icon,mBankList[i].name, mBankList[i].value))
                "PANIN" ->  bankList.add(BankTuListDao(R.drawable.panin_img,mBankList[i].name, mBankList[i].value))
                "BPD KALIMANTAN SELATAN" ->  bankList.add(BankTuListDao(R.drawable.bpd_kalimantan_selatan,mBankList[i].name, mBankList[i].value))
                "THE BANK OF CHINA" ->  bankList.add(BankTuListDao(R.drawable.the_bank_of_china,mBankList[i].name, mBankList[i].value))
                "BPD MALUKU" ->  bankList.add(BankTuListDao(R.drawable.bpd_maluku,mBankList[i].name, mBankList[i].value))
                "BANK SAHABAT SAMPOERNA" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BPD JAWA TENGAH" ->  bankList.add(BankTuListDao(R.drawable.bpd_jawa_tengah,mBankList[i].name, mBankList[i].value))
                "BANK MAYAPADA INTERNATIONAL" ->  bankList.add(BankTuListDao(R.drawable.doku_mayapado_international,mBankList[i].name, mBankList[i].value))
                "BANK DBS INDONESIA" ->  bankList.add(BankTuListDao(R.drawable.doku_dbs,mBankList[i].name, mBankList[i].value))
                "BANK MUTIARA" ->  bankList.add(BankTuListDao(R.drawable.bank_mutiara,mBankList[i].name, mBankList[i].value))
                "BANK WINDU KENCANA" ->  bankList.add(BankTuListDao(R.drawable.bank_windu_kencana,mBankList[i].name, mBankList[i].value))
                "BANK MAYORA" ->  bankList.add(BankTuListDao(R.drawable.tu_bank_mayora,mBankList[i].name, mBankList[i].value))
                "RABOBANK" ->  bankList.add(BankTuListDao(R.drawable.rabobank,mBankList[i].name, mBankList[i].value))
                "BPD KALIMANTAN BARAT" ->  bankList.add(BankTuListDao(R.drawable.bpd_kalimantan_barat,mBankList[i].name, mBankList[i].value))
                "BPD KALIMANTAN TIMUR" ->  bankList.add(BankTuListDao(R.drawable.bpd_kalimantan_timur,mBankList[i].name, mBankList[i].value))
                "BANK CENTRATAMA NASIONAL" ->  bankList.add(BankTuListDao(R.drawable.bank_centratama_nasional,mBankList[i].name, mBankList[i].value))
                "MAYBANK INDONESIA SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.maybank_icon,mBankList[i].name, mBankList[i].value))
                "BPD DKI JAKARTA" ->  bankList.add(BankTuListDao(R.drawable.bpd_dki_jakarta,mBankList[i].name, mBankList[i].value))
                "BUKOPIN" ->  bankList.add(BankTuListDao(R.drawable.bukopin_icon,mBankList[i].name, mBankList[i].value))
                "BANK HSBC" ->  bankList.add(BankTuListDao(R.drawable.tu_doku_bank_hsbc,mBankList[i].name, mBankList[i].value))
                "BANK ICBC" ->  bankList.add(BankTuListDao(R.drawable.bank_icbc,mBankList[i].name, mBankList[i].value))
                "BANK JABAR BANTEN SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.jabar_banten_syariah,mBankList[i].name, mBankList[i].value))
                "BANK COMMONWEALTH" ->  bankList.add(BankTuListDao(R.drawable.doku_bankcommonwealth,mBankList[i].name, mBankList[i].value))
                "BANK SAUDARA" ->  bankList.add(BankTuListDao(R.drawable.saudara,mBankList[i].name, mBankList[i].value))
                "BPD LAMPUNG" ->  bankList.add(BankTuListDao(R.drawable.bpd_lampung,mBankList[i].name, mBankList[i].value))
                "ARTA GRAHA" ->  bankList.add(BankTuListDao(R.drawable.tu_doku_bank_graha,mBankList[i].name, mBankList[i].value))
                "BANK BRI SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.tu_doku_bank_brisyariah,mBankList[i].name, mBankList[i].value))
                "BPD SULAWESI TENGAH" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BANK VICTORIA SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "SINARMAS" ->  bankList.add(BankTuListDao(R.drawable.sinarmas_icon,mBankList[i].name, mBankList[i].value))
                "BANK OCBC NISP" ->  bankList.add(BankTuListDao(R.drawable.ocbc_nisp,mBankList[i].name, mBankList[i].value))
                "BANK BCA SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.doku_bca_syariah,mBankList[i].name, mBankList[i].value))
                "BANK MASPION INDONESIA" ->  bankList.add(BankTuListDao(R.drawable.tu_doku_bank_maspion,mBankList[i].name, mBankList[i].value))
                "BANK QNB KESAWAN" ->  bankList.add(BankTuListDao(R.drawable.qnb_kesawan,mBankList[i].name, mBankList[i].value))
                "MANDIRI" ->  bankList.add(BankTuListDao(R.drawable.tu_mandiri_icon,mBankList[i].name, mBankList[i].value))
                "BPD SULAWESI TENGGARA" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BANK BUMI ARTA" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
                "BPD NUSA TENGGARA BARAT" ->  bankList.add(BankTuListDao(R.drawable.doku_bpdnusatenggarabarat,mBankList[i].name, mBankList[i].value))
                "BANK CHINATRUST INDONESIA" ->  bankList.add(BankTuListDao(R.drawable.chinatrust_indonesia,mBankList[i].name, mBankList[i].value))
                "BANK BNI SYARIAH" ->  bankList.add(BankTuListDao(R.drawable.bni_syariah,mBankList[i].name, mBankList[i].value))
                "BANK SUMITOMO MITSUI INDONESIA" ->  bankList.add(BankTuListDao(R.drawable.bank_img,mBankList[i].name, mBankList[i].value))
            }
        }
        // The view is set up only after the loop, so the adapter receives the complete list in one
        // call instead of growing row by row.
        val mRecyclerView = findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
        val mLinearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLinearLayoutManager
        // A new adapter is created and attached on every call, which replaces any adapter set by
        // an earlier reply.
        val mAdapter = DaftarBankAdapter(this)
        // Looks up the same `R.id.recycler_view` as `mRecyclerView` above, so the layout manager
        // and the adapter end up on one view.
        val mSwipeMenuRecyclerView = findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
        mSwipeMenuRecyclerView.adapter = mAdapter
        // The adapter gets `bankList` itself, in the same order, which is what lets `onItemClick`
        // treat a tapped position as an index into `bankList`.
        mAdapter.addData(bankList)



    }

    /**
     * Runs the base setup first, then registers the click listener, then starts the network
     * request. Because the listener is registered before any data exists, the empty-list guard in
     * `onItemClick` is needed.
     */
    override fun initView() {
        super.initView()
        findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).setSwipeItemClickListener(this)
        queryPayChannelForClient()
    }

    /**
     * Turns a tapped row into the activity's result. `position` is used directly as an index into
     * `bankList`, so it relies on the adapter showing the list in the same order it was given in
     * `loadBankList`.
     */
    override fun onItemClick(itemView: View?, position: Int) {
        // Covers a tap that arrives before a successful reply has filled the list, or after a
        // reply in which no name matched.
        if (bankList.size == 0) {
            return
        }
        val bankName = bankList[position].name
        val bankValue = bankList[position].value
        // The caller reads the selection back from the extras "BankName" and "BankValue", so these
        // keys must stay in step with the code that reads them.
        val data = Intent()
        data.putExtra("BankName", bankName)
        data.putExtra("BankValue", bankValue)
        // `RESULT_OK` together with `finish()` returns control straight to the starting activity,
        // so only one bank can be chosen per visit.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Requests the bank list for the current user's token, with the form field "type" set to "1".
     * A waiting dialog is shown before the call, and the success path hides it once the reply
     * arrives.
     */
    fun queryPayChannelForClient(){
        // The token is read at call time from `UserCache`, so the request uses whatever session is
        // stored when the screen opens.
        val mToken = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val mHashMap = HashMap<String, Any>()
        mHashMap["type"] = "1"

        // The network call runs on the IO scheduler, and the callbacks run on the Android main
        // thread, where touching views in `loadBankList` is allowed.
        val mObservable = ApiRetrofit.getInstance().queryPayBankList(mToken, mHashMap)
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<PayBankListDao>())
                .subscribe({
                    // The reply's code decides the outcome. `CODE_1010` fills the list,
                    // `CODE_1011` calls `LoginOut()`, and any other code shows the server's `msg`
                    // as an error toast, leaving the list empty.
                    val mCode = it.code

                    // The dialog is hidden before branching, so it is gone whichever of the three
                    // codes is returned.
                    hideWaitingDialog()
                    when {
                        mCode == AppConst.CODE_1010 -> {
                            loadBankList(it)
                        }
                        mCode == AppConst.CODE_1011 -> LoginOut()
                        else -> UIUtils.showErrorToast(it.msg)
                    }
                }, {
                    // Failures of the request itself, as opposed to error codes inside a reply,
                    // are passed to the base class's `mError`.
                    mError(it)
                })
    }

    /**
     * Supplies the layout that contains `R.id.recycler_view`, which `initView` and `loadBankList`
     * both look up.
     */
    override fun getLayoutId(): Int = R.layout.activity_pilih_bank
}
