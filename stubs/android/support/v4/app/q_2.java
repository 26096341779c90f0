/*
 * Stand-in for the support library's fragment transaction, under the obfuscated names the app
 * calls: b(id, fragment) replaces, c() commits, on the platform's FragmentTransaction.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class q_2 {

    private final FragmentTransaction transaction;

    q_2(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public q_2 b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public int c() {
        return transaction.commit();
    }
}
