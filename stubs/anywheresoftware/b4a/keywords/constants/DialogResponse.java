// Stand-in for the B4A runtime's DialogResponse constants (result of a message box).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
}
