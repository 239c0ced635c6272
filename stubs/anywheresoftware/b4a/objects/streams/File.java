// Stand-in for the B4A runtime's File keyword module (app folders, text Map and List files).
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

public class File {
    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /** A marker, not a real folder: readers of the assets "folder" go through the AssetManager. */
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static boolean Exists(String dir, String name) {
        // The assets marker gets no special case here, so Exists(DirAssets, x) looks for a real
        // path under a folder named AssetsDir; B4A's File.Exists looks in the APK's assets
        // instead.
        return new java.io.File(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        return new java.io.File(dir, name).delete();
    }

    /**
     * Reads a file written by WriteMap (java.util.Properties text, UTF-8). Keys and values come
     * back as Strings, in key order.
     */
    public static Map ReadMap(String dir, String name) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map m = new Map();
        m.Initialize();
        // This stub returns the keys sorted, while B4A's ReadMap gives them in no set order.
        for (String key : new TreeSet<String>(p.stringPropertyNames())) {
            m.Put(key, p.getProperty(key));
        }
        return m;
    }

    /** Writes the map as java.util.Properties text (UTF-8), one key=value line per entry, in key order. */
    public static void WriteMap(String dir, String name, Map map) throws IOException {
        // This stub writes the entries sorted by key and with no leading date comment. B4A's
        // WriteMap saves through Properties.store, so its file starts with a date comment line and
        // its entries follow no set order.
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            sorted.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<String, String> e : sorted.entrySet()) {
                w.write(escape(e.getKey(), true));
                w.write('=');
                w.write(escape(e.getValue(), false));
                w.write('\n');
            }
        }
    }

    /** Reads a UTF-8 text file, one String item per line. */
    public static List ReadList(String dir, String name) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                list.Add(line);
            }
        }
        return list;
    }

    /** Writes each item on its own line (UTF-8). */
    public static void WriteList(String dir, String name, List list) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8)) {
            for (int i = 0; i < list.getSize(); i++) {
                w.write(String.valueOf(list.Get(i)));
                w.write('\n');
            }
        }
    }

    /** Properties escaping: backslash, line breaks, tabs, separators, comment marks, and spaces. */
    private static String escape(String s, boolean isKey) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!': sb.append('\\').append(c); break;
                case ' ':
                    if (isKey || i == 0) sb.append("\\ "); else sb.append(' ');
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
