// Stand-in for the B4A runtime's Colors constants (opaque ARGB ints).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000;
    public static final int Gray = 0xFF888888;
    public static final int LightGray = 0xFFCCCCCC;
    public static final int Green = 0xFF00FF00;
    public static final int Red = 0xFFFF0000;
    public static final int Yellow = 0xFFFFFF00;

    public static int RGB(int r, int g, int b) {
        return 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
}
