package backend;

/** Test-only: what a payment channel's notice to the shop's server would do, on the stand-in's state. */
public final class Payments {

    private Payments() {
    }

    /** Marks a user's order (by number) paid by a pay way, as the channel's notice would. */
    public static void markPaid(ShopServer server, String account, String orderSn, String by) {
        synchronized (server.state) {
            for (ShopState.Order o : server.state.userByAccount(account).orders) {
                if (o.sn.equals(orderSn)) {
                    o.paidBy = by;
                    o.paidAt = server.state.now().toString();
                    o.status = "shipping";
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no order " + orderSn);
    }
}
