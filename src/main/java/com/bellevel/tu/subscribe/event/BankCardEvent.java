/*
 * Carries a card number and a bank list; with no constructor, callers set the public fields, which
 * start null.
 */
package com.bellevel.tu.subscribe.event;

import com.bellevel.tu.model.BankListDao;

import java.util.List;

public class BankCardEvent {
    public List<BankListDao.DataBean> mData;

    public String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public List<BankListDao.DataBean> getData() {
        return mData;
    }
}
