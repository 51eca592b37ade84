// Stand-in for the carrier one-key login SDK's InitResult: whether this device can sign in by its carrier number.
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private boolean can4GAuth;

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
