/*
 * Stand-in for the support library's Fragment, under the obfuscated names the app calls. It hands
 * on to the platform's Fragment: f(Bundle) runs in onCreate, q() in onResume, w() in onDetach;
 * d() gives the arguments and h() the activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        w();
    }

    public void f(Bundle savedInstanceState) {
    }

    public void q() {
    }

    public void w() {
    }

    public Bundle d() {
        return getArguments();
    }

    public Activity h() {
        return getActivity();
    }
}
