// Stand-in for Firebase (not served by any registry here): a message with a name and a count, encoded to protobuf by a7.v_2.a.
package b7;

public final class a_2 {
    public final String name;
    public final int count;

    public a_2(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
