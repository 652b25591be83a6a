/*
 * Forwards any request failure for the transaction list to the activity's mError handler.
 */
package com.bellevel.tu.activity

import rx.functions.Action1

class CatatanHadiahErrorAction(private val activity: CatatanHadiahActivity) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        activity.mError(throwable)
    }
}
