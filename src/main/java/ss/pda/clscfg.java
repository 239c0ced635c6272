/*
 * Keeps settings in a string-keyed Map stored as file cfgPostoSS.map in the internal directory.
 * _initialize prepares the map and file name. loadmap reads the file or, failing that, fills
 * defaults; get and put work on the map in memory; savemapa writes it back. Errors are logged and
 * their text kept for mensagem.
 */
package ss.pda;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clscfg extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Loads the shared static method table only for the first instance, then runs class_globals,
     * which replaces cfgmap with a new Map object.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.pda.clscfg");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.pda.clscfg.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Settings keyed by field name; all reads and writes go through it, and only savemapa persists it.
 */
public anywheresoftware.b4a.objects.collections.Map _cfgmap = null;
public String _m_filemap = "";
public String _m_mensagem = "";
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
_cfgmap = new anywheresoftware.b4a.objects.collections.Map();
_m_filemap = "";
_m_mensagem = "";
return "";
}
/**
 * Values are converted to strings, so the integer default 4 of MC and the string "4" of ML read
 * the same. An exception is logged and gives "".
 */
public String  _get(String _nmfld) throws Exception{
try {
return BA.ObjectToString(_cfgmap.Get((Object)(_nmfld)));
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("412845061",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Must run before loadmap: it initializes the map and fixes the file name.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_cfgmap.Initialize();
_m_filemap = "cfgPostoSS.map";
_m_mensagem = "";
return "";
}
/**
 * Returns true only when the file existed and was read. Otherwise, including when the file is
 * missing, it fills the defaults and still returns false. False alone therefore does not tell a
 * missing file from a read error; after an error, mensagem holds the text.
 */
public boolean  _loadmap() throws Exception{
boolean _r = false;
// Re-initializing first means a skipped or failed read leaves an empty map, so keys from an
// earlier load never mix with the defaults.
_cfgmap.Initialize();
_r = false;
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_m_filemap)) { 
// ReadMap returns a new Map, which replaces the one initialized above.
_cfgmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_m_filemap);
_r = anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_r = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("412779529",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_m_mensagem = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
};
// no stored configuration: fill in the defaults
if (_r==anywheresoftware.b4a.keywords.Common.False) { 
// Each X key defaults to an empty string and each Y key to "zzz"; MC and PC are stored as
// integers, ML and PL as strings.
try {
_cfgmap.Put((Object)("MX"),(Object)(""));
_cfgmap.Put((Object)("MY"),(Object)("zzz"));
_cfgmap.Put((Object)("LX"),(Object)(""));
_cfgmap.Put((Object)("LY"),(Object)("zzz"));
_cfgmap.Put((Object)("PX"),(Object)(""));
_cfgmap.Put((Object)("PY"),(Object)("zzz"));
_cfgmap.Put((Object)("FX"),(Object)(""));
_cfgmap.Put((Object)("FY"),(Object)("zzz"));
_cfgmap.Put((Object)("CX"),(Object)(""));
_cfgmap.Put((Object)("CY"),(Object)("zzz"));
_cfgmap.Put((Object)("MC"),(Object)(4));
_cfgmap.Put((Object)("ML"),(Object)("4"));
_cfgmap.Put((Object)("PC"),(Object)(4));
_cfgmap.Put((Object)("PL"),(Object)("4"));
 } 
       catch (Exception e49) {
			ba.setLastException(e49);
anywheresoftware.b4a.keywords.Common.LogImpl("412779560",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_m_mensagem = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
// A failure while filling the defaults returns false at once, and the map holds only the keys put
// so far.
return anywheresoftware.b4a.keywords.Common.False;
};
 };
return _r;
}
/**
 * Last error text from loadmap or savemapa; a later success never clears it.
 */
public String  _mensagem() throws Exception{
return _m_mensagem;
}
/**
 * Changes only the map in memory; savemapa must follow for the value to reach the file.
 */
public String  _put(String _nmcampo,String _svalue) throws Exception{
_cfgmap.Put((Object)(_nmcampo),(Object)(_svalue));
return "";
}
/**
 * Writes the whole map over the file and returns true. On failure _ok stays false and mensagem
 * gets the error, prefixed with "Save Map Cfg:".
 */
public boolean  _savemapa() throws Exception{
boolean _ok = false;
_ok = false;
try {
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_m_filemap,_cfgmap);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("412713989",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_m_mensagem = "Save Map Cfg:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
 };
return _ok;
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
