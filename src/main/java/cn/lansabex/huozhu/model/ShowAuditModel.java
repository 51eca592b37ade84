package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * Identity-audit state, kept as the server's code string.
 */
public class ShowAuditModel implements Serializable {
    private String audit;

    public String getAudit() {
        return audit;
    }
}
