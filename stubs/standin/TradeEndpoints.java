/*
 * Stand-in backend: the endpoints that the trade part's jobs call (see BackendServer).
 */
package standin;

final class TradeEndpoints {

    private TradeEndpoints() {
    }

    static void register() {
    }
}
