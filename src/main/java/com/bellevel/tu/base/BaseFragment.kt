/*
 * Turns two visibility signals, view creation and setUserVisibleHint, into lazyLoad and
 * onVisibilityChanged calls. These fire only while a view exists. isViewCreated holds hints back
 * until onViewCreated has run initView and initListener. isFirstVisible makes lazyLoad one-shot
 * for the whole fragment instance.
 */
package com.bellevel.tu.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle.components.support.RxFragment

/**
 * Fragment template: inflates getLayoutId(), then initView and initListener once the view exists.
 * lazyLoad runs the first time the page is visible, onVisibilityChanged on every change.
 */
abstract class BaseFragment : RxFragment() {

    private var isViewCreated = false
    private var isFirstVisible = true

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        isViewCreated = true
        // A hint that arrived before the view existed was ignored then, so it is replayed here.
        if (userVisibleHint) dispatchVisibility(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewCreated) dispatchVisibility(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later hints wait for a new view. isFirstVisible is not reset, so a recreated view does
        // not trigger lazyLoad again.
        isViewCreated = false
    }

    private fun dispatchVisibility(visible: Boolean) {
        if (visible && isFirstVisible) {
            isFirstVisible = false
            lazyLoad()
        }
        onVisibilityChanged(visible)
    }

    open fun initView() {}

    open fun initListener() {}

    open fun lazyLoad() {}

    open fun onVisibilityChanged(visible: Boolean) {}
}
