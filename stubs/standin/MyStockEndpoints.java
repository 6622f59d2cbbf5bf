/*
 * Stand-in backend: the endpoints that the mystock part's jobs call (see BackendServer).
 */
package standin;

final class MyStockEndpoints {

    private MyStockEndpoints() {
    }

    static void register() {
    }
}
