package cn.lansabex.huozhu.model;

/**
 * A login reply: the user plus the session token, identity and audit state.
 */
public class LoginModel extends UserInfoModel {
    private String token;
    private String identity;
    private String audit;

    public String getToken() {
        return token;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAudit() {
        return audit;
    }
}
