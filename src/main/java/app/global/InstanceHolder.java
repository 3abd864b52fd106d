/*
 * A lazily created singleton that carries a result callback interface, reporting success data or a
 * failure code and message, under the lock that UserManager also uses.
 */
package app.global;

public class InstanceHolder {

    private static InstanceHolder instance;

    public static InstanceHolder getInstance() {
        synchronized (UserManager.class) {
            if (instance == null) {
                instance = new InstanceHolder();
            }
            return instance;
        }
    }

    public interface ResultListener {

        void onResult(String data);

        void onFailure(String code, String msg);

    }

}
