/*
 * Serializable holder for six string fields; each is public and also reachable through a getter
 * and setter, and the class has no logic of its own.
 */
package com.bellevel.tu.activity;

import java.io.Serializable;

public class LoadAgreementDao implements Serializable {

    public String number;
    public String name;
    public String lender;
    public String time;
    public String ktp;
    public String ident;


    /**
     * Arguments are stored as given, in the order number, name, lender, time, ktp, ident, with no
     * checks, so nulls are kept.
     */
    public LoadAgreementDao(String number, String name, String lender, String time, String ktp, String ident) {
        this.number = number;
        this.name = name;
        this.lender = lender;
        this.time = time;
        this.ktp = ktp;
        this.ident = ident;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getKtp() {
        return ktp;
    }

    public void setKtp(String ktp) {
        this.ktp = ktp;
    }

    public String getLender() {
        return lender;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
