// Stand-in for Firebase common (not served by any registry here): the Firebase app, known by its name.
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
