// Stand-in for the B4A runtime's StringBuilder type.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
    private StringBuilder sb;

    /** Starts (or restarts) with empty contents. */
    public void Initialize() {
        sb = new StringBuilder();
    }

    public StringBuilderWrapper Append(String text) {
        sb.append(text);
        return this;
    }

    public StringBuilderWrapper Insert(int offset, String text) {
        sb.insert(offset, text);
        return this;
    }

    /** Removes the characters from start (inclusive) to end (exclusive). */
    public StringBuilderWrapper Remove(int start, int end) {
        sb.delete(start, end);
        return this;
    }

    public String ToString() {
        return sb.toString();
    }
}
