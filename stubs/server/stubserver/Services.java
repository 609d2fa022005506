package stubserver;

/** Registers every service of the stand-in; each issue's service class adds itself here. */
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
