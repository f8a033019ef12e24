// Stand-in for Firebase common (served in firebase-common, which stays out: its registrar lacks the a and b that the code calls):
// the Firebase app, known by its name.
package o5;

public class d_2 {
    private final String name;

    public d_2(String name) {
        this.name = name;
    }

    public String d() {
        return name;
    }
}
