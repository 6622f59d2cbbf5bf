/*
 * Stand-in backend: the endpoints that the core part's jobs call (see BackendServer).
 */
package standin;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register() {
    }
}
