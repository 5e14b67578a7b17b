// Stand-in for play-services-ads-identifier's AdvertisingIdClient, holding its Info (a_3, id in field a).
package g5;

public final class a_2 {
    private a_2() {
    }

    public static final class a_3 {
        public final String a;

        public a_3(String id) {
            this.a = id;
        }
    }
}
