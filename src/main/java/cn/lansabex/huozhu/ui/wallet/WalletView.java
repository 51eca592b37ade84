/*
 * Wallet view contract that adds no methods to BaseView.
 */
package cn.lansabex.huozhu.ui.wallet;

import cn.lansabex.huozhu.base.BaseView;

interface WalletView extends BaseView {

}
