package cn.lansabex.server;

/** Registers the addresses of every area of the server replacement. */
final class Areas {
    private Areas() {
    }

    static void registerAll(FakeServer s) {
        Prices.register(s);
        Wallet.register(s);
        Orders.register(s);
        Supei.register(s);
        Routes.register(s);
        Accounts.register(s);
        Uploads.register(s);
        Help.register(s);
        Shares.register(s);
        Pages.register(s);
        Addresses.register(s);
    }
}
