/*
 * Stand-in for android.support.v4.app.FragmentActivity (support library, not served). Glide 3.7.0 names
 * it in the signatures of Glide.with(...); the app's activities are androidx ones, so an empty type is
 * all that is needed to compile the calls and to let Glide's instanceof checks answer false.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
