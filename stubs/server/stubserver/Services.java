// Stand-in, written for this project: part of the small server (stubs/server) that answers the
// web services the app calls, from the data in stubs/data; not the real services.
package stubserver;

/** Registers every service of the stand-in. */
final class Services {
    private Services() {
    }

    static void registerAll() {
        AddClientService.register();
        PortfolioService.register();
        AccountService.register();
        OrderService.register();
        MenuService.register();
        FundService.register();
    }
}
