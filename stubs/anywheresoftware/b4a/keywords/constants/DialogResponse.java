// Stand-in for the BASIC runtime's DialogResponse constants (result of a message box).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
}
