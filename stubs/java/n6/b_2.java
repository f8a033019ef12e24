// Stand-in for Firebase encoders (the served FieldDescriptor has no constructor and keeps no field number): FieldDescriptor, a
// field's name and protobuf field number.
package n6;

public final class b_2 {
    public final String name;
    public final int number;

    public b_2(String name, int number) {
        this.name = name;
        this.number = number;
    }
}
