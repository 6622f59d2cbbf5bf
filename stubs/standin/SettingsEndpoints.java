/*
 * Stand-in backend: the endpoints that the settings part's jobs call (see BackendServer).
 */
package standin;

final class SettingsEndpoints {

    private SettingsEndpoints() {
    }

    static void register() {
    }
}
