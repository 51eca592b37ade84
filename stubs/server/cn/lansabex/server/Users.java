package cn.lansabex.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The users of the server replacement, their tokens and the SMS codes sent to them. */
public class Users {
    private final Map<String, User> byMobile = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public synchronized List<User> all() {
        return new ArrayList<>(byMobile.values());
    }

    public synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : byMobile.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    /** The user of this mobile, registered when new. */
    public synchronized User register(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.userid = String.valueOf(nextId++);
            u.mobile = mobile;
            u.name = "货主" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.create_time = String.valueOf(System.currentTimeMillis() / 1000);
            byMobile.put(mobile, u);
        }
        return u;
    }

    /** Logs the user in: a new token, the old one no longer works. */
    public synchronized User login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    public synchronized void logout(User u) {
        u.token = "";
    }

    public synchronized void changeMobile(User u, String mobile) {
        byMobile.remove(u.mobile);
        u.mobile = mobile;
        byMobile.put(mobile, u);
    }

    /** A new 4-digit code for this mobile; written to the log (there is no SMS here) and kept for a test to read. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
        return code;
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** True once per sent code: a code is used up by a successful check. */
    public synchronized boolean checkCode(String mobile, String code) {
        if (code != null && code.equals(codes.get(mobile))) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }
}
