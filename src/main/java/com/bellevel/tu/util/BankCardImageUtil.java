/*
 * Maps a bank name string to the drawable resource id of its icon, using a generic bank drawable
 * for null or unrecognized names. The id is both returned and left in the public imageId field, so
 * an instance also holds the result of its most recent lookup.
 */
package com.bellevel.tu.util;

import com.bellevel.tu.R;

/**
 * 银行图标
 */
public class BankCardImageUtil {

    /**
     * Reads 0 until the first getBankImage call; afterwards it equals the last value returned.
     */
    public int imageId;

    public int getBankImage(String bankName) {
        // Assigned before the null check so a null name returns the generic icon instead of an id
        // left from an earlier call. For example, a matched name followed by null yields
        // R.drawable.bank_img, not the previous icon.
        imageId = R.drawable.bank_img;
        if (bankName != null) {
            // A switch on String compares with equals, so matching is exact and case-sensitive. A
            // lowercase, abbreviated or space-padded name falls to default, and a name is never
            // matched by prefix against a longer or shorter case.
            switch (bankName) {
                // Each case maps one exact name to one drawable. Supporting another bank means
                // adding a case here and its drawable resource; until then it shows the generic
                // icon.
                case "BANK JATIM":
                    imageId = R.drawable.bankjatim;
                    break;
                case "MANDIRI":
                    imageId = R.drawable.tu_mandiri;
                    break;
                case "BNI":
                    imageId = R.drawable.bni;
                    break;
                case "BRI":
                    imageId = R.drawable.bri;
                    break;
                case "BANK BRI SYARIAH":
                    imageId = R.drawable.bri_syariah_img;
                    break;
                case "MEGA":
                    imageId = R.drawable.mega;
                    break;
                case "BUKOPIN":
                    imageId = R.drawable.bukopin;
                    break;
                case "CIMB":
                    imageId = R.drawable.cimb;
                    break;
                case "BANK BTPN":
                    imageId = R.drawable.bankbtpn_img;
                    break;
                case "DANAMON":
                    imageId = R.drawable.danamon;
                    break;
                case "MAYBANK":
                    imageId = R.drawable.maybank;
                    break;
                case "UOB":
                    imageId = R.drawable.uob;
                    break;
                case "BPD BALI":
                    imageId = R.drawable.tu_bank_bpd_bali_img;
                    break;
                case "BANK DBS INDONESIA":
                    imageId = R.drawable.dbs_img;
                    break;
                case "BANK SYARIAH MANDIRI":
                    imageId = R.drawable.mandirisyariah_img;
                    break;
                case "PERMATA":
                    imageId = R.drawable.tu_permata;
                    break;
                case "BCA":
                    imageId = R.drawable.bca;
                    break;
                case "PANIN":
                    imageId = R.drawable.panin;
                    break;
                case "BANK COMMONWEALTH":
                    imageId = R.drawable.commonwealthbank;
                    break;
                case "BANK BJB":
                    imageId = R.drawable.bankbjb;
                    break;
                case "BANK BJB SYARIAH":
                    imageId = R.drawable.bankbjbsyariah_img;
                    break;
                case "SINARMAS":
                    imageId = R.drawable.sinarmas;
                    break;
                case "BANK CENTRATAMA NASIONAL":
                    imageId = R.drawable.bankcentratamanasional;
                    break;
                case "BANK ARTA GRAHA":
                    imageId = R.drawable.tu_artagraha;
                    break;
                case "BANK MUAMALAT INDONESIA":
                    imageId = R.drawable.tu_bankmuamalatindonesia;
                    break;
                case "BANK BCA SYARIAH":
                    imageId = R.drawable.bca_syariah_img;
                    break;
                case "BANK HSBC":
                    imageId = R.drawable.hsbc_img;
                    break;
                case "BANK HANA":
                    imageId = R.drawable.bankhana;
                    break;
                case "CITIBANK":
                    imageId = R.drawable.citi_img;
                    break;
                case "BPD NUSA TENGGARA BARAT":
                    imageId = R.drawable.bpdnusatenggarabarat;
                    break;
                case "BANK NTT":
                    imageId = R.drawable.bank_ntt_img;
                    break;
                case "BANK TABUNGAN NEGARA":
                    imageId = R.drawable.tu_banktabungannegara;
                    break;
                case "BANK MAYAPADA INTERNATIONAL":
                    imageId = R.drawable.tu_bankmayapada_immg;
                    break;
                case "BANK NUSANTARA PARAHYANGAN":
                    imageId = R.drawable.tu_banknusantaraparahyangan;
                    break;
                case "BANK MASPION INDONESIA":
                    imageId = R.drawable.bank_maspion_img;
                    break;
                // Repeats the initial value, so an unmatched non-null name also returns
                // R.drawable.bank_img.
                default:
                    imageId = R.drawable.bank_img;
                    break;
            }
        }
        // Every path assigns a drawable id before this point, so the result is never the field's
        // initial 0.
        return imageId;
    }
}
