// Stand-in for Firebase Crashlytics (not served by any registry here): one file of a report.
package e6;

public final class f_2 {
    public final String filename;
    public final byte[] contents;

    public f_2(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
