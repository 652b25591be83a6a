/*
 * Loads the current user's given-transaction records and shows them in a list screen. initView
 * builds the adapter and initData starts the request. The request result goes to
 * CatatanHadiahQueryAction and failures go to CatatanHadiahErrorAction. Both get this activity, so
 * the success handler can write mData and adapter directly and change the views. Network work runs
 * on the io scheduler, and the callbacks run on the main thread.
 */
package com.bellevel.tu.activity

import android.content.Context
import android.location.LocationManager
import com.bellevel.tu.R
import com.bellevel.tu.adapter.CatatanHadiahAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.QueryGivenTransDao
import com.bellevel.tu.util.UIUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CatatanHadiahActivity : BaseToolbarActivity() {
    /**
     * Stays null until a CODE_1010 response arrives. The query action then stores the response
     * list here and filters that same list in place, so this field ends up holding only the rows
     * that survived filtering.
     */
    internal var mData: MutableList<QueryGivenTransDao.DataBean>? = null
    /**
     * Created in initView. It is nullable, so the query action reaches it through safe calls and
     * attaches it to the recycler view only when data arrives.
     */
    internal var adapter: CatatanHadiahAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_reward_record
    }

    override fun initData() {
        super.initData()
        queryGivenTrans()
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("Detil Dompet")
        adapter = CatatanHadiahAdapter(this@CatatanHadiahActivity)
    }

    /**
     * Returns false only when both the GPS and the network providers are off; either one being on
     * is enough for true.
     */
    fun isLocationProviderEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    }

    val q22ewd: Boolean
        get() {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    val qweqwe: Boolean
        get() {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    val weqweqweqw: Boolean
        get() {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    val wwasw: Boolean
        get() {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    fun queryGivenTrans() {
        // The success action hides this dialog before it looks at the response code.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val userId = UserCache.getId()
        // The body carries only userId; the token is passed to the API call as a separate
        // argument.
        val map = HashMap<String, Any>()
        map["userId"] = userId
        // The subscription is not stored, so nothing here cancels it if the screen closes first.
        ApiRetrofit.getInstance().queryGivenTrans(token, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CatatanHadiahQueryAction(this), CatatanHadiahErrorAction(this))
    }
}
