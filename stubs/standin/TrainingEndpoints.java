/*
 * Stand-in backend: the endpoints that the training part's jobs call (see BackendServer).
 */
package standin;

final class TrainingEndpoints {

    private TrainingEndpoints() {
    }

    static void register() {
    }
}
