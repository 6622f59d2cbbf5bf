/*
 * Stand-in backend: the endpoints that the data part's jobs call (see BackendServer).
 */
package standin;

final class DataEndpoints {

    private DataEndpoints() {
    }

    static void register() {
    }
}
