/*
 * Stand-in for the support library's activity base class, under the obfuscated name the app calls.
 * It hands on to the platform's Activity; f() gives the fragment manager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class c_2 extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
