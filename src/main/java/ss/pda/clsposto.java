/*
 * Generates a device code from a numeric app id and a MAC address through cls2019criptar, and
 * keeps the resulting code, error flag and message as instance state that the getters read back.
 * _initialize must run first, since it creates the BA that the encryptor is initialized with and
 * resets the globals. _gerarcodigo then fills the state, and _codigo, _erro and _mensagem report
 * it. _seterro forces the error state without encrypting.
 */
package ss.pda;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsposto extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance and caches the reflected sub table in the static
     * htSubs, so later instances reuse the first lookup.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.pda.clsposto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are reset by reflection, otherwise through the event system
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", ss.pda.clsposto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _m_macadress = "";
public String _m_appandoide = "";
public String _m_id = "";
public String _m_mensagem = "";
public boolean _m_erro = false;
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
_m_macadress = "";
_m_appandoide = "";
_m_id = "";
_m_mensagem = "";
_m_erro = false;
return "";
}
public String  _codigo() throws Exception{
return _m_id;
}
public boolean  _erro() throws Exception{
return _m_erro;
}
/**
 * Clears the error flag and message first, so a failure from an earlier call does not carry over.
 * On failure it returns the fixed placeholder code and copies the encryptor's message. Example:
 * appando 5 with MAC "AA" gives plain text "5AA" and key "5APP5".
 */
public String  _gerarcodigo(int _appando,String _macaddress) throws Exception{
String _codigo = "";
ss.pda.cls2019criptar _pencripta = null;
_codigo = "";
_pencripta = new ss.pda.cls2019criptar();
_m_erro = __c.False;
_m_mensagem = "";
_m_macadress = _macaddress;
_m_appandoide = BA.NumberToString(_appando);
_pencripta._initialize(ba);
// The key is derived from the app id; the plain text is app id followed by the MAC address
_pencripta._doencrypta(_m_appandoide+_m_macadress,_m_appandoide+"APP"+_m_appandoide);
if (_pencripta._valido()) { 
_codigo = _pencripta._codigoseguranca();
 }else {
_m_erro = __c.True;
_m_mensagem = _pencripta._msgerro();
_codigo = "000-0000000";
 };
_m_id = _codigo;
return _codigo;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_m_macadress = "";
// Holds the app id as the text "0" until _gerarcodigo stores the real one.
_m_appandoide = BA.NumberToString(0);
_m_mensagem = "";
_m_erro = false;
return "";
}
public String  _mensagem() throws Exception{
return _m_mensagem;
}
/**
 * Replaces the id with a placeholder and sets the flag, so _codigo, _erro and _mensagem all report
 * the failure.
 */
public String  _seterro(String _mens) throws Exception{
_m_id = "000-000000";
_m_mensagem = _mens;
_m_erro = __c.True;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
