/*
 * Shows the signed-in user's bank cards in a swipeable list and lets the user delete a card from a
 * swipe menu or a confirmation dialog. bankData holds the list that backs the adapter.
 * loadBankCardInfo, the RxBus handlers for events 17 and 18, and deleteBank each replace or trim
 * bankData and then refill the adapter from it. selectedPosition must be set before a delete
 * finishes, because the success path removes the entry at that index. When the screen is opened
 * with the extra "from" set to "selectBank", tapping a card or pressing the back arrow hands a
 * card back to the caller as the "Bankdata" result.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.bellevel.tu.R
import com.bellevel.tu.adapter.DaftarKartuBankAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BankListDao
import com.bellevel.tu.model.BaseDao
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.BankCardEvent
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import kotlinx.android.synthetic.main.activity_daftar_kartu_bank.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class DaftarKartuBankActivity : BaseToolbarActivity(), SwipeItemClickListener {
    private var dialog: ShowDialog? = null
    private var mAdapter: DaftarKartuBankAdapter? =null
    /**
     * Null until the first server load or event 17 arrives, so the handlers that use it with !!
     * rely on data having arrived first.
     */
    internal var bankData: MutableList<BankListDao.DataBean>? = null
    private var isAdd: Boolean = true
    /**
     * Index into bankData of the card to delete. The swipe menu sets it to the row's adapter
     * position, and the add-card tip dialog sets it to 0.
     */
    private var selectedPosition: Int = 0
    /**
     * Read from the launching intent in initView. Only the value "selectBank" changes behaviour;
     * null or any other value makes taps do nothing and back simply finish.
     */
    internal var from: String? = ""

    override fun onResume() {
        // The list is reloaded on every resume, so it matches the server again after the user
        // returns from any screen opened here, such as TambahkanKartuActivity.
        super.onResume()
        loadBankCardInfo()
    }

    override fun getLayoutId(): Int = R.layout.activity_daftar_kartu_bank

    override fun initData() {

    }

    override fun initView() {
        super.initView()

        setToolbarTitle(UIUtils.getString(R.string.manajemen_kartu_bank))

        from = intent.getStringExtra("from")

        recycler_view.setSwipeMenuCreator(swipeMenuCreator)
        recycler_view.setSwipeMenuItemClickListener(mMenuItemClickListener)
        recycler_view.setSwipeItemClickListener(this)

        mAdapter = DaftarKartuBankAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)

        // Event 17 carries a complete card list in BankCardEvent.data. The handler replaces
        // bankData with it and shows ll_has_bankcard when there is at least one card, or
        // ll_add_card when there are none. The subscription stays active until the activity is
        // destroyed.
        RxBus.bindActivity(this).setEvent(17).
                setEndEvent(ActivityEvent.DESTROY).
                onNext { events ->
                    var data=(events!!.content as BankCardEvent)
                    bankData=data.data
                    mAdapter!!.clearData()
                    recycler_view.adapter = mAdapter
                    mAdapter!!.addData(bankData)
                    if (bankData!!.size>0){
                        isAdd=false
                        ll_has_bankcard.visibility = View.VISIBLE
                        ll_add_card.visibility = View.GONE
                    }else{
                        isAdd=true
                        ll_has_bankcard.visibility = View.GONE
                        ll_add_card.visibility = View.VISIBLE
                    }
                }.
                onError(Action1<Throwable> {  }).
                create()


        //删除银行
        RxBus.bindActivity(this).setEvent(18).
                setEndEvent(ActivityEvent.DESTROY).
                onNext { events ->
                    var data=(events!!.content as BankCardEvent)
                    // Event 18 with cardNo equal to "yes" drops the card at selectedPosition
                    // locally, without asking the server again.
                    if (data.cardNo=="yes"){
                        bankData!!.removeAt(selectedPosition)
                        mAdapter!!.clearData()
                        mAdapter!!.addData(bankData)
                    }
                }.
                onError(Action1<Throwable> {  }).
                create()
    }

    override fun initListener() {
        super.initListener()
        // This row is visible only when the list is empty.
        ll_add_card!!.setOnClickListener {
            jumpToActivity(TambahkanKartuActivity::class.java)
        }
        //多卡时，添加数据
        ll_has_bankcard!!.setOnClickListener {
           // While a card exists, adding goes through a dialog whose confirm button deletes the
           // current first card.
           showAddCardTipDialog()
        }

        ivToolbarNavigation.setOnClickListener {

            if(from!=null)
            {
                if(from.equals("selectBank"))
                {
                    // In selectBank mode the back arrow returns the first card, index 0, as the
                    // result. With a null or empty list it falls through to finish() and sets no
                    // result.
                    if(bankData!=null && bankData!!.size>0)
                    {
                        val intent = Intent()
                        intent.putExtra("Bankdata", bankData!!.get(0))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        return@setOnClickListener
                    }

                }
            }

            finish()
        }
    }


    /**
     * Acts only in selectBank mode, where it returns the card at the tapped position and closes.
     * In every other mode a tap is ignored.
     */
    override fun onItemClick(itemView: View, position: Int) {
        if(from!=null)
        {
            if(from.equals("selectBank"))
            {
                if(bankData!=null)
                {
                    if(bankData!!.size>0)
                    {
                        val intent = Intent()
                        intent.putExtra("Bankdata", bankData!![position])
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }
            }
        }
    }

    fun loadBankCardInfo() {
        // The token comes from UserCache. The request runs on the io scheduler and its result is
        // handled on the main thread. CODE_1010 fills the list, CODE_1011 logs the user out, and
        // any other code shows the server's msg. Thrown errors go to mError.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadBankList(token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(Action1<BankListDao> {
                    val code = it.code
                    hideWaitingDialog()
                    when (code) {
                        AppConst.CODE_1010 -> {
                            //成功
                            bankData=it.data ?: ArrayList()
                            // An empty list shows empty_ll in place of the recycler view. For
                            // example, a response with data = null ends up with empty_ll and
                            // ll_add_card visible.
                            if (bankData!!.size==0||bankData==null){
                                empty_ll.visibility = View.VISIBLE
                                recycler_view.visibility = View.GONE
                            }else{
                                empty_ll.visibility = View.GONE
                                recycler_view.visibility = View.VISIBLE
                            }
                            mAdapter!!.clearData()
                            recycler_view.adapter = mAdapter
                            mAdapter!!.addData(bankData)
                            if (bankData!!.size>0){
                                isAdd=false
                                ll_has_bankcard.visibility = View.VISIBLE
                                ll_add_card.visibility = View.GONE
                            }else{
                                isAdd=true
                                ll_has_bankcard.visibility = View.GONE
                                ll_add_card.visibility = View.VISIBLE
                            }
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else -> UIUtils.showErrorToast(it.msg)
                    }
                }, Action1<Throwable> {
                    mError(it)
                })
    }


    /**
     * The same ShowDialog is reused across calls and created on first use. Confirming sets
     * selectedPosition to 0 and deletes the first card. If that was the only card, the list
     * empties and the screen switches to the add-card state.
     */
    fun showAddCardTipDialog() {
        if (dialog ==null){
            dialog = ShowDialog()
        }
        dialog!!.showCustomDialog(this, getString(R.string.masuk), getString(R.string.add_second_bank_card_tip), UIUtils.getString(R.string.batal),
                UIUtils.getString(R.string.konfirmasi),
                object : ShowDialog.OnBottomClickListener {
                    override fun positive() {
                        selectedPosition = 0
                        deleteBank(bankData!![0].bcId.toString())

                    }

                    override fun negtive() {
                    }
                })
    }

    /**
     * Gives each row a single right-side menu item: a red delete button dp_70 wide and as tall as
     * the row. No left menu is added.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val width = this@DaftarKartuBankActivity.resources.getDimensionPixelSize(R.dimen.dp_70)
        // 添加右侧的，如果不添加，则右侧不会出现菜单。
        val deleteItem = SwipeMenuItem(this@DaftarKartuBankActivity).setBackgroundColor(ContextCompat.getColor(this@DaftarKartuBankActivity, R.color.red)).
                setText(R.string.delete).
                setTextColor(Color.WHITE).
                setWidth(width).
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu?.addMenuItem(deleteItem) // 添加右侧菜单。
    }

    private  val mMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
        menuBridge.closeMenu()
        // 左侧还是右侧菜单：
        val direction = menuBridge.direction
        // Item在Adapter中的Position：
        selectedPosition = menuBridge.adapterPosition
        // Only the right menu leads to a delete. A swipe in any other direction just closes the
        // menu.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            if (dialog == null) {
                dialog = ShowDialog()
            }
            dialog!!.showCustomDialog(this@DaftarKartuBankActivity, this@DaftarKartuBankActivity.getString(R.string.masuk), this@DaftarKartuBankActivity.getString(R.string.delete_bank_card_tip),
                    UIUtils.getString(R.string.batal),
                    UIUtils.getString(R.string.konfirmasi),
                    object : ShowDialog.OnBottomClickListener {
                        override fun positive() {
                            // Sends the bcId of the card at the stored position. Cancelling leaves
                            // the list unchanged.
                            deleteBank(bankData!![selectedPosition].bcId.toString())

                        }

                        override fun negtive() {

                        }
                    })
        }
    }

    /***
     * 删除银行卡
     */
    fun deleteBank(bankId: String) {
        // Posts {"bankId": bankId} through postActionData. On CODE_1010 the card is removed from
        // the local list by selectedPosition rather than by reloading, so that index must still
        // match the card that was sent.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val params = HashMap<String, Any>()
        params["bankId"] = bankId
        ApiRetrofit.getInstance().postActionData(token, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(Action1<BaseDao> {
                    val code = it.code
                    hideWaitingDialog()
                    when (code) {
                        AppConst.CODE_1010 -> {
                            //成功
                            if (bankData != null) {
                                // removeAt throws if selectedPosition is outside the current list.
                                bankData!!.removeAt(selectedPosition)
                                mAdapter!!.clearData()
                                mAdapter!!.addData(bankData)
                            }
                            // Switches to the empty, add-card state only when no cards remain. For
                            // example, deleting one of two cards leaves the recycler view and
                            // ll_has_bankcard as they were.
                            if (empty_ll != null && recycler_view != null && bankData.isNullOrEmpty()) {
                                empty_ll.visibility = View.VISIBLE
                                recycler_view.visibility = View.GONE
                                ll_add_card.visibility = View.VISIBLE
                                ll_has_bankcard.visibility = View.GONE
                            }
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else ->  UIUtils.showErrorToast(it.msg)
                    }
                }, Action1<Throwable> {
                    mError(it)
                })
    }


    override fun onDestroy() {
        // Closes the shared confirmation dialog, if one was ever created, when the activity goes
        // away.
        super.onDestroy()
        if (dialog != null) {
            dialog!!.dismissDialog()
        }
    }
}
