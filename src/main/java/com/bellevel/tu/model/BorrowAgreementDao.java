/*
 * Holds sixteen String values for one agreement record, all set together by the single constructor
 * and each readable and writable through its own getter and setter. Being Serializable with only
 * String fields, an instance can be written with Java serialization. Every value, time and
 * repaymoney included, is kept as text, so any arithmetic or date handling needs parsing outside
 * this class.
 */
package com.bellevel.tu.model;

import java.io.Serializable;

public class BorrowAgreementDao implements Serializable {
    public String number;
    public String name;
    public String lender;
    public String time;
    public String ktp;
    public String ident;
    public String account;
    public String jiebank;
    public String jieaccount;
    public String benjin;
    public String jietime;
    public String puttime;
    public String fangtime;
    public String lixi;
    public String repaymoney;
    public String guanlicash;

    /**
     * Parameter order differs from field order: fangtime is the twelfth argument and puttime the
     * thirteenth, while the fields declare puttime first, so callers must follow this signature.
     * Each argument is stored by name, e.g. passing "A" then "B" in those two slots sets fangtime
     * to "A" and puttime to "B". With no no-argument constructor, every instance takes all sixteen
     * values, though any may be null.
     */
    public BorrowAgreementDao(String number, String name, String lender, String time, String ktp, String ident, String account, String jiebank, String jieaccount, String benjin, String jietime, String fangtime, String puttime, String lixi, String repaymoney, String guanlicash) {
        this.number = number;
        this.name = name;
        this.lender = lender;
        this.time = time;
        this.ktp = ktp;
        this.ident = ident;
        this.account = account;
        this.jiebank = jiebank;
        this.jieaccount = jieaccount;
        this.benjin = benjin;
        this.jietime = jietime;
        this.puttime = puttime;
        this.fangtime = fangtime;
        this.lixi = lixi;
        this.repaymoney = repaymoney;
        this.guanlicash = guanlicash;
    }

    /**
     * Getters and setters below run alphabetically rather than in field order; each only reads or
     * replaces its one field.
     */
    public String getAccount() {
        return account;
    }

    public String getBenjin() {
        return benjin;
    }

    public String getFangtime() {
        return fangtime;
    }

    public String getGuanlicash() {
        return guanlicash;
    }

    public String getIdent() {
        return ident;
    }

    public String getJieaccount() {
        return jieaccount;
    }

    public String getJiebank() {
        return jiebank;
    }

    public String getJietime() {
        return jietime;
    }

    public String getKtp() {
        return ktp;
    }

    public String getLender() {
        return lender;
    }

    public String getLixi() {
        return lixi;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPuttime() {
        return puttime;
    }

    public String getRepaymoney() {
        return repaymoney;
    }

    public String getTime() {
        return time;
    }

    /**
     * Setters do no checks, so null or empty text is stored as given.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setBenjin(String benjin) {
        this.benjin = benjin;
    }

    public void setFangtime(String fangtime) {
        this.fangtime = fangtime;
    }

    public void setGuanlicash(String guanlicash) {
        this.guanlicash = guanlicash;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setJieaccount(String jieaccount) {
        this.jieaccount = jieaccount;
    }

    public void setJiebank(String jiebank) {
        this.jiebank = jiebank;
    }

    public void setJietime(String jietime) {
        this.jietime = jietime;
    }

    public void setKtp(String ktp) {
        this.ktp = ktp;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    public void setLixi(String lixi) {
        this.lixi = lixi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPuttime(String puttime) {
        this.puttime = puttime;
    }

    public void setRepaymoney(String repaymoney) {
        this.repaymoney = repaymoney;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
