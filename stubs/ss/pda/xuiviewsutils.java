// Stand-in for the B4X "XUI Views" XUIViewsUtils class: the app only declares fields of this type, so it is empty.
package ss.pda;

/**
 * Declares no members at all, while the real XUIViewsUtils offers helper subs.
 */
public class xuiviewsutils {
}
