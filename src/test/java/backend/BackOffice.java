package backend;

/** Test-only: what the shop's back office would do to the stand-in's state. */
public final class BackOffice {

    private BackOffice() {
    }

    /** Puts a picture linking these goods (jump type 2) last on the home carousel. */
    public static void goodsBanner(ShopServer server, String id, String title, String goods) {
        synchronized (server.state) {
            ShopState.Link l = new ShopState.Link();
            l.id = id;
            l.title = title;
            l.image = "/img/banner/" + id + "_750x360.png";
            l.jumpType = 2;
            l.target = goods;
            l.sort = server.state.data.home.carousel.size() + 1;
            server.state.data.home.carousel.add(l);
        }
    }
}
