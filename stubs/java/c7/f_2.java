// Stand-in for Firebase platform info (served in firebase-common, which stays out: its registrar lacks the a and b that the code
// calls): a_2 reads one string about the app from a Context.
package c7;

import android.content.Context;

public interface f_2 {
    interface a_2 {
        String c(Context context);
    }
}
