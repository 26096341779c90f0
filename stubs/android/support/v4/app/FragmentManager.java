/*
 * Stand-in for the support library's fragment manager: a() begins a transaction on the
 * platform's FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public q_2 a() {
        return new q_2(fragmentManager.beginTransaction());
    }
}
