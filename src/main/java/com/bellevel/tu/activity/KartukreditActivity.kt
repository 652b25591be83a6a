package com.bellevel.tu.activity

import com.bellevel.tu.util.FirebaseLogUtils

/**
 * Credit-card photo for CreditBindingActivity (REQUEST_CREDIT_PHOTO): the payroll screen's capture,
 * upload and "imagePath" result, with the camera's credit-card take_type and the credit card's events.
 */
class KartukreditActivity : DaftarGajiActivity() {
    override val takeType = 5
    override fun logTake() = FirebaseLogUtils.getInstance().logCreditCardTake()
    override fun logTakeSuccess() = FirebaseLogUtils.getInstance().logCreditCardTakePhotoSuccess()
}
