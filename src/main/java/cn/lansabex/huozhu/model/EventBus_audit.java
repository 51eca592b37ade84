package cn.lansabex.huozhu.model;

/**
 * The identity audit ended: audit "2" passed, "3" refused.
 */
public class EventBus_audit {
    private String audit;

    public EventBus_audit(String audit) {
        this.audit = audit;
    }

    public String getAudit() {
        return audit;
    }
}
