package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * identity "1" is a person, "2" a logistics company.
 */
public class CheckoutIdentityModel implements Serializable {
    private String identity;

    public String getIdentity() {
        return identity;
    }
}
