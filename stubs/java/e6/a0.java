// Stand-in for Firebase Crashlytics (not served by any registry here): a report (a name and its files); a is the charset its
// JSON is written in.
package e6;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class a0 {
    public static final Charset a = StandardCharsets.UTF_8;

    public final String name;
    public final List<f_2> files;

    public a0(String name, List<f_2> files) {
        this.name = name;
        this.files = files;
    }
}
