// Stand-in for the app's loan backend: its state and endpoint behaviour (served by StandInServer).
package standin.backend;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** State and endpoint behaviour of the stand-in loan backend (see StandInServer). Not thread-safe: the server locks. */
final class Backend {
    static final int OK = 1010, NO_LOGIN = 1011, BAD_PWD = 1020, UNKNOWN_PHONE = 1022, KNOWN_PHONE = 1023,
            BAD_PAY_PWD = 1030, REFUSED = 1040, FAIL = 1050;
    static final long LIMIT = 1_000_000, DRAW_FEE = 5_000;
    static final int[] TERMS = {7, 14};
    static final String[] CARD_BANKS = {"BCA", "BNI", "BRI", "MANDIRI", "CIMB", "PERMATA", "DANAMON ", "BANK BTN",
            "PANIN", "BUKOPIN", "CITIBANK", "BANK BRI SYARIAH"};
    static final String[] REPAY_CHANNELS = {"ALFAMART", "BCA", "BNI", "BRI", "MANDIRI", "PERMATA", "CIMB", "DANAMON",
            "BANK LAIN"};
    // the channel codes the app sends back as bankName (PayCodeActivity tells "Alfamart", "BNI", "Permata" apart)
    static final String[] REPAY_VALUES = {"Alfamart", "BCA", "BNI", "BRI", "MANDIRI", "Permata", "CIMB", "DANAMON",
            "BANK LAIN"};

    static final class Sms {
        final String code;
        final long at = System.currentTimeMillis();
        boolean verified;

        Sms(String code) {
            this.code = code;
        }
    }

    static final class User {
        final String id, mobile;
        String pwd, payPwd, status = "unauthorized", name = "", certId = "";
        int loginErr, payErr;
        long limit, effective, total, drawn;
        boolean faceOk;
        Map<String, Object> payCode;
        final Map<String, Map<String, String>> steps = new HashMap<>();
        final List<Map<String, Object>> cards = new ArrayList<>(), bonus = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        List<String> repayChannels = Arrays.asList(REPAY_CHANNELS);

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    static final class Order {
        String no, loanUse, principalType, repayWay;
        long principal, paidFine, created = System.currentTimeMillis();
        LocalDate loanDate = LocalDate.now(), payDate, finish;
        Map<String, Object> quote, card;
    }

    final String base;
    final Map<String, byte[]> files;
    final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>(), faceJobs = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    String latestVersion, latestUrl;
    int latestType, seq;

    Backend(String base, Map<String, byte[]> files) {
        this.base = base;
        this.files = files;
    }

    /** Answers one app request; null when the method is not an endpoint. */
    Map<String, Object> handle(String m, String token, Map<String, String> r, byte[] file) {
        switch (m) {
            case "checkPhone":
                return users.containsKey(mob(r)) ? res(KNOWN_PHONE, "Nomor sudah terdaftar", null)
                        : res(UNKNOWN_PHONE, "Nomor belum terdaftar", null);
            case "sendCode": {
                String code = String.format("%05d", rnd.nextInt(100_000));
                sms.put(mob(r), new Sms(code));
                System.out.println("stand-in SMS to +" + r.getOrDefault("countryCode", "62") + mob(r) + ": " + code);
                return ok(null);
            }
            case "verifyCode": {
                Sms s = sms.get(mob(r));
                if (s == null || !s.code.equals(r.get("code")) || System.currentTimeMillis() - s.at > 600_000) {
                    return res(FAIL, "Kode verifikasi salah", null);
                }
                s.verified = true;
                return ok(null);
            }
            case "register":
                return register(r);
            case "login": {
                User u = users.get(mob(r));
                if (u == null) {
                    return res(UNKNOWN_PHONE, "Nomor belum terdaftar", null);
                }
                Map<String, Object> e = loginCheck(u, r.get("password"));
                if (e != null) {
                    e.remove("data"); // LoginDao.data is an object: the attempts are in msg
                    return e;
                }
                return ok(session(u));
            }
            case "queryAppVersion":
                return appVersion(r.getOrDefault("versionName", ""));
            case "postBody":
                return ok(null);
        }
        User u = tokens.get(token);
        if (u == null) {
            return res(NO_LOGIN, "Sesi berakhir, silakan masuk kembali", null);
        }
        switch (m) {
            case "queryLoanAmount":
                return ok(map("loanStatus", status(u), "cashLoanAmount", avail(u)));
            case "postBaseWithParams":
                u.steps.put("0", r);
                started(u);
                return ok(null);
            case "queryCstInfo":
                return ok(cstInfo(u));
            case "postVersioned":
                return ok(null);
            case "postBase":
                return step(u, r);
            case "uploadFile":
            case "uploadImg": {
                if (file == null) {
                    return res(FAIL, "Berkas tidak ada", null);
                }
                String key = "up/" + (++seq) + "_" + r.getOrDefault("fileUpload", "file").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(key, file);
                return ok(map("fullFilePath", base + "files/" + key));
            }
            case "queryOrcDetail": {
                if (!known(r.get("ocrImageUrl"))) {
                    return res(FAIL, "Foto KTP tidak ditemukan", null);
                }
                Map<String, String> s1 = u.steps.getOrDefault("1", new HashMap<String, String>());
                return ok(map("data", map("name", s1.getOrDefault("realName", u.name), "idNumber", s1.getOrDefault("idCard", u.certId))));
            }
            case "postJson":
                if (empty(r.get("imgSelf")) || !known(r.get("imgIdentityFilePath"))) {
                    return res(FAIL, "Wajah tidak cocok dengan KTP", null);
                }
                u.steps.put("3", r);
                return ok(null);
            case "postForm":
                if (empty(r.get("channelCode")) || empty(r.get("taskId"))) {
                    return res(FAIL, "Otorisasi gagal", null);
                }
                return ok(null);
            case "queryPayBankList": {
                List<Object> l = new ArrayList<>();
                boolean repay = "2".equals(r.get("type"));
                String[] names = repay ? REPAY_CHANNELS : CARD_BANKS;
                for (int i = 0; i < names.length; i++) {
                    if (!repay || u.repayChannels.contains(names[i])) {
                        l.add(map("name", names[i], "value", repay ? REPAY_VALUES[i] : names[i].trim()));
                    }
                }
                return ok(l);
            }
            case "saveUserBank": {
                String acc = r.get("accountNo");
                if (empty(acc) || empty(r.get("cardName"))) {
                    return res(FAIL, "Data kartu tidak lengkap", null);
                }
                long now = System.currentTimeMillis();
                u.cards.add(map("bcId", ++seq, "custId", u.id, "cardNo", acc, "accountNo", acc, "cardTyp", "DC",
                        "cardName", r.get("cardName"), "bankName", r.get("bankName"), "customerName", r.get("customerName"),
                        "delStatus", 0, "creator", u.id, "updator", u.id, "createtime", now, "updatetime", now));
                return ok(null);
            }
            case "getBankList": // no cards: data null
                return ok(u.cards.isEmpty() ? null : u.cards);
            case "postAction": {
                Map<String, Object> c = card(u, r.get("bankId"), false);
                if (c == null) {
                    return res(FAIL, "Kartu tidak ditemukan", null);
                }
                u.cards.remove(c);
                return ok(null);
            }
            case "queryLoan": {
                List<Object> prices = new ArrayList<>();
                for (int t : TERMS) {
                    prices.add(quote(avail(u), t, "API"));
                }
                return ok(map("fixedLimit", avail(u), "clsPrices", prices, "bankCard", u.cards.isEmpty() ? null : u.cards.get(0)));
            }
            case "trialDrawCash":
                return avail(u) <= 0 ? res(FAIL, "Limit tidak tersedia", null)
                        : ok(quote(avail(u), Integer.parseInt(r.get("termDay")), r.get("principalType")));
            case "verifyPassword": {
                Map<String, Object> e = payCheck(u, r.get("payPassward"), BAD_PWD);
                return e != null ? e : ok(null);
            }
            case "getBorrowDetail": {
                Map<String, Object> e = canBorrow(u);
                return e != null ? e : ok(null);
            }
            case "verifyPasswordWithParams":
                return borrow(u, r);
            case "getInstalOrder":
                return ok(map("cashLoanAmount", totalDue(u), "loanStatus", status(u), "paymentCode", payCode(u),
                        "unpaySize", unpaid(u).size()));
            case "getPaymentCode": {
                if (totalDue(u) <= 0) {
                    return res(FAIL, "Tidak ada tagihan", null);
                }
                String type = r.get("paymentType"), code = ("OTC".equals(type) ? "" : "8808") + digits(12);
                u.payCode = map("bankName", r.get("bankName"), "paymentType", type, "payment_code", code,
                        "expireTime", System.currentTimeMillis() + 86_400_000L, "amount", totalDue(u));
                return ok(map("payment_code", code, "expireTime", u.payCode.get("expireTime")));
            }
            case "getReimbursementBill": {
                List<Object> l = new ArrayList<>();
                for (Order o : unpaid(u)) {
                    Map<String, Object> b = fees(o);
                    b.put("recentBill", map("orderNo", o.no, "capitalAmt", o.principal, "interestAmt", interest(o), "fineAmt", fine(o),
                            "dueDays", days(o), "installCnt", 1, "installTotalCnt", 1, "repayAmt", due(o), "shouldRepayAmt", due(o),
                            "surplusRepayAmt", due(o), "surplusCapitalAmt", o.principal, "surplusInterestAmt", interest(o),
                            "surplusFineAmt", fine(o), "repayDate", o.payDate.toString(), "transDate", o.loanDate.toString()));
                    l.add(b);
                }
                return ok(l);
            }
            case "queryBillDetail":
            case "fetchBorrowDetail":
            case "queryDelayOrder":
            case "postCommit":
                return orderCall(u, m, r);
            case "getHistoryOrder":
            case "getSuccessRepayPlan":
            case "getUnPayOrder": {
                List<Object> l = new ArrayList<>();
                for (Order o : u.orders) {
                    if (m.equals("getHistoryOrder")) {
                        l.add(0, fees(o));
                    } else if (m.equals("getUnPayOrder") ? o.finish == null : o.finish != null) {
                        l.add(0, m.equals("getUnPayOrder") ? info(o) : plan(o));
                    }
                }
                return ok(l);
            }
            case "getAuthentication":
                return res(OK, "Berhasil", u.limit > 0 ? "2" : u.status.equals("apply_unauthorized") ? "1" : "0");
            case "queryCusBonus":
                return ok(map("effectivePrice", u.effective, "totalPrice", u.total, "drawedPrice", u.drawn,
                        "shareAmount", u.bonus.size(), "drawFee", DRAW_FEE));
            case "getInvitationCode":
                return res(OK, "Berhasil", "INV" + u.id);
            case "queryGivenTrans": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> b : u.bonus) {
                    if (r.get("transStatus") == null || r.get("transStatus").equals(b.get("transStatus"))) {
                        l.add(b);
                    }
                }
                return ok(l);
            }
            case "postSubmit":
                return withdraw(u, r);
            case "checkLoginPwd": {
                Map<String, Object> e = loginCheck(u, r.get("password"));
                return e != null ? e : ok(null);
            }
            case "modifyLoginPwd":
                if (empty(r.get("password"))) {
                    return res(FAIL, "Kata sandi kosong", null);
                }
                u.pwd = r.get("password");
                u.loginErr = 0;
                tokens.values().remove(u);
                return ok(null);
            case "postRequest":
                return setPayPwd(u, r.get("payPassward"));
            case "faceComparison": {
                String id = "F" + (++seq);
                faceJobs.put(id, empty(r.get("imgSelf")) ? null : u);
                return res(OK, "Berhasil", id);
            }
            case "queryFaceComparison": {
                if (!faceJobs.containsKey(r.get("imgId"))) {
                    return res(FAIL, "Tugas tidak ditemukan", null);
                }
                boolean pass = faceJobs.get(r.get("imgId")) == u;
                u.faceOk |= pass;
                return ok(map("isPass", pass ? 1 : 0));
            }
            case "postTokenRequest": {
                if (!u.faceOk) {
                    return res(FAIL, "Verifikasi wajah belum berhasil", null);
                }
                Map<String, Object> e = setPayPwd(u, r.get("payPassward"));
                u.faceOk = !e.get("code").equals(OK);
                return e;
            }
            case "getUserDetail": {
                Map<String, String> s1 = u.steps.getOrDefault("1", new HashMap<String, String>());
                return ok(map("loginId", u.mobile, "userId", u.id, "custId", u.id, "certId", u.certId, "certTyp", "KTP",
                        "certCountry", s1.get("certCountry"), "custName", u.name, "email", s1.get("email"), "sex", s1.get("gender")));
            }
        }
        return null;
    }

    private Map<String, Object> register(Map<String, String> r) {
        String m = mob(r), pwd = r.get("password");
        Sms s = sms.get(m);
        if (s == null || !s.verified) {
            return res(FAIL, "Nomor belum diverifikasi", null);
        }
        if (empty(pwd)) {
            return res(FAIL, "Kata sandi kosong", null);
        }
        User u = users.get(m);
        if ("10".equals(r.get("type"))) {
            if (u != null) {
                return res(KNOWN_PHONE, "Nomor sudah terdaftar", null);
            }
            u = new User(String.valueOf(100_000 + ++seq), m);
            users.put(m, u);
        } else if (u == null) {
            return res(UNKNOWN_PHONE, "Nomor belum terdaftar", null);
        }
        s.verified = false;
        u.pwd = pwd;
        u.loginErr = 0;
        if ("10".equals(r.get("type"))) {
            return ok(session(u));
        }
        tokens.values().remove(u);
        return ok(null);
    }

    private Map<String, Object> session(User u) {
        tokens.values().remove(u);
        String t = new BigInteger(128, rnd).toString(16);
        tokens.put(t, u);
        return map("userId", u.id, "mobile", u.mobile, "token", t, "custName", u.name, "certId", u.certId);
    }

    private Map<String, Object> loginCheck(User u, String pwd) {
        if (u.pwd.equals(pwd)) {
            u.loginErr = 0;
            return null;
        }
        u.loginErr++;
        return res(BAD_PWD, "Kata sandi salah (" + u.loginErr + " kali)", u.loginErr);
    }

    private Map<String, Object> payCheck(User u, String pwd, int errCode) {
        if (u.payPwd == null) {
            return res(FAIL, "Kata sandi transaksi belum diatur", null);
        }
        if (u.payPwd.equals(pwd)) {
            u.payErr = 0;
            return null;
        }
        u.payErr++;
        return res(errCode, "Kata sandi transaksi salah (" + u.payErr + " kali)", u.payErr);
    }

    private Map<String, Object> setPayPwd(User u, String pwd) {
        if (pwd == null || !pwd.matches("[0-9a-f]{32}")) {
            return res(FAIL, "Kata sandi transaksi tidak valid", null);
        }
        u.payPwd = pwd;
        u.payErr = 0;
        return ok(null);
    }

    private Map<String, Object> appVersion(String v) {
        boolean newer = latestVersion != null && versionCode(latestVersion) > versionCode(v);
        String name = newer ? latestVersion : v;
        return ok(map("upadateType", newer ? latestType : 0, "versionName", name, "downloadUrl", newer ? latestUrl : "",
                "description", newer ? "Versi baru " + name : "", "versionCode", versionCode(name), "isPopup", 0,
                "diversionStatus", 0, "diversionUrl", base + "files/river.html"));
    }

    private void started(User u) {
        if (u.status.equals("unauthorized") || u.status.equals("no_apply")) {
            u.status = "temp_apply";
        }
    }

    private Map<String, Object> step(User u, Map<String, String> r) {
        String s = r.get("step");
        if (!Arrays.asList("1", "2", "4", "5", "6").contains(s)) {
            return res(FAIL, "Langkah tidak dikenal", null);
        }
        if (s.equals("2") && !known(r.get("idImgUrl"))) {
            return res(FAIL, "Foto KTP belum diunggah", null);
        }
        u.steps.put(s, r);
        if (s.equals("1")) {
            u.name = r.getOrDefault("realName", u.name);
            u.certId = r.getOrDefault("idCard", u.certId);
        }
        started(u);
        if (s.equals("6")) {
            u.status = "apply_unauthorized";
        }
        return ok(null);
    }

    private Map<String, Object> cstInfo(User u) {
        Map<String, String> a = u.steps.get("1"), c = u.steps.get("4"), f = u.steps.get("5");
        Map<String, Object> d = new LinkedHashMap<>();
        if (a != null) {
            d.put("cstBasicInfoDto", map("custName", a.get("realName"), "idNo", a.get("idCard"), "birthday", a.get("birthday"),
                    "custEmail", a.get("email"), "custSex", a.get("gender"), "marriageSts", a.get("maritalStatus")));
            d.put("cstEducationInfoDto", Arrays.asList(map("highestDegree", a.get("education"))));
            d.put("cstPermanentAddressInfoDto", Arrays.asList(map("proviceName", a.get("homeProviceName"),
                    "cityName", a.get("homeCityName"), "areaName", a.get("homeAreaName"), "addressDetail", a.get("homeAddress"))));
        }
        if (c != null) {
            Map<String, Object> company = new LinkedHashMap<>();
            for (String k : new String[]{"companyName", "industryCotagory", "companyProvName", "companyCityName",
                    "companyAreaName", "companyAddressDetail", "salary"}) {
                company.put(k, c.get(k));
            }
            d.put("cstCompanyInfoDto", company);
        }
        if (f != null) {
            d.put("cstRelativesInfoDto", Arrays.asList(
                    map("relaName", f.get("firstRelaName"), "relationship", f.get("firstRelationType"), "contactNumber", f.get("firstRelphone")),
                    map("relaName", f.get("otherRelaName"), "relationship", f.get("otherRelationType"), "contactNumber", f.get("otherRelphone"))));
        }
        return d;
    }

    private Map<String, Object> canBorrow(User u) {
        if (u.status.equals("apply_refuse") || u.status.equals("control_period")) {
            return res(REFUSED, "Pengajuan ditolak", null);
        }
        if (!status(u).equals("apply_credited") || avail(u) <= 0) {
            return res(FAIL, "Belum dapat meminjam", null);
        }
        return u.cards.isEmpty() ? res(FAIL, "Tambahkan kartu bank dulu", null) : null;
    }

    private Map<String, Object> borrow(User u, Map<String, String> r) {
        Map<String, Object> e = payCheck(u, r.get("payPassward"), BAD_PAY_PWD);
        if (e == null) {
            e = canBorrow(u);
        }
        if (e != null) {
            return e;
        }
        Order o = new Order();
        o.card = card(u, r.get("bankId"), true);
        if (o.card == null) {
            return res(FAIL, "Kartu bank tidak ditemukan", null);
        }
        int termDay = Integer.parseInt(r.get("termDay"));
        o.no = "B" + o.loanDate.format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq);
        o.principal = avail(u);
        o.principalType = r.get("principalType");
        o.loanUse = r.get("loanUse");
        o.quote = quote(o.principal, termDay, o.principalType);
        o.payDate = o.loanDate.plusDays(termDay);
        u.orders.add(o);
        u.status = "borrowed";
        return ok(null);
    }

    private Map<String, Object> orderCall(User u, String m, Map<String, String> r) {
        Order o = null;
        for (Order x : u.orders) {
            if (x.no.equals(r.get("orderNo"))) {
                o = x;
            }
        }
        if (o == null) {
            return res(FAIL, "Pesanan tidak ditemukan", null);
        }
        if (m.equals("queryBillDetail")) {
            return ok(info(o));
        }
        if (m.equals("fetchBorrowDetail")) {
            return ok(map("orderInfo", fees(o), "repayPlanList", Arrays.asList(plan(o))));
        }
        if (o.finish != null) {
            return res(FAIL, "Pesanan sudah lunas", null);
        }
        int d = Integer.parseInt(r.get("delayDay"));
        long fee = fine(o) + Math.round(o.principal * 0.002 * d);
        if (m.equals("queryDelayOrder")) {
            // delayOrderAmt is the service part of the fee; the app shows the rest as the extension's interest
            return ok(map("delayPayFee", fee, "totalAmount", o.principal + interest(o), "trialOrderInfo", map("serialNo", o.no,
                    "principalType", o.principalType, "delayOrderAmt", fee - Math.round(o.principal * 0.001 * d), "trialRepayPlanList", Arrays.asList(plan(o)))));
        }
        Map<String, Object> e = payCheck(u, r.get("payPassward"), BAD_PWD);
        if (e != null) {
            return e;
        }
        if (!String.valueOf(fee).equals(r.get("delayPayFee"))) {
            return res(FAIL, "Biaya perpanjangan tidak sesuai", null);
        }
        o.payDate = o.payDate.plusDays(d);
        return ok(null);
    }

    private Map<String, Object> withdraw(User u, Map<String, String> r) {
        if (!u.id.equals(r.get("userId"))) {
            return res(FAIL, "Pengguna tidak cocok", null);
        }
        Map<String, Object> e = payCheck(u, r.get("payPassward"), BAD_PWD);
        if (e != null) {
            return e;
        }
        if (card(u, r.get("bankId"), false) == null) {
            return res(FAIL, "Kartu bank tidak ditemukan", null);
        }
        if (u.effective <= DRAW_FEE) {
            return res(FAIL, "Saldo tidak cukup", null);
        }
        for (Map<String, Object> b : u.bonus) {
            if ("03".equals(b.get("transStatus"))) {
                b.put("transStatus", "04");
                b.put("updateDate", System.currentTimeMillis());
            }
        }
        u.drawn += u.effective - DRAW_FEE;
        u.effective = 0;
        return ok(null);
    }

    void seedBonus(String mobile, long amount) {
        User u = user(mobile);
        long now = System.currentTimeMillis();
        u.bonus.add(map("transStatus", "03", "amount", amount, "createTime", now, "updateDate", now));
        u.effective += amount;
        u.total += amount;
    }

    void markPaid(String code) {
        for (User u : users.values()) {
            Map<String, Object> p = payCode(u);
            if (p != null && p.get("payment_code").equals(code)) {
                for (Order o : unpaid(u)) {
                    o.paidFine = fine(o);
                    o.finish = LocalDate.now();
                    o.repayWay = (String) p.get("paymentType");
                }
                u.payCode = null;
                if (u.status.equals("borrowed") || u.status.equals("bill_overdue")) {
                    u.status = "apply_credited";
                }
                return;
            }
        }
        throw new IllegalArgumentException("no open payment code " + code);
    }

    User user(String mobile) {
        User u = users.get(strip(mobile));
        if (u == null) {
            throw new IllegalArgumentException("no user " + mobile);
        }
        return u;
    }

    // ---- loan arithmetic: the trial, the products and the order all use quote()

    static Map<String, Object> quote(long p, int termDay, String type) {
        long interest = Math.round(p * 0.001 * termDay), platform = p / 10, risk = p / 20, transfer = p / 50;
        return map("termDay", termDay, "termCnt", 1, "principalType", type, "totalInterest", interest,
                "platformServiceFee", platform, "riskApprovalFee", risk, "transferServiceFee", transfer,
                "totalPayFee", platform + risk + transfer, "realArrivalFee", p - platform - risk - transfer,
                "totalFee", p + interest, "payDate", LocalDate.now().plusDays(termDay).toString());
    }

    private String status(User u) {
        for (Order o : unpaid(u)) {
            if (u.status.equals("borrowed") && days(o) > 0) {
                return "bill_overdue";
            }
        }
        return u.status;
    }

    private List<Order> unpaid(User u) {
        List<Order> l = new ArrayList<>();
        for (Order o : u.orders) {
            if (o.finish == null) {
                l.add(o);
            }
        }
        return l;
    }

    private long avail(User u) {
        long a = u.limit;
        for (Order o : unpaid(u)) {
            a -= o.principal;
        }
        return Math.max(0, a);
    }

    private long totalDue(User u) {
        long d = 0;
        for (Order o : unpaid(u)) {
            d += due(o);
        }
        return d;
    }

    private Map<String, Object> payCode(User u) {
        if (u.payCode != null && (Long) u.payCode.get("expireTime") < System.currentTimeMillis()) {
            u.payCode = null;
        }
        return u.payCode;
    }

    private static long interest(Order o) {
        return (Long) o.quote.get("totalInterest");
    }

    private static long days(Order o) {
        return o.finish != null ? 0 : Math.max(0, ChronoUnit.DAYS.between(o.payDate, LocalDate.now()));
    }

    private static long fine(Order o) {
        return o.finish != null ? o.paidFine : Math.round(o.principal * 0.005 * days(o));
    }

    private static long due(Order o) {
        return o.principal + interest(o) + fine(o);
    }

    private static int ymd(LocalDate d) {
        return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static Map<String, Object> plan(Order o) {
        boolean paid = o.finish != null;
        return map("orderNo", o.no, "serialNo", o.no, "cnt", 1, "totalCnt", 1, "payPrincipalAmt", o.principal,
                "payInteAmt", interest(o), "payFineAmt", fine(o), "totalFee", interest(o), "totalAmt", due(o),
                "inteDate", ymd(o.loanDate), "payDate", ymd(o.payDate), "planStatus", paid ? "01" : "00",
                "actualPayPrincipalAmt", paid ? o.principal : 0, "actualPayInteAmt", paid ? interest(o) : 0,
                "actualPayFineAmt", paid ? fine(o) : 0, "unpayAmt", paid ? 0 : due(o),
                "finishDate", paid ? ymd(o.finish) : null, "repayWay", o.repayWay);
    }

    private static Map<String, Object> info(Order o) {
        boolean paid = o.finish != null;
        Object bank = o.card.get("cardName");
        return map("serialNo", o.no, "origOrderNo", o.no, "orderStatus", paid ? "03" : "01",
                "loanStatus", paid ? "03" : days(o) > 0 ? "02" : "01", "delayStatus", paid ? "01" : "00",
                "totalAmt", due(o), "origOrderAmt", o.principal, "normalBalance", paid ? 0 : o.principal,
                "normalInteBalance", paid ? 0 : interest(o), "overdueBalance", paid ? 0 : fine(o), "overdueDays", days(o),
                "loanDate", ymd(o.loanDate), "maturityDate", ymd(o.payDate), "principalType", o.principalType,
                "loanUse", o.loanUse, "totalCnt", 1, "createDate", o.created, "transAction", map("orderNo", o.no,
                        "bankCardId", o.card.get("accountNo"), "bankName", bank, "transAmt", o.quote.get("realArrivalFee"),
                        "transDesc", "Pencairan ke " + bank), "trialRepayPlanList", Arrays.asList(plan(o)));
    }

    private static Map<String, Object> fees(Order o) {
        return map("interest", interest(o), "platformServiceFee", o.quote.get("platformServiceFee"),
                "riskApprovalFee", o.quote.get("riskApprovalFee"), "transferServiceFee", o.quote.get("transferServiceFee"),
                "overduePenalty", fine(o), "overdueManagementFee", 0, "trialOrderInfo", info(o));
    }

    // ---- helpers

    private Map<String, Object> card(User u, String id, boolean firstByDefault) {
        if (firstByDefault && (id == null || id.equals("0"))) {
            return u.cards.isEmpty() ? null : u.cards.get(0);
        }
        for (Map<String, Object> c : u.cards) {
            if (String.valueOf(c.get("bcId")).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private boolean known(String url) {
        return url != null && url.startsWith(base + "files/") && files.containsKey(url.substring(base.length() + 6));
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) {
            b.append(rnd.nextInt(10));
        }
        return b.toString();
    }

    static int versionCode(String v) {
        int c = 0;
        for (String part : v.split("\\.")) {
            String d = part.replaceAll("\\D.*", "");
            c = c * 1000 + (d.isEmpty() ? 0 : Integer.parseInt(d.length() > 3 ? "999" : d));
        }
        return c;
    }

    static String strip(String mobile) {
        return mobile == null ? "" : mobile.replaceFirst("^0+", "");
    }

    private static String mob(Map<String, String> r) {
        return strip(r.get("mobile"));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> res(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return res(OK, "Berhasil", data);
    }
}
