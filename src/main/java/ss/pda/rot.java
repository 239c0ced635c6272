/*
 * Three static converters that return text and never use their BA argument. One turns text into a
 * quoted SQL literal, one turns a double into a number literal that does not depend on the locale,
 * and one turns a possibly null string into a trimmed one.
 */
package ss.pda;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.math.BigDecimal;

/**
 * Code module: helpers that build SQL text. Its subs are static; callers reach them through the
 * class or through a never-assigned field of this type, so none may touch instance state.
 */
public class rot {
/**
 * Module references that are never assigned in this class; the subs here use none of them.
 */
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
public invgest _invgest = null;
public carregar _carregar = null;
public conferir _conferir = null;
public config _config = null;
public fazcarga _fazcarga = null;
public fechofatura _fechofatura = null;
public fechoguia _fechoguia = null;
public gestao _gestao = null;
public invcons _invcons = null;
public inventario _inventario = null;
public invgosys _invgosys = null;
public invrec1 _invrec1 = null;
public invrec2 _invrec2 = null;
public lercodebar _lercodebar = null;
public menuinv _menuinv = null;
public produto _produto = null;
public rentidade _rentidade = null;
public xuiviewsutils _xuiviewsutils = null;

	public static Class<?> getObject() {
		return rot.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Returns a complete SQL text literal: the text in single quotes, each quote doubled. Callers put
 * the result straight after "=" or into VALUES(...), so a null value gives the bare word NULL,
 * which keeps the statement valid (e.g. a serial number read from a LEFT JOIN).
 */
public static String  _cvtextosql(BA _ba,String _s) throws Exception{
if (_s == null) { 
if (true) return "NULL";
 };
// Example: O'Neil becomes 'O''Neil', so the quote inside cannot end the literal early.
if (true) return "'" + _s.replace("'", "''") + "'";
return "";
}
/**
 * Returns a number literal that does not depend on the device locale: "." as decimal separator,
 * no grouping, no exponent, and no ".0" on integral values (12.0 gives "12", 2.5 gives "2.5").
 */
public static String  _convertenumerosql(BA _ba,double _n) throws Exception{
// NaN and the infinities have no SQL literal.
if (Double.isNaN(_n) || Double.isInfinite(_n)) { 
if (true) return "NULL";
 };
// Whole values below 1e15 in magnitude pass through long, which holds them exactly: -3.0 gives -3.
// Larger ones, such as 1e20, take the BigDecimal path.
if (_n == Math.rint(_n) && Math.abs(_n) < 1e15) { 
if (true) return Long.toString((long) _n);
 };
// BigDecimal.valueOf takes Double.toString's shortest digits, so 0.1 stays 0.1, not its binary
// expansion. toPlainString avoids exponent form: 1e20 gives 100000000000000000000 and 1.5e-7 gives
// 0.00000015.
if (true) return BigDecimal.valueOf(_n).stripTrailingZeros().toPlainString();
return "";
}
/**
 * Returns the text trimmed, or "" for null (a NULL column read with GetString).
 */
public static String  _nztrim(BA _ba,String _s) throws Exception{
if (_s == null) { 
if (true) return "";
 };
if (true) return _s.trim();
return "";
}
}
