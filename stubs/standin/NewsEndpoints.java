/*
 * Stand-in backend: the endpoints that the news part's jobs call (see BackendServer).
 */
package standin;

final class NewsEndpoints {

    private NewsEndpoints() {
    }

    static void register() {
    }
}
