/*
 * Stand-in backend: the endpoints that the market part's jobs call (see BackendServer).
 */
package standin;

final class MarketEndpoints {

    private MarketEndpoints() {
    }

    static void register() {
    }
}
