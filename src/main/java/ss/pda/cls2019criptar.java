/*
 * Encrypts and decrypts text with a key, keeping all working state in public fields. doencrypta
 * and dodescrypta store the text and key, then call initializar to derive the jump size and the
 * start of the digit key stream. They then run encrypta or descrypta, whose steps mirror each
 * other in reverse order. Results are read back through texto, valido, numerro and msgerro; after
 * a decryption, codigoseguranca and codigointerno expose the 9 digit control code that wrapped the
 * text. _initialize must run first, because it fills m_listroda, the digit string that rndpt
 * walks.
 */
package ss.pda;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cls2019criptar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA link once per instance. htSubs is static, so reflection loads the method table
     * only for the first instance and later ones reuse it. class_globals then runs, by reflection
     * in shell mode or as an event otherwise, to reset the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.pda.cls2019criptar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.pda.cls2019criptar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _mvarchave = "";
public long _mvarsalto = 0L;
public String _mvartexto = "";
public String _mvarmsgerro = "";
/**
 * Status code: 0 success, 1 empty input, 2 control code mismatch, 3 set by _initialize before any
 * operation, 4 decrypted text too short, 6 initializar failed, 10 exception in encrypta.
 */
public int _mvarvalido = 0;
public String _mvarcodseguranca = "";
/**
 * Digit string that rndpt reads as the key stream; m_ptroda below is its 1 based read position.
 */
public String _m_listroda = "";
public int _m_ptroda = 0;
public b4a.example.dateutils _dateutils = null;
public ss.pda.main _main = null;
public ss.pda.starter _starter = null;
public ss.pda.menugestao _menugestao = null;
public ss.pda.invgest _invgest = null;
public ss.pda.rot _rot = null;
public ss.pda.carregar _carregar = null;
public ss.pda.conferir _conferir = null;
public ss.pda.config _config = null;
public ss.pda.fazcarga _fazcarga = null;
public ss.pda.fechofatura _fechofatura = null;
public ss.pda.fechoguia _fechoguia = null;
public ss.pda.gestao _gestao = null;
public ss.pda.invcons _invcons = null;
public ss.pda.inventario _inventario = null;
public ss.pda.invgosys _invgosys = null;
public ss.pda.invrec1 _invrec1 = null;
public ss.pda.invrec2 _invrec2 = null;
public ss.pda.lercodebar _lercodebar = null;
public ss.pda.menuinv _menuinv = null;
public ss.pda.produto _produto = null;
public ss.pda.rentidade _rentidade = null;
public ss.pda.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_mvarchave = "";
_mvarsalto = 0L;
_mvartexto = "";
_mvarmsgerro = "";
_mvarvalido = 0;
_mvarcodseguranca = "";
_m_listroda = "";
_m_ptroda = 0;
return "";
}
/**
 * Parses the stored control code as a number, so "000001234" gives 1234; an empty or non-numeric
 * code makes parseDouble throw.
 */
public long  _codigointerno() throws Exception{
return (long)(Double.parseDouble(_mvarcodseguranca));
}
/**
 * Builds a display code: the last three digits of mvarcodseguranca, a hyphen, then the last six
 * digits of the code times those three digits. For "01234": 1234 * 234 = 288756, so the result is
 * "234-288756". An empty code is first replaced by "01234"; a non-numeric one is caught and gives
 * "000-000000".
 */
public String  _codigoseguranca() throws Exception{
long _num = 0L;
if (_mvarcodseguranca.length()==0) { 
_mvarcodseguranca = "01234";};
try {
_num = 0L;
// % 1000000 keeps at most six digits, and the "000000" prefix pads shorter products, so 25 is
// shown as "000025".
_num = (long) (( (Double.parseDouble(_mvarcodseguranca)*Double.parseDouble(_right(_mvarcodseguranca,(int) (3))))) % 1000000);
return _right(_mvarcodseguranca,(int) (3))+"-"+_right("000000"+BA.NumberToString(_num),(int) (6));
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
return "000-000000";
 }
}
public String  _cripta() throws Exception{
return _mvartexto;
}
/**
 * Undoes encrypta in reverse order: digit triples back to characters, XOR with the same key
 * stream, the same end-to-end swaps, then removal and check of the control codes. It relies on
 * initializar having reset m_ptroda, so that rndpt yields the digits encrypta used. On success
 * mvarcodseguranca holds the 9 digit code; on failure the text is cleared and the code is set to
 * nine zeros.
 */
public String  _descrypta() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb2 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
long _i = 0L;
int _ch = 0;
long _i2 = 0L;
int _i1 = 0;
long _i3 = 0L;
String _c = "";
String _c2 = "";
String _check = "";
String _check2 = "";
_sb2 = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb2.Initialize();
// every group of 3 digits is the character code of one encrypted character
{
final long step3 = (long) (3);
final long limit3 = (long) (_mvartexto.length()-1);
// A text such as "065066" becomes "AB"; a length that is not a multiple of three makes substring
// run past the end and throw.
for (_i = (long) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ; _i = ((long)(0 + _i + step3)) ) {
_sb2.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(Double.parseDouble(_mvartexto.substring((int) (_i),(int) (_i+3)))))));
 }
};
_mvartexto = _sb2.ToString();
_sb.Initialize();
_sb.Append(_mvartexto);
// undo the XOR with the key stream taken from rndpt
{
final long step22 = 1;
final long limit22 = _mvartexto.length();
// Each character draws the same count of digits as in encrypta, and XOR is its own inverse, so the
// same mask restores the character.
for (_i = (long) (1) ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22) ; _i = ((long)(0 + _i + step22)) ) {
_ch = anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mid(_mvartexto,(int) (_i-1),BA.NumberToString(1))));
_i1 = 0;
_i2 = 0L;
_i1 = _rndpt();
_i2 = (long) (40);
while (_i1>0) {
_i2 = (long) (_i2+_rndpt());
_i1 = (int) (_i1-1);
 }
;
_i2 = (long) (_i2+_rndpt()*12);
// Remove and Insert together replace the single character at index i-1.
_sb.Remove((int) (_i-1),(int) (_i));
_sb.Insert((int) (_i-1),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.Xor(_ch,(int) (_i2)))));
 }
};
_mvartexto = _sb.ToString().trim();
_i = (long) (0);
_i2 = (long) (_mvartexto.length()-1);
_sb.Initialize();
_sb.Append(_mvartexto);
// swap characters from both ends, moving inwards by mvarsalto
while (_i<_i2) {
_c = _mvartexto.substring((int) (_i),(int) (_i+1));
_c2 = _mvartexto.substring((int) (_i2),(int) (_i2+1));
_sb.Remove((int) (_i),(int) (_i+1));
_sb.Insert((int) (_i),_c2);
_sb.Remove((int) (_i2),(int) (_i2+1));
_sb.Insert((int) (_i2),_c);
// With the same length and jump, the swapped pairs match those of encrypta, so this pass swaps
// each pair back. For example, length 7 with jump 2 swaps (0,6) and (2,4), then stops when i is 4
// and i2 is 2.
_i = (long) (_i+_mvarsalto);
_i2 = (long) (_i2-_mvarsalto);
 }
;
_mvartexto = _sb.ToString().trim();
// More than 18 characters are needed so that at least one character remains between the two 9
// digit codes.
if (_mvartexto.length()>18) { 
// the text is wrapped by a 9 digit control code on each side
_check = _right(_mvartexto,(int) (9));
_check2 = _left(_mvartexto,(int) (9));
_mvartexto = _mvartexto.substring((int) (9),(int) (_mvartexto.length()-9));
// The total is taken on the inner text only, as encrypta computed it before wrapping.
_i3 = _totalcontrolo();
if (((int)(Double.parseDouble(_check))==_i3) && ((_check.equals(_check2)))) { 
_mvarvalido = (int) (0);
_mvarmsgerro = "";
 }else if((_check2).equals(_right("000000000"+BA.NumberToString(_i3),(int) (9)).substring((int) (0),(int) (_check2.length())))) { 
_mvarvalido = (int) (0);
_mvarmsgerro = "";
 }else {
_mvarvalido = (int) (2);
_mvartexto = "";
 };
 }else if(_mvartexto.length()==0) { 
_mvarvalido = (int) (0);
_mvarmsgerro = "";
 }else {
_mvarvalido = (int) (4);
_mvarmsgerro = "Texto de encriptação curto";
_mvartexto = "";
_check = "";
 };
// Success keeps the right-hand code so that codigoseguranca and codigointerno can read it.
if (_mvarvalido>0) { 
_mvartexto = "";
_mvarcodseguranca = "000000000";
 }else {
_mvarcodseguranca = _check;
 };
return "";
}
/**
 * The key is trimmed and lower-cased, so "Abc " and "abc" give the same jump and key stream; the
 * encrypted text itself is not trimmed. When initializar fails, descrypta is skipped and status 6
 * makes the result false. Returns true only when mvarvalido ends at 0.
 */
public boolean  _dodescrypta(String _etext,String _key) throws Exception{
_mvartexto = _etext;
_mvarchave = _key.trim().toLowerCase();
if (_mvartexto.length()>0) { 
if (_initializar()==anywheresoftware.b4a.keywords.Common.True) { 
_descrypta();
 };
 }else {
_mvarvalido = (int) (1);
_mvarmsgerro = "Texto a encriptar vazio";
 };
if (_mvarvalido!=0) { 
return anywheresoftware.b4a.keywords.Common.False;
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Uses the same key handling as dodescrypta, but trims the plain text. mvarvalido becomes 0 only
 * when initializar and encrypta both succeed; otherwise it keeps the 6 or 10 they set, or 1 for
 * empty text.
 */
public boolean  _doencrypta(String _etext,String _key) throws Exception{
_mvarchave = _key.trim().toLowerCase();
_mvartexto = _etext.trim();
if (_mvartexto.length()>0) { 
if (_initializar()) { 
if (_encrypta()) { 
_mvarvalido = (int) (0);
 };
 };
 }else {
_mvarvalido = (int) (1);
 };
if (_mvarvalido==0) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Transforms mvartexto in four steps: wrap it in its 9 digit control code, swap characters from
 * both ends, XOR each one with a mask built from rndpt, and write each result as three decimal
 * digits. The output is all digits and three times the wrapped length, so "AB" grows to 20
 * characters and then to 60 digits. Any exception returns false with status 10 and the message
 * stored in mvarmsgerro.
 */
public boolean  _encrypta() throws Exception{
boolean _ok = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb2 = null;
long _i2 = 0L;
int _i1 = 0;
long _i3 = 0L;
long _i = 0L;
long _ch = 0L;
long _p = 0L;
String _c = "";
String _c2 = "";
_ok = false;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb2 = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
try {
_i3 = _totalcontrolo();
if (_mvartexto.length()>0) { 
// wrap the text with its 9 digit control code on each side
_mvarcodseguranca = _right("000000000"+BA.NumberToString(_i3),(int) (9));
_mvartexto = _mvarcodseguranca+_mvartexto+_mvarcodseguranca;
 }else {
_mvarcodseguranca = "000000000";
 };
_i2 = (long) (_mvartexto.length()-1);
_i1 = (int) (0);
_c = "";
_c2 = "";
_sb.Initialize();
_sb.Append(_mvartexto);
_i = (long) (0);
// swap characters from both ends, moving inwards by mvarsalto
while (_i<_i2) {
_c = _mvartexto.substring((int) (_i),(int) (_i+1));
_c2 = _mvartexto.substring((int) (_i2),(int) (_i2+1));
_sb.Remove((int) (_i),(int) (_i+1));
_sb.Insert((int) (_i),_c2);
_sb.Remove((int) (_i2),(int) (_i2+1));
_sb.Insert((int) (_i2),_c);
_i = (long) (_i+_mvarsalto);
_i2 = (long) (_i2-_mvarsalto);
 }
;
_mvartexto = _sb.ToString();
_i2 = (long) (_mvartexto.length()-1);
// XOR every character with the key stream taken from rndpt
{
final long step59 = 1;
final long limit59 = _i2;
for (_i = (long) (0) ; (step59 > 0 && _i <= limit59) || (step59 < 0 && _i >= limit59) ; _i = ((long)(_i + step59 + 0)) ) {
_ch = anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mvartexto.substring((int) (_i),(int) (_i+1))));
// Mask: the first digit n says how many following digits are added to 40, then one more digit is
// multiplied by 12. Drawn digits 2, 3, 5, 1 give 40 + 3 + 5 + 12 = 60. Masks fall in 40..229, and
// each character consumes n + 2 digits.
_i1 = _rndpt();
_p = (long) (40);
while (_i1>0) {
_p = (long) (_p+_rndpt());
_i1 = (int) (_i1-1);
 }
;
_p = (long) (_p+_rndpt()*12);
_sb.Remove((int) (_i),(int) (_i+1));
_sb.Insert((int) (_i),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.Xor((int) (_ch),(int) (_p)))));
 }
};
_mvartexto = _sb.ToString();
_sb2.Initialize();
// write each character code as 3 digits
{
final long step64 = 1;
final long limit64 = (long) (_mvartexto.length()-1);
for (_i = (long) (0) ; (step64 > 0 && _i <= limit64) || (step64 < 0 && _i >= limit64) ; _i = ((long)(_i + step64 + 0)) ) {
// For character codes 0-255, XOR with a mask below 256 also stays below 256, so three digits hold
// the result and descrypta can read fixed triples.
_sb2.Append(_right("000"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mvartexto.substring((int) (_i),(int) (_i+1))))),(int) (3)));
 }
};
_mvartexto = _sb2.ToString();
_ok = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e71) {
			ba.setLastException(e71);
_ok = anywheresoftware.b4a.keywords.Common.False;
_mvarvalido = (int) (10);
_mvarmsgerro = "Encripta:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
 };
return _ok;
}
/**
 * Turns a "ddd-dddddd" code, such as codigoseguranca returns, into three hyphen-joined groups of
 * five characters. Any other length, or no hyphen at index 3, gives "". The nine digits are split
 * into triples x, y, l. Each group takes characters from the k-th entries of cixo1 and cixo2 at
 * positions x, y and l, then at the tens and units of x + y + l + 3.
 */
public String  _gerarcodigo2020(String _txt) throws Exception{
String _res = "";
String[] _cixo1 = null;
String[] _cixo2 = null;
String[] _cod = null;
String _aux = "";
int _k = 0;
int _ch = 0;
int _x = 0;
int _y = 0;
int _l = 0;
_res = "";
_aux = "";
_k = 0;
_ch = 0;
_x = 0;
_y = 0;
_l = 0;
_cod = new String[(int) (3)];
java.util.Arrays.fill(_cod,"");
_res = "";
// expected input: "ddd-dddddd"
if (_txt.length()!=10 || (_mid(_txt,(int) (3),BA.NumberToString(1)).equals("-") == false)) { 
return _res;
 };
_txt = _txt.replace("-","");
{
final int step14 = 1;
final int limit14 = (int) (_txt.length()-1);
for (_k = (int) (0) ; (step14 > 0 && _k <= limit14) || (step14 < 0 && _k >= limit14) ; _k = ((int)(0 + _k + step14)) ) {
_aux = _mid(_txt,_k,BA.NumberToString(1));
// A character that is not a number makes parseDouble throw out of the method rather than return
// "".
if ((double)(Double.parseDouble(_aux))<(double)(Double.parseDouble("0")) || (double)(Double.parseDouble(_aux))>(double)(Double.parseDouble("9"))) { 
return "";
 };
 }
};
_cod[(int) (0)] = _mid(_txt,(int) (0),BA.NumberToString(3));
_cod[(int) (1)] = _mid(_txt,(int) (3),BA.NumberToString(3));
_cod[(int) (2)] = _mid(_txt,(int) (6),BA.NumberToString(3));
// lookup tables, one entry per group of three digits
_cixo1 = new String[]{"ADJGM56789","82613PTXWC","FKCIN68013"};
_cixo2 = new String[]{"01234QUVFH","EBHLY79504","57924RSZAD"};
{
final int step39 = 1;
final int limit39 = (int) (2);
for (_k = (int) (0) ; (step39 > 0 && _k <= limit39) || (step39 < 0 && _k >= limit39) ; _k = ((int)(0 + _k + step39)) ) {
_x = (int)(Double.parseDouble(_mid(_cod[_k],(int) (0),BA.NumberToString(1))));
_y = (int)(Double.parseDouble(_mid(_cod[_k],(int) (1),BA.NumberToString(1))));
_l = (int)(Double.parseDouble(_mid(_cod[_k],(int) (2),BA.NumberToString(1))));
// Triple "234" gives ch = 2 + 3 + 4 + 3 = 12, so y becomes 1 and l becomes 2; ch is at most 30, so
// the tens index stays within 0-3.
_ch = (int) (_x+_y+_l+3);
_y = (int) (_ch/(double)10);
_l = (int) (_ch%10);
anywheresoftware.b4a.keywords.Common.LogImpl("412451891",BA.NumberToString(_k)+" : "+BA.NumberToString(_ch)+" = "+BA.NumberToString(_y)+", "+BA.NumberToString(_l),0);
if (_k>0) { 
_res = _res+"-";};
// The second and third characters reread the original digits from cod, because y and l were
// overwritten above.
_res = _res+_mid(_cixo1[_k],_x,BA.NumberToString(1))+_mid(_cixo1[_k],(int)(Double.parseDouble(_mid(_cod[_k],(int) (1),BA.NumberToString(1)))),BA.NumberToString(1))+_mid(_cixo2[_k],(int)(Double.parseDouble(_mid(_cod[_k],(int) (2),BA.NumberToString(1)))),BA.NumberToString(1))+_mid(_cixo1[_k],_y,BA.NumberToString(1))+_mid(_cixo2[_k],_l,BA.NumberToString(1));
}
};
return _res;
}
/**
 * Adds each key character code times (position mod 5), with positions counted from 1, so every
 * fifth character adds nothing. The sum then maps to a jump of 1-4 and a stream start of 7, 5, 3
 * or 1. For key "ab": 97 * 1 + 98 * 2 = 293; 293 % 4 = 1, giving jump 2 and start (14 * 2) % 8 + 1
 * = 5.
 */
public boolean  _initializar() throws Exception{
int _i1 = 0;
try {
_mvarsalto = (long) (0);
// derive the jump size (1-4) and the key stream start from the key
{
final int step71 = 1;
final int limit71 = _mvarchave.length();
for (_i1 = (int) (1) ; (step71 > 0 && _i1 <= limit71) || (step71 < 0 && _i1 >= limit71) ; _i1 = ((int)(0 + _i1 + step71)) ) {
_mvarsalto = (long) (_mvarsalto+anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mid(_mvarchave,(int) (_i1-1),BA.NumberToString(1))))*(_i1%5));
 }
};
_mvarsalto = (long) (_mvarsalto%4);
_mvarsalto = (long) (_mvarsalto+1);
// Resetting the read position here lets descrypta draw the same digits that encrypta drew.
_m_ptroda = (int) (((14*_mvarsalto)%8)+1);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e60) {
			ba.setLastException(e60);
_mvarvalido = (int) (6);
_m_ptroda = (int) (1);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Must run before any other method: it links the class to BA, fills the key stream digits and sets
 * status 3 until an operation succeeds.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_mvartexto = "";
_mvarchave = "";
_mvarvalido = (int) (3);
_mvarmsgerro = "";
_m_listroda = "226654421110233001556200465200100123544755652364124456";
_m_ptroda = (int) (1);
return "";
}
/**
 * _left and _right clamp the count to the string length, so asking for more characters returns the
 * whole string.
 */
public String  _left(String _str,int _count) throws Exception{
if (_str.length()<_count) { 
_count = _str.length();};
return _str.substring((int) (0),_count);
}
/**
 * The size arrives as a string and is parsed. A start past the end moves to the last index, and
 * the size is cut to what remains. Errors, such as an empty string, are logged and give "".
 */
public String  _mid(String _str,int _start,String _size) throws Exception{
int _sz = 0;
_sz = (int)(Double.parseDouble(_size));
try {
if (_start>_str.length()-1) { 
_start = (int) (_str.length()-1);};
if (_sz>_str.length()-_start) { 
_sz = (int) (_str.length()-_start);};
return _str.substring((int) (_start),(int) (_sz+_start));
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("412386318",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
return "";
 }
}
/**
 * Stores the message for the status in mvarmsgerro; a code with no case, such as 10, keeps the
 * text that encrypta set.
 */
public String  _msgerro() throws Exception{
switch (BA.switchObjectToInt(_mvarvalido,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
_mvarmsgerro = "";
 break; }
case 1: {
_mvarmsgerro = "Texto a encriptar vazio";
 break; }
case 2: {
_mvarmsgerro = "Código de Segurãnça inválido";
 break; }
case 3: {
_mvarmsgerro = "Inicialização(vazio)";
 break; }
case 4: {
_mvarmsgerro = "Encriptação inválida";
 break; }
case 5: {
_mvarmsgerro = "Texto de encriptação curto < 6";
 break; }
case 6: {
_mvarmsgerro = "Falha a inicilaizar";
 break; }
}
;
return _mvarmsgerro;
}
public int  _numerro() throws Exception{
return _mvarvalido;
}
public String  _right(String _str,int _count) throws Exception{
int _start = 0;
_start = (int) (_str.length()-_count);
if (_str.length()<_count) { 
_start = 0;
 };
return _str.substring(_start,_str.length());
}
/**
 * Returns the digit at 1 based position m_ptroda and advances it; past the end the position
 * returns to 1, so the stream repeats. Every call consumes a digit, so encrypta and descrypta must
 * make the same calls in the same order.
 */
public int  _rndpt() throws Exception{
int _p = 0;
// next digit of the key stream, wrapping around at the end
if (_m_ptroda>_m_listroda.length()) { 
_m_ptroda = (int) (1);};
_p = (int)(Double.parseDouble(_m_listroda.substring((int) (_m_ptroda-1),(int) (_m_ptroda))));
_m_ptroda = (int) (_m_ptroda+1);
return _p;
}
public String  _texto() throws Exception{
return _mvartexto;
}
/**
 * Sums each character code times (position mod 13) + 1, with positions from 1, so weights run
 * 2..13 and then restart at 1. "AB" gives 65 * 2 + 66 * 3 = 328; empty text gives 0.
 */
public long  _totalcontrolo() throws Exception{
long _i3 = 0L;
int _i3str = 0;
long _i1 = 0L;
int _i2 = 0;
_i1 = (long) (0);
_i2 = 0;
// weighted sum of the character codes
{
final int step5 = 1;
final int limit5 = _mvartexto.length();
for (_i2 = (int) (1) ; (step5 > 0 && _i2 <= limit5) || (step5 < 0 && _i2 >= limit5) ; _i2 = ((int)(0 + _i2 + step5)) ) {
_i3 = anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mvartexto.substring((int) (_i2-1),(int) (_i2))));
_i3str = (int) (((_i2%13)+1));
anywheresoftware.b4a.keywords.Common.LogImpl("412189702",BA.NumberToString(_i2),0);
_i1 = (long) (_i1+(_i3str*_i3));
 }
};
return _i1;
}
public boolean  _valido() throws Exception{
return _mvarvalido==0;
}
/**
 * Records the sender and reports SubNotFound for every name.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
}
}
