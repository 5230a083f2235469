/*
 * Part of the backend stand-in (the app's servers can't be had): the login endpoints. SMS codes
 * are issued and checked here (a test reads one through smsCode, the way a user reads the SMS);
 * accounts, their platform logins and login tokens are kept in memory for the run; a visitor
 * account is made per device id.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LoginEndpoints {
    private static final String BASE = "/login/login";
    private static final SecureRandom random = new SecureRandom();

    /** Platforms (usertype). */
    private static final String VISITOR = "0", PHONE = "1";

    /** An account: its ids and its login per platform. */
    private static class Account {
        final String accid = String.valueOf(100000 + accounts.size());
        final String mid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        final String inviteCode = Long.toString(random.nextInt(Integer.MAX_VALUE), 36).toUpperCase();
        String mobile = "";
        boolean invited;
        final Map<String, JSONObject> logins = new LinkedHashMap<>();
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** Account by "usertype|accountname". */
    private static final Map<String, Account> byName = new HashMap<>();
    private static final Map<String, Account> byToken = new HashMap<>();
    /** The SMS code last sent to each mobile number, until it is used. */
    private static final Map<String, String> smsCodes = new HashMap<>();

    /** The code the last SMS to mobile carried; null when none is waiting. */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The account id of login token lt; null for a token that is not (or no longer) valid. */
    static synchronized String accidOf(String lt) {
        Account account = byToken.get(lt);
        return account == null ? null : account.accid;
    }

    static void register() {
        BackendServer.route(BASE + "/send_sms/sendmessage", LoginEndpoints::sendSms);
        BackendServer.route(BASE + "/main_login/loginwithmessage", LoginEndpoints::loginWithMessage);
        BackendServer.route(BASE + "/main_login/loginwithtoken", LoginEndpoints::loginWithToken);
        BackendServer.route(BASE + "/visitor_login/login", LoginEndpoints::visitorLogin);
        BackendServer.route(BASE + "/visitor_login/loginname_usertype_is_exist", LoginEndpoints::nameExists);
        BackendServer.route(BASE + "/main_login/loginwithotheraccount", LoginEndpoints::loginWithOtherAccount);
        BackendServer.route(BASE + "/account_api/bind_other", LoginEndpoints::bindOther);
        BackendServer.route(BASE + "/account_api/bind_mobile", LoginEndpoints::bindMobile);
    }

    private static synchronized String sendSms(Map<String, String> p) throws Exception {
        String mobile = p.get("mobile_num");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            return reply("1", "手机号格式不正确", null);
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return reply("0", "验证码已发送", null);
    }

    /** Takes the waiting code of mobile when code matches it. */
    private static boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** SMS login: the account of the mobile number, made on its first login. */
    private static synchronized String loginWithMessage(Map<String, String> p) throws Exception {
        String mobile = p.get("mobile_num");
        if (!useSmsCode(mobile, p.get("sms_code"))) {
            return reply("2", "验证码错误", null);
        }
        Account account = byName.get(PHONE + "|" + mobile);
        if (account == null) {
            account = newAccount(p);
            account.mobile = mobile;
            addLogin(account, PHONE, mobile, mobile.substring(0, 3) + "****" + mobile.substring(7), "0", "");
        }
        return loggedIn(account);
    }

    private static synchronized String loginWithToken(Map<String, String> p) throws Exception {
        Account account = byToken.get(p.get("lt"));
        if (account == null) {
            return reply("1", "登录已失效，请重新登录", null);
        }
        byToken.remove(p.get("lt"));
        return loggedIn(account);
    }

    /** The visitor account of the device, made on its first visit. */
    private static synchronized String visitorLogin(Map<String, String> p) throws Exception {
        String device = p.get("deviceid");
        if (device == null || device.isEmpty()) {
            return reply("1", "缺少设备号", null);
        }
        Account account = byName.get(VISITOR + "|" + device);
        if (account == null) {
            account = newAccount(p);
            addLogin(account, VISITOR, device, "游客" + account.accid, "0", "");
        }
        return loggedIn(account);
    }

    private static synchronized String nameExists(Map<String, String> p) throws Exception {
        boolean exists = byName.containsKey(p.get("usertype") + "|" + p.get("accountname"));
        return reply("0", null, new JSONObject().put("status", exists));
    }

    /** Third-party login: the account of the platform's unionid, made on its first login. */
    private static synchronized String loginWithOtherAccount(Map<String, String> p) throws Exception {
        String type = p.get("usertype");
        Account account = byName.get(type + "|" + p.get("unionid"));
        if (account == null) {
            account = newAccount(p);
            addLogin(account, type, p.get("unionid"), p.get("nickname"), p.get("sex"), p.get("figureurl"));
        }
        return loggedIn(account);
    }

    /** Adds a third-party login to the account of lt; one already on another account is refused. */
    private static synchronized String bindOther(Map<String, String> p) throws Exception {
        Account account = byToken.get(p.get("lt"));
        if (account == null) {
            return reply("1", "请先登录", null);
        }
        String type = p.get("usertype");
        Account owner = byName.get(type + "|" + p.get("unionid"));
        if (owner != null && owner != account) {
            return reply("3", "该账号已绑定其他用户", null);
        }
        addLogin(account, type, p.get("unionid"), p.get("nickname"), p.get("sex"), p.get("figureurl"));
        return loggedIn(account);
    }

    /** Adds the checked mobile number to the account of lt; one already on another account is refused. */
    private static synchronized String bindMobile(Map<String, String> p) throws Exception {
        Account account = byToken.get(p.get("lt"));
        if (account == null) {
            return reply("1", "请先登录", null);
        }
        String mobile = p.get("mobile_num");
        Account owner = byName.get(PHONE + "|" + mobile);
        if (owner != null && owner != account) {
            return reply("3", "该手机号已绑定其他用户", null);
        }
        if (!useSmsCode(mobile, p.get("sms_code"))) {
            return reply("2", "验证码错误", null);
        }
        account.mobile = mobile;
        addLogin(account, PHONE, mobile, mobile.substring(0, 3) + "****" + mobile.substring(7), "0", "");
        return loggedIn(account);
    }

    private static Account newAccount(Map<String, String> p) {
        Account account = new Account();
        account.invited = p.get("invitecode") != null && !p.get("invitecode").isEmpty();
        accounts.put(account.accid, account);
        return account;
    }

    private static void addLogin(Account account, String type, String name, String nickname, String sex,
                                 String figureurl) throws Exception {
        account.logins.put(type, new JSONObject().put("usertype", type).put("accountname", name)
                .put("nickname", nickname).put("sex", sex).put("figureurl", figureurl)
                .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        byName.put(type + "|" + name, account);
    }

    /** A new login token for the account, and the account as every login endpoint answers it. */
    private static String loggedIn(Account account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        JSONObject userinfo = new JSONObject().put("info", new JSONArray(account.logins.values()))
                .put("accid", account.accid).put("mid", account.mid).put("mobile", account.mobile).put("vip", "0");
        return reply("0", "", new JSONObject().put("userinfo", userinfo).put("login_token", token)
                .put("tsid", UUID.randomUUID().toString().replace("-", "")).put("invite_code", account.inviteCode)
                .put("have_invited", account.invited ? "1" : "0"));
    }

    /** {"code": encoded {"code", "message", "data"}}, as ParamEncryptor.decryptCode reads it. */
    private static String reply(String code, String message, Object data) throws Exception {
        JSONObject plain = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            plain.put("data", data);
        }
        return new JSONObject().put("code", Codec.encode(plain.toString())).toString();
    }
}
