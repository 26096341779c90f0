/*
 * Stand-in for the support library's AppCompatActivity: the same platform Activity as c_2.
 */
package android.support.v7.app;

public class AppCompatActivity extends c_2 {
}
