/*
 * Wallet presenter that adds nothing to its base beyond the constructor.
 */
package cn.lansabex.huozhu.ui.wallet;

import cn.lansabex.huozhu.base.BasePresenter;

class WalletPresenter extends BasePresenter<WalletView> {

    public WalletPresenter(WalletView baseView) {
        super(baseView);
    }
}
