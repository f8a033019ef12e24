// Stand-in for Firebase platform info (not served by any registry here): a_2 reads one string about the app from a Context.
package c7;

import android.content.Context;

public interface f_2 {
    interface a_2 {
        String c(Context context);
    }
}
