// Stand-in for the DateUtils library module: the app uses it only as a field type, so this is the smallest class.
package b4a.example;

/**
 * The DateUtils module offers date and period helper subs; this class has none.
 */
public class dateutils {
}
