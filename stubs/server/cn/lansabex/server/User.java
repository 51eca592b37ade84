package cn.lansabex.server;

/**
 * A cargo owner as the server replacement keeps it; the fields are the keys of the login reply (LoginModel) that
 * the app stores, plus what the server keeps to itself (transient: left out of replies).
 */
public class User {
    public String userid;
    public String token = "";
    public String mobile;
    public String name = "";
    public String head_img = "";
    public String sex = "";
    public String company = "";
    public String create_time;
    public String address = "";
    public String person = "";
    public String remarks = "";
    public String status = "1";
    public String identity = "1";
    public String audit = "0";
    public String equipment = "";
    transient String openId = "";
    transient String payPassword = "";
    /** wallet balance in fen, so sums stay exact */
    transient long moneyFen;
}
