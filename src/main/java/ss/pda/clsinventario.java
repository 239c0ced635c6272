/*
 * Builds a local SQLite inventory file on the device from a server database, and later sends the
 * counted lines back to that server. The caller first calls _initialize with the file location,
 * company data, an already set up server connection and an event prefix. _getinfoinventariosys
 * then loads the inventory header from the server into the _m_ fields, and _processar deletes and
 * recreates the local file with _criarbasedados before filling it with _gerardadosinventario. For
 * the way back, _getstatusdatabase reads the local file and counts new and exported lines, and
 * _exportarcontagemsys uses those counts while checking the server table and copying lines inside
 * a server transaction. Each long operation reports progress by queuing calls to subs named after
 * _mevent on _mcaller, and leaves its outcome in _m_mensagem and _m_errograve.
 */
package ss.pda;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsinventario extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub name to Method lookup, shared by every instance; it is filled from this class the first
     * time any instance initializes and is reused after that.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Creates the BA for this instance only once, then always runs _class_globals to reset every
     * field to its default. In shell mode it is called by reflection; otherwise it is raised as
     * the class_globals event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "ss.pda.clsinventario");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", ss.pda.clsinventario.class).invoke(this, new Object[] {null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Server connection handed in by _initialize. _class_globals only creates an empty wrapper, and
 * this class never opens the connection itself.
 */
public anywheresoftware.b4j.objects.SQL _objsql = null;
/**
 * Target and name prefix for the progress events; see _onbegin and its siblings.
 */
public Object _mcaller = null;
public String _mevent = "";

/**
 * Local database handle. Each operation below opens it with Initialize and closes it before it
 * returns.
 */
public anywheresoftware.b4a.sql.SQL _bdsql = null;
public String _m_pathdb = "";
public String _m_namedb = "";
/**
 * Last message for the user, read through _getmensagem. Most failure paths overwrite it, and
 * success paths mostly leave it unchanged.
 */
public String _m_mensagem = "";
/**
 * Set to true by the exception handlers of CriarBaseDados, GerarDadosInventario and
 * GetStatusDatabase. Each of those resets it to false only when it starts.
 */
public boolean _m_errograve = false;
public String _m_empnome = "";
public String _m_empnif = "";
public String _m_empns = "";
public String _m_codinv = "";
public String _m_descinv = "";
/**
 * Server id of the current inventory. It is set only when _getinfoinventariosys finds a row, and
 * it is used in the generation queries and as InvPDA.IdInv.
 */
public int _m_idinv = 0;
public boolean _m_ativoinv = false;
public boolean _m_existeinv = false;
/**
 * Code and description of the inventory stored in the local file, read by _getstatusdatabase.
 */
public String _m_codinvlocal = "";
public String _m_descinvlocal = "";
/**
 * Counts of local lines with ExportInv other than 0 and equal to 0, set by _getstatusdatabase.
 * _passarcontagemsys uses them to size its progress.
 */
public int _m_regexportados = 0;
public int _m_regnovos = 0;
public dateutils _dateutils = null;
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
/**
 * Resets each field. innerInitialize runs this before _initialize stores its arguments, so the
 * stored values are not wiped.
 */
public String  _class_globals() throws Exception{
_objsql = new anywheresoftware.b4j.objects.SQL();
_mcaller = new Object();
_mevent = "";
_bdsql = new anywheresoftware.b4a.sql.SQL();
_m_pathdb = "";
_m_namedb = "";
_m_mensagem = "";
_m_errograve = false;
_m_empnome = "";
_m_empnif = "";
_m_empns = "";
_m_codinv = "";
_m_descinv = "";
_m_idinv = 0;
_m_ativoinv = false;
_m_existeinv = false;
_m_codinvlocal = "";
_m_descinvlocal = "";
_m_regexportados = 0;
_m_regnovos = 0;
return "";
}
/**
 * Starts the resumable sub, which runs at once up to its first wait. It returns a wrapper that the
 * caller can Wait For, and its completion result is the boolean success flag.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _criarbasedados() throws Exception{
ResumableSub_CriarBaseDados rsub = new ResumableSub_CriarBaseDados(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for database creation. Each case does one step and moves to the next with
 * continue, and a return suspends until a wait resumes it. catchState names the state to jump to
 * when an exception is thrown, and 0 means rethrow.
 */
public static class ResumableSub_CriarBaseDados extends BA.ResumableSub {
public ResumableSub_CriarBaseDados(ss.pda.clsinventario parent) {
this.parent = parent;
}
ss.pda.clsinventario parent;
/**
 * Completion result. It starts true, is replaced by the batch Success flag, and is set to false by
 * the exception handler.
 */
boolean _bsaida = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = true;
_mysql = "";
continue;

case 1:
// Enters the protected block: any exception from here on goes to state 9, and every path ends in
// state 10.
this.state = 10;
this.catchState = 9;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 9;
parent._m_errograve = false;
continue;

case 4:
this.state = 7;
// An existing file is deleted, so every CREATE TABLE below starts from an empty database. Without
// the delete, a second run would fail on tables that already exist.
if (File.Exists(parent._m_pathdb, parent._m_namedb)) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
File.Delete(parent._m_pathdb, parent._m_namedb);
continue;

case 7:
this.state = 10;
// The true flag creates the file if it is missing. After the delete above, it never exists at this
// point.
parent._bdsql.Initialize(parent._m_pathdb, parent._m_namedb, true);
// Fourteen is the number of schema statements queued below, and each is followed by one
// _onexecute(1), so the caller's total matches the steps it receives.
parent._onbegin(14, "Criar tabelas para gerar invent\u00e1rio");
_mysql = "CREATE TABLE Config (  IdCtr INT NULL,  NomeEmpresa NVARCHAR(50) NULL,  NumCtrEmpresa NVARCHAR(50) NULL,  NumSerieApp NVARCHAR(50) NULL,  Status INT NULL  ) ";
// Statements are only queued here, with no arguments. Nothing reaches the file until
// ExecNonQueryBatch.
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE TABLE Users (   IdUsr INT NULL , CodUsr NVARCHAR(10) NULL , NomeUsr NVARCHAR(50) NULL , ActivoUsr INT NULL , LivrePwdUsr INT NULL , Permissoes NVARCHAR(1000) NULL , Ctrl2Usr NVARCHAR(10) NULL , Pwd2Usr NVARCHAR(150) NULL ) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
// Column types such as NVARCHAR and Money are accepted by SQLite and given affinities by name. The
// lengths in them are not enforced.
_mysql = "CREATE TABLE Produto (   IdProduto INT , RefProduto NVARCHAR(30) NOT NULL , CodBarraProduto NVARCHAR(30) NOT NULL , DescProduto NVARCHAR(50) NULL , PvpProduto Money NULL , Pvp1Produto Money NULL , Pvp2Produto Money NULL , Pvp3Produto Money NULL , NewProduto SmallInt NULL  ) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
// The unique index on RefProduto makes a second product with the same reference fail on insert.
// GerarDadosInventario catches that per row in its handler at state 27 and carries on.
_mysql = "CREATE UNIQUE INDEX ChkPrimProduto  ON Produto (RefProduto) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE INDEX ChkBarraProduto  ON Produto (CodBarraProduto) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE TABLE Armazem (   IdArmazem INT NOT NULL , CodArmazem NVARCHAR(10) , DescArmazem NVARCHAR(50) NULL  ) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE UNIQUE INDEX ChkPrimArmazem  ON Armazem (IdArmazem) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE INDEX ChkCodArmazem  ON Armazem (CodArmazem) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE TABLE InvMaster (   IdInv INT , CodInv NVARCHAR(10) , DescInv NVARCHAR(50) ) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE TABLE InvDetail (   IdInv INT IDENTITY(1,1) NOT NULL , IdArmInv INT NULL , IdProdInv INT , RefProdInv NVARCHAR(30) , QtInv Money NULL , LocalInv NVARCHAR(50) NULL , ExportInv SmallInt , DtHrInv NVARCHAR(19)) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
// The unique index on IdInv lets each local detail line id appear once. PassarContagemSYS sends
// this id as IdLinPDA.
_mysql = "CREATE UNIQUE INDEX ChkPrimInvDetail  ON InvDetail (IdInv) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE INDEX ChkCodProdInv  ON InvDetail (RefProdInv) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE INDEX ChkIdProdInv  ON InvDetail (IdProdInv) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
_mysql = "CREATE INDEX ChkExportInv  ON InvDetail (ExportInv) ";
parent._bdsql.AddNonQueryToBatch(_mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
parent._onexecute(1);
Common.LogImpl("43014791", "POSI\u00c7\u00c3O 1", 0);
// Runs the queued statements asynchronously. The "bdSQL" prefix produces the
// bdsql_nonquerycomplete event that the next line waits for.
_sf = parent._bdsql.ExecNonQueryBatch(ba, "bdSQL");
Common.WaitFor("bdsql_nonquerycomplete", ba, this, _sf);
// The sub resumes in state 11, with result[0] holding the batch Success flag.
this.state = 11;
return;

// Exception handler: it records the error text, marks the error as serious and makes the result
// false. The flow still goes through state 10, so _onstop fires.
case 9:
this.state = 10;
this.catchState = 0;
parent._m_mensagem = Common.LastException(parent.getActivityBA()).getMessage();
Common.LogImpl("43014801", Common.LastException(parent.getActivityBA()).getMessage(), 0);
_bsaida = false;
parent._m_errograve = true;
continue;

// Common exit for success, batch failure and exceptions. It always sends _onstop before returning
// the result.
case 10:
this.state = -1;
this.catchState = 0;
parent._onstop();
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 11:
// batch finished
this.state = 10;
_success = (Boolean) result[0];
_bsaida = _success;
// The file is closed here after the batch finishes. _gerardadosinventario reopens it with the
// create flag off.
parent._bdsql.Close();
continue;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public boolean  _geterrograve() throws Exception{
return _m_errograve;
}
/**
 * Result is true only when the server table check and the line transfer both succeed. There is no
 * exception handler here, so an exception from either step ends this sub instead of yielding
 * false.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _exportarcontagemsys(boolean _btodos,String _scodpda) throws Exception{
ResumableSub_ExportarContagemSYS rsub = new ResumableSub_ExportarContagemSYS(this,_btodos,_scodpda);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ExportarContagemSYS extends BA.ResumableSub {
public ResumableSub_ExportarContagemSYS(ss.pda.clsinventario parent,boolean _btodos,String _scodpda) {
this.parent = parent;
this._btodos = _btodos;
this._scodpda = _scodpda;
}
ss.pda.clsinventario parent;
boolean _btodos;
String _scodpda;
boolean _bsaida = false;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
// Waits for the table check. It resumes in state 9, which stores the result in _bok.
Common.WaitFor("complete", ba, this, parent._verificartabelapdasys());
this.state = 9;
return;

case 1:
// When the check failed, the transfer is skipped. The sub returns false, and the check has already
// filled _m_mensagem.
this.state = 8;
if (_bok) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
// The flag and device code are passed through unchanged to the transfer.
Common.WaitFor("complete", ba, this, parent._passarcontagemsys(_btodos, _scodpda));
this.state = 10;
return;

case 4:
this.state = 7;
if (_bok) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
_bsaida = true;
continue;

case 7:
this.state = 8;
continue;

case 8:
this.state = -1;
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 9:
this.state = 1;
_bok = (Boolean) result[0];
continue;

case 10:
this.state = 4;
_bok = (Boolean) result[0];
continue;

default:
continue;
        }
    }
}
}
/**
 * Fills the freshly created local file from the server: the inventory header, the warehouses and
 * products used by that inventory, the active users and one Config row. It expects _m_idinv,
 * _m_codinv and _m_descinv from _getinfoinventariosys, and the result is true unless the outer
 * handler caught an exception.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _gerardadosinventario() throws Exception{
ResumableSub_GerarDadosInventario rsub = new ResumableSub_GerarDadosInventario(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GerarDadosInventario extends BA.ResumableSub {
public ResumableSub_GerarDadosInventario(ss.pda.clsinventario parent) {
this.parent = parent;
}
ss.pda.clsinventario parent;
boolean _bsaida = false;
String _mysql = "";
int _idtab = 0;
String _codtab = "";
String _desctab = "";
String _scampo = "";
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
int _nregistos = 0;
int _contaa = 0;
int _iativo = 0;
int _ilivre = 0;
String _ctrl2u = "";
/**
 * Paging state for products: _inicio is the row offset, _bloco the page size, _lidos counts the
 * rows read in the current page, and _bcontinua asks for another page.
 */
String _pwd2u = "";
boolean _bcontinua = false;
int _inicio = 0;
int _bloco = 0;
int _lidos = 0;
Object[] _args = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
_mysql = "";
_idtab = 0;
_codtab = "";
_desctab = "";
_scampo = "";
_cursor = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_nregistos = 0;
_contaa = 0;
_iativo = 0;
_ilivre = 0;
_ctrl2u = "";
_pwd2u = "";
continue;

case 1:
this.state = 50;
this.catchState = 49;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 49;
_bsaida = true;
// Opened with the create flag off, so it relies on the file made by CriarBaseDados.
parent._bdsql.Initialize(parent._m_pathdb, parent._m_namedb, false);
parent._onbegin(8, "Exportar dados para ficheiro de invent\u00e1rio...");
_mysql = "INSERT INTO InvMaster (IdInv, CodInv, DescInv) VALUES (?, ?, ?)";
// The header row copies the server id, code and description, which _getstatusdatabase reads back
// as the local inventory.
parent._bdsql.ExecNonQuery2(_mysql, Common.ArrayToList(new Object[]{Integer.valueOf(parent._m_idinv), parent._m_codinv, parent._m_descinv}));
parent._onexecute(1);
_mysql = "SELECT COUNT(*) FROM Armazem ";
// The single result comes back as text and is parsed as a double, then truncated, so "12" and
// "12.0" both give 12. It counts every server warehouse, while the loop below visits only those
// used by this inventory, so the task may end short of its total.
_nregistos = (int) Double.parseDouble(parent._objsql.ExecQuerySingleResult(_mysql));
parent._onexecute(1);
parent._onbegintask(_nregistos, "Passar lista de armaz\u00e9ns...");
// Groups the detail lines of all inventories by warehouse, and HAVING keeps the current one, so
// each warehouse used by the inventory is listed once. The id is written into the text as a
// number.
_mysql = "SELECT I.IdArmazem, A.CodArmazem, A.DescArmazem  FROM InvDetail AS I  INNER JOIN Armazem AS A ON I.IdArmazem = A.IdArmazem  GROUP BY I.IdInv, I.IdArmazem, A.CodArmazem, A.DescArmazem   HAVING I.IdInv =  " + BA.NumberToString(parent._m_idinv);
_cursor = parent._objsql.ExecQuery(_mysql);
continue;

case 4:
this.state = 7;
if (_cursor.NextRow()) {
this.state = 6;
}
continue;

// Copies one warehouse with bound parameters. Sleep(0) lets queued progress events run, then state
// 56 reports one step and returns to the next row.
case 6:
this.state = 4;
_bsaida = true;
_contaa++;
_idtab = _cursor.GetInt("IdArmazem");
_codtab = _cursor.GetString("CodArmazem");
_desctab = _cursor.GetString("DescArmazem");
_mysql = "INSERT INTO Armazem (IdArmazem, CodArmazem, DescArmazem) VALUES (?, ?, ?)";
parent._bdsql.ExecNonQuery2(_mysql, Common.ArrayToList(new Object[]{Integer.valueOf(_idtab), _codtab, _desctab}));
Common.Sleep(parent.getActivityBA(), this, 0);
this.state = 56;
return;

case 7:
this.state = 8;
_cursor.Close();
Common.LogImpl("43276865", "POSI\u00c7\u00c3O 2", 0);
continue;

case 8:
this.state = 37;
if (_bsaida) {
this.state = 10;
}
continue;

case 10:
this.state = 11;
// Without an outer GROUP BY the count is one row, 0 when the inventory has no active product.
_mysql = "SELECT COUNT(*) as v1 FROM (    SELECT IdInv, IdProduto    FROM INVDETAIL    WHERE IdInv = " + BA.NumberToString(parent._m_idinv) + "   GROUP BY IdInv, IdProduto ) AS I INNER JOIN Produto AS P ON I.IdProduto = P.IdProduto  WHERE  P.ActivoProduto = 1 ";
// Progress total for the product pass, taken from the same filter the pages use.
_nregistos = (int) Double.parseDouble(parent._objsql.ExecQuerySingleResult(_mysql));
parent._onexecute(1);
parent._onbegintask(_nregistos, "Passagem de produtos...");
parent._onexecute(1);
_bcontinua = true;
_inicio = 0;
// Worked example for 2500 products: the pages at offsets 0, 1000 and 2000 return rows, and the
// page at 3000 comes back empty, so four queries are made in all.
_bloco = 1000;
_lidos = 0;
_mysql = " SELECT I.IdProduto, ISNULL(P.RefProduto,'') AS RefP, ISNULL(P.DescProduto,'') AS DescP,  ISNULL(P.CodBarraProduto,'') AS CodBar  FROM (  SELECT IDINV, IDPRODUTO  FROM INVDETAIL GROUP BY IdInv, IDPRODUTO  HAVING IdInv = " + BA.NumberToString(parent._m_idinv) + " ) AS I  INNER JOIN Produto AS P ON I.IdProduto = P.IdProduto  WHERE P.RefProduto >= '4018653063965'  ORDER BY ISNULL(P.RefProduto,'') ";
continue;

case 11:
// products are read in pages of _bloco rows until a page comes back empty
this.state = 36;
if (_bcontinua) {
this.state = 13;
}
continue;

case 13:
this.state = 14;
// OFFSET and FETCH depend on the ORDER BY, here references in descending order. The three
// placeholders are the inventory id, the offset and the page size, in that order.
_mysql = "SELECT I.IdProduto,        ISNULL(P.RefProduto,'')  AS RefP,        ISNULL(P.DescProduto,'') AS DescP,        ISNULL(P.CodBarraProduto,'') AS CodBar FROM (    SELECT IdInv, IdProduto    FROM INVDETAIL    WHERE IdInv = ?    GROUP BY IdInv, IdProduto ) AS I INNER JOIN Produto AS P ON I.IdProduto = P.IdProduto  WHERE  P.ActivoProduto = 1 ORDER BY ISNULL(P.RefProduto,'') DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY;";
_args = new Object[]{parent._m_idinv, _inicio, _bloco};
_cursor = parent._objsql.ExecQuery2(_mysql, Common.ArrayToList(_args));
// Cleared before each page. Only a handled row (state 57) or a row failure (state 30) sets it
// again, so an empty page stops the loop.
_bcontinua = false;
_lidos = 0;
continue;

case 14:
this.state = 35;
this.catchState = 34;
this.state = 16;
continue;

case 16:
this.state = 17;
this.catchState = 34;
continue;

case 17:
this.state = 32;
if (_cursor.NextRow()) {
this.state = 19;
}
continue;

case 19:
this.state = 20;
continue;

case 20:
// Per-row protection: an error while reading or building a row goes to state 30, which logs it and
// keeps paging.
this.state = 31;
this.catchState = 30;
this.state = 22;
continue;

case 22:
this.state = 23;
this.catchState = 30;
_bsaida = true;
_lidos++;
_idtab = _cursor.GetInt("IdProduto");
_codtab = ss.pda.rot._nztrim(parent.getActivityBA(), _cursor.GetString("RefP"));
_desctab = ss.pda.rot._nztrim(parent.getActivityBA(), _cursor.GetString("DescP"));
_scampo = ss.pda.rot._nztrim(parent.getActivityBA(), _cursor.GetString("CodBar"));
// The three text values are placed into the statement text through rot._cvtextosql. They are not
// bound as parameters.
_mysql = "INSERT INTO Produto (IdProduto, RefProduto, DescProduto, CodBarraProduto)  VALUES (" + BA.NumberToString(_idtab) + ", " + ss.pda.rot._cvtextosql(parent.getActivityBA(), _codtab) + ", " + ss.pda.rot._cvtextosql(parent.getActivityBA(), _desctab) + ", " + ss.pda.rot._cvtextosql(parent.getActivityBA(), _scampo) + ")";
continue;

case 23:
this.state = 28;
// Inner protection for the insert alone. A failing insert, for example a duplicate reference under
// ChkPrimProduto, is logged in state 27 and the row still counts as handled.
this.catchState = 27;
this.state = 25;
continue;

case 25:
this.state = 28;
this.catchState = 27;
Common.LogImpl("43276957", _codtab, 0);
parent._bdsql.ExecNonQuery(_mysql);
Common.LogImpl("43276959", "--", 0);
continue;

case 27:
this.state = 28;
this.catchState = 30;
Common.LogImpl("43276961", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
continue;

case 28:
this.state = 31;
this.catchState = 30;
// Yields so queued progress calls can run. State 57 then reports the step and asks for another
// page.
Common.Sleep(parent.getActivityBA(), this, 0);
this.state = 57;
return;

case 30:
// A row error still sets _bcontinua, so a page whose rows all fail does not end paging.
this.state = 31;
this.catchState = 34;
Common.LogImpl("43276970", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
_bcontinua = true;
continue;

case 31:
this.state = 17;
this.catchState = 34;
continue;

case 32:
this.state = 35;
continue;

case 34:
this.state = 35;
this.catchState = 49;
// An error outside the per-row handlers ends only the current page if a row of it was handled;
// otherwise paging stops. The cursor is still closed and _inicio still advances in the next step.
Common.LogImpl("43276977", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
continue;

case 35:
this.state = 11;
this.catchState = 49;
// The offset advances by a full page whatever number of rows was read. Once it passes the last
// row, the next page is empty and the loop ends.
_cursor.Close();
_inicio += _bloco;
Common.LogImpl("43276983", "vou=" + BA.NumberToString(_inicio), 0);
continue;

case 36:
this.state = 37;
Common.LogImpl("43276987", "POSI\u00c7\u00c3O 3", 0);
continue;

case 37:
this.state = 47;
if (_bsaida) {
this.state = 39;
}
continue;

case 39:
this.state = 40;
parent._onexecute(1);
_mysql = "SELECT COUNT(*) FROM Users ";
// The total counts all server users, while the cursor below returns only active ones.
_nregistos = (int) Double.parseDouble(parent._objsql.ExecQuerySingleResult(_mysql));
parent._onexecute(1);
parent._onbegintask(_nregistos, "Passagem dos utilizadores...");
// Only users with ActivoUsr = 1 are copied to the device.
_mysql = "SELECT *  FROM Users  WHERE ActivoUsr = 1 ";
_cursor = parent._objsql.ExecQuery(_mysql);
continue;

case 40:
this.state = 43;
if (_cursor.NextRow()) {
this.state = 42;
}
continue;

case 42:
this.state = 40;
_bsaida = true;
_contaa++;
_idtab = _cursor.GetInt("IdUsr");
_codtab = _cursor.GetString("CodUsr");
_desctab = _cursor.GetString("NomeUsr");
_scampo = _cursor.GetString("Permissoes");
_iativo = _cursor.GetInt("ActivoUsr");
_ilivre = _cursor.GetInt("LivrePwdUsr");
_ctrl2u = _cursor.GetString("Ctrl2Usr");
_pwd2u = _cursor.GetString("Pwd2Usr");
_mysql = "INSERT INTO Users (IdUsr, CodUsr, NomeUsr, Permissoes, ActivoUsr, LivrePwdUsr, Ctrl2Usr, Pwd2Usr)  VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
// Every column is bound in the order the statement lists it. After each row, Sleep(0) and state 58
// report one step.
parent._bdsql.ExecNonQuery2(_mysql, Common.ArrayToList(new Object[]{Integer.valueOf(_idtab), _codtab, _desctab, _scampo, Integer.valueOf(_iativo), Integer.valueOf(_ilivre), _ctrl2u, _pwd2u}));
Common.Sleep(parent.getActivityBA(), this, 0);
this.state = 58;
return;

case 43:
this.state = 46;
// The Config row is written only while the result is still true.
_cursor.Close();
if (_bsaida) {
this.state = 45;
}
continue;

case 45:
this.state = 46;
parent._onexecute(1);
// One Config row with IdCtr 1 and Status 0. _getstatusdatabase returns that Status, so a freshly
// generated file gives 0.
parent._bdsql.ExecNonQuery2("INSERT INTO Config (IdCtr, NomeEmpresa, NumCtrEmpresa, NumSerieApp, Status) VALUES (?, ?, ?, ?, ?)", Common.ArrayToList(new Object[]{Integer.valueOf(1), parent._m_empnome, parent._m_empnif, parent._m_empns, Integer.valueOf(0)}));
continue;

case 46:
this.state = 47;
continue;

case 47:
this.state = 50;
continue;

// Outer handler: it records the message, sets the serious error flag and makes the result false.
// Closing and _onstop still follow.
case 49:
this.state = 50;
this.catchState = 0;
parent._m_mensagem = Common.LastException(parent.getActivityBA()).getMessage();
Common.LogImpl("43277046", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
_bsaida = false;
parent._m_errograve = true;
continue;

case 50:
// The close runs in its own protected block. A failure there is logged and shown in a dialog, and
// the result is left as it was.
this.state = 55;
this.catchState = 0;
this.catchState = 54;
this.state = 52;
continue;

case 52:
this.state = 55;
this.catchState = 54;
parent._bdsql.Close();
continue;

case 54:
this.state = 55;
this.catchState = 0;
Common.LogImpl("43277056", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(parent.getActivityBA()).getObject()), BA.ObjectToCharSequence("Controlo erro"), ba);
continue;

case 55:
// Every path ends here. The caller always receives _onstop before the result.
this.state = -1;
this.catchState = 0;
parent._onstop();
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 56:
// Resume points after each Sleep(0). They report one task step and go back to the loop that slept.
this.state = 4;
parent._ondotask(1);
continue;

case 57:
this.state = 31;
parent._ondotask(1);
_bcontinua = true;
continue;

case 58:
this.state = 40;
parent._ondotask(1);
continue;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public boolean  _getativoinv() throws Exception{
return _m_ativoinv;
}
public String  _getcodinv() throws Exception{
return _m_codinv;
}
public String  _getcodinvlocal() throws Exception{
return _m_codinvlocal;
}
public boolean  _getexisteinv() throws Exception{
return _m_existeinv;
}
public int  _getexportados() throws Exception{
return _m_regexportados;
}
/**
 * Looks up an inventory on the server by code. It returns true only when a row exists that is not
 * processed, has a warehouse range and has generated lines. On return, _m_ativoinv equals that
 * result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getinfoinventariosys(String _scodinv) throws Exception{
ResumableSub_GetInfoInventarioSYS rsub = new ResumableSub_GetInfoInventarioSYS(this,_scodinv);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetInfoInventarioSYS extends BA.ResumableSub {
public ResumableSub_GetInfoInventarioSYS(ss.pda.clsinventario parent,String _scodinv) {
this.parent = parent;
this._scodinv = _scodinv;
}
ss.pda.clsinventario parent;
String _scodinv;
boolean _bsaida = false;
String _mysql = "";
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
int _ilinhas = 0;
int _iproc = 0;
String _sinf = "";
String _ssup = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
_mysql = "";
_cursor = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_ilinhas = 0;
_iproc = 0;
_sinf = "";
_ssup = "";
continue;

case 1:
this.state = 23;
this.catchState = 22;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 22;
// These fields are cleared before the query, so a code that is not found leaves them empty.
// _m_idinv is not cleared and keeps its previous value.
parent._m_existeinv = false;
parent._m_ativoinv = false;
parent._m_codinv = "";
parent._m_descinv = "";
// The code is placed into the statement text through rot._cvtextosql.
_mysql = "SELECT *  FROM InvMaster WHERE CodInv = " + ss.pda.rot._cvtextosql(parent.getActivityBA(), _scodinv);
_cursor = parent._objsql.ExecQuery(_mysql);
continue;

case 4:
this.state = 7;
if (_cursor.NextRow()) {
this.state = 6;
}
continue;

case 6:
// After one row the flow goes to state 7 and does not return to 4, so only the first matching row
// is read.
this.state = 7;
_bsaida = true;
parent._m_existeinv = true;
parent._m_idinv = _cursor.GetInt("IdInv");
parent._m_codinv = _cursor.GetString("CodInv");
parent._m_descinv = _cursor.GetString("DescInv");
_sinf = _cursor.GetString("ArmInfInv");
_ssup = _cursor.GetString("ArmSupInv");
_ilinhas = _cursor.GetInt("SituacaoInv");
_iproc = _cursor.GetInt("ProcessadoInv");
// This value is temporary; state 23 replaces it with the final result.
parent._m_ativoinv = (_iproc == 1);
continue;

case 7:
this.state = 20;
_cursor.Close();
// When no row is found, the not-found message is set and the result stays false.
if (!_bsaida) {
this.state = 9;
continue;
}
this.state = 11;
continue;

case 9:
this.state = 20;
parent._m_mensagem = "Invent\u00e1rio n\u00e3o existe...";
continue;

case 11:
this.state = 12;
continue;

case 12:
this.state = 19;
// The checks run in order and the first match decides the outcome. Example: ProcessadoInv 0,
// ArmInfInv "A1", ArmSupInv "" and SituacaoInv 5 pass all three, so the result stays true and no
// message is set.
if (_iproc == 1) {
this.state = 14;
continue;
}
// Both range fields blank after trimming rejects the inventory. A null in either would make trim
// throw, which lands in the handler at state 22.
if (_sinf.trim().length() == 0 && _ssup.trim().length() == 0) {
this.state = 16;
continue;
}
if (_ilinhas == 0) {
this.state = 18;
}
continue;

case 14:
this.state = 19;
_bsaida = false;
parent._m_mensagem = "Invent\u00e1rio j\u00e1 est\u00e1 processado...";
continue;

case 16:
this.state = 19;
_bsaida = false;
parent._m_mensagem = "Invent\u00e1rio por refer\u00eancia (n\u00e3o pode ser usado)...";
continue;

case 18:
this.state = 19;
_bsaida = false;
parent._m_mensagem = "Invent\u00e1rio sem linhas geradas...";
continue;

case 19:
this.state = 20;
continue;

case 20:
this.state = 23;
continue;

// Any exception, including a missing column name in the cursor, gives false with the exception's
// message.
case 22:
this.state = 23;
this.catchState = 0;
_bsaida = false;
parent._m_mensagem = Common.LastException(parent.getActivityBA()).getMessage();
continue;

case 23:
this.state = -1;
this.catchState = 0;
// Published as the active flag, so the processed value read above does not survive.
parent._m_ativoinv = _bsaida;
Common.ReturnFromResumableSub(this, _bsaida);
return;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public String  _getmensagem() throws Exception{
return _m_mensagem;
}
public String  _getnamedb() throws Exception{
return _m_namedb;
}
public String  _getnomeinv() throws Exception{
return _m_descinv;
}
public String  _getnomeinvlocal() throws Exception{
return _m_descinvlocal;
}
public int  _getnovos() throws Exception{
return _m_regnovos;
}
public String  _getpathdb() throws Exception{
return _m_pathdb;
}
/**
 * Inspects the local file and returns -1, or the Status from its Config row when every step
 * succeeds. Along the way it reads the local inventory code and description and counts new and
 * exported lines.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getstatusdatabase() throws Exception{
ResumableSub_GetStatusDatabase rsub = new ResumableSub_GetStatusDatabase(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetStatusDatabase extends BA.ResumableSub {
public ResumableSub_GetStatusDatabase(ss.pda.clsinventario parent) {
this.parent = parent;
}
ss.pda.clsinventario parent;
int _isaida = 0;
Object _sf = null;
boolean _bcontinua = false;
String _mysql = "";
boolean _success = false;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// -1 is the answer for every failure, and also for a file that does not exist.
_isaida = -1;
_sf = new Object();
_bcontinua = false;
_mysql = "";
parent._m_errograve = false;
continue;

case 1:
this.state = 75;
// With no file, the flow goes straight to the return. The database is not opened, and no message
// or error flag is set.
if (File.Exists(parent._m_pathdb, parent._m_namedb)) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
parent._bdsql.Initialize(parent._m_pathdb, parent._m_namedb, false);
continue;

case 4:
this.state = 74;
this.catchState = 73;
this.state = 6;
continue;

case 6:
this.state = 7;
this.catchState = 73;
parent._m_codinvlocal = "";
parent._m_descinvlocal = "";
_mysql = "SELECT Status FROM Config";
// Asynchronous query under the "bdSQL" prefix. It resumes in state 76 with the success flag in
// result[0] and the rows in result[1].
_sf = parent._bdsql.ExecQueryAsync(ba, "bdSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("bdsql_querycomplete", ba, this, _sf);
this.state = 76;
return;

case 7:
this.state = 20;
if (_success) {
this.state = 9;
}
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 19;
// An empty Config table is not counted as a serious error. The licence message is set and the
// later steps are skipped.
if (_rs.getRowCount() < 1) {
this.state = 12;
continue;
}
this.state = 14;
continue;

case 12:
this.state = 19;
_isaida = -1;
parent._m_mensagem = "N\u00e3o existe informa\u00e7\u00e3o sobre a licen\u00e7a";
parent._m_errograve = false;
_bcontinua = false;
continue;

case 14:
this.state = 15;
continue;

case 15:
this.state = 18;
if (_rs.NextRow()) {
this.state = 17;
}
continue;

case 17:
this.state = 15;
// With several Config rows, the Status of the last one wins.
_isaida = _rs.GetInt("Status");
_bcontinua = true;
continue;

case 18:
this.state = 19;
continue;

case 19:
this.state = 20;
continue;

case 20:
this.state = 21;
_rs.Close();
continue;

case 21:
this.state = 40;
// Each following stage runs only while _bcontinua is still true, so the first failed stage decides
// the message.
if (_bcontinua) {
this.state = 23;
}
continue;

case 23:
this.state = 24;
_mysql = "SELECT * FROM InvMaster";
_sf = parent._bdsql.ExecQueryAsync(ba, "bdSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("bdsql_querycomplete", ba, this, _sf);
this.state = 77;
return;

case 24:
this.state = 39;
if (_success) {
this.state = 26;
continue;
}
this.state = 38;
continue;

case 26:
this.state = 27;
continue;

case 27:
this.state = 36;
if (_rs.getRowCount() > 0) {
this.state = 29;
continue;
}
this.state = 35;
continue;

case 29:
this.state = 30;
continue;

case 30:
this.state = 33;
if (_rs.NextRow()) {
this.state = 32;
}
continue;

case 32:
this.state = 30;
// With several header rows, the last one read fills the local code and description.
parent._m_codinvlocal = _rs.GetString("CodInv");
parent._m_descinvlocal = _rs.GetString("DescInv");
continue;

case 33:
this.state = 36;
continue;

case 35:
this.state = 36;
_bcontinua = false;
_isaida = -1;
parent._m_mensagem = "N\u00e3o existe informa\u00e7\u00e3o sobre o invent\u00e1rio";
continue;

case 36:
this.state = 39;
continue;

case 38:
this.state = 39;
_bcontinua = false;
_isaida = -1;
parent._m_mensagem = "N\u00e3o existe informa\u00e7\u00e3o sobre o invent\u00e1rio";
continue;

case 39:
this.state = 40;
_rs.Close();
continue;

case 40:
this.state = 71;
if (_bcontinua) {
this.state = 42;
}
continue;

case 42:
this.state = 43;
parent._m_regnovos = 0;
parent._m_regexportados = 0;
// Lines with ExportInv 0 are the ones not yet sent. Example: 30 such lines and 70 others give 30
// here and 70 in the next count.
_mysql = "SELECT COUNT(*) AS NReg FROM InvDetail WHERE ExportInv = 0 ";
_sf = parent._bdsql.ExecQueryAsync(ba, "bdSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("bdsql_querycomplete", ba, this, _sf);
this.state = 78;
return;

case 43:
this.state = 56;
if (_success) {
this.state = 45;
continue;
}
this.state = 55;
continue;

case 45:
this.state = 46;
continue;

case 46:
this.state = 53;
if (_rs.getRowCount() > 0) {
this.state = 48;
}
continue;

case 48:
this.state = 49;
continue;

case 49:
this.state = 52;
if (_rs.NextRow()) {
this.state = 51;
}
continue;

case 51:
this.state = 49;
parent._m_regnovos = _rs.GetInt("NReg");
continue;

case 52:
this.state = 53;
continue;

case 53:
this.state = 56;
continue;

case 55:
this.state = 56;
_bcontinua = false;
_isaida = -1;
parent._m_mensagem = "Falha ao obter n\u00ba de registos novos...";
continue;

case 56:
this.state = 57;
_rs.Close();
// _bcontinua is not checked before this count, so it runs even when the previous count failed.
_mysql = "SELECT COUNT(*) AS NReg FROM InvDetail WHERE ExportInv <> 0 ";
_sf = parent._bdsql.ExecQueryAsync(ba, "bdSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("bdsql_querycomplete", ba, this, _sf);
this.state = 79;
return;

case 57:
this.state = 70;
if (_success) {
this.state = 59;
continue;
}
this.state = 69;
continue;

case 59:
this.state = 60;
continue;

case 60:
this.state = 67;
if (_rs.getRowCount() > 0) {
this.state = 62;
}
continue;

case 62:
this.state = 63;
continue;

case 63:
this.state = 66;
if (_rs.NextRow()) {
this.state = 65;
}
continue;

case 65:
this.state = 63;
parent._m_regexportados = _rs.GetInt("NReg");
continue;

case 66:
this.state = 67;
continue;

case 67:
this.state = 70;
continue;

case 69:
this.state = 70;
_bcontinua = false;
_isaida = -1;
parent._m_mensagem = "Falha ao obter n\u00ba de registos j\u00e1 exportados...";
continue;

case 70:
this.state = 71;
_rs.Close();
continue;

case 71:
this.state = 74;
continue;

// Exception handler: it returns -1, stores the exception text and raises the serious error flag.
case 73:
this.state = 74;
this.catchState = 0;
_isaida = -1;
parent._m_mensagem = BA.ObjectToString(Common.LastException(parent.getActivityBA()));
parent._m_errograve = true;
continue;

case 74:
this.state = 75;
this.catchState = 0;
// Reached after the protected block in every case where the file existed, so the database is
// closed before returning.
parent._bdsql.Close();
continue;

case 75:
this.state = -1;
// Example: a file just produced by GerarDadosInventario, with header and Config present, returns
// 0.
Common.ReturnFromResumableSub(this, _isaida);
return;

case 76:
this.state = 7;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) result[1];
continue;

case 77:
this.state = 24;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) result[1];
continue;

case 78:
this.state = 43;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) result[1];
continue;

case 79:
this.state = 57;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) result[1];
continue;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * innerInitialize must come first, because it resets all fields; the assignments after it would
 * otherwise be wiped. The server connection is stored as passed in.
 */
public String  _initialize(BA _ba,Object _caller,String _event,String _pathdb,String _namedb,String _empnome,String _empnif,String _empns,anywheresoftware.b4j.objects.SQL _sqlsys) throws Exception{
innerInitialize(_ba);
_mcaller = _caller;
_mevent = _event;
_m_pathdb = _pathdb;
_m_namedb = _namedb;
_m_empnome = _empnome;
_m_empnif = _empnif;
_m_empns = _empns;
_m_errograve = false;
_m_mensagem = "";
_objsql = _sqlsys;
_m_existeinv = false;
return "";
}
/**
 * Each event helper fires only when a caller is set and has a sub named prefix plus suffix, for
 * example "Inv_OnBegin" for prefix "Inv". CallSubDelayed queues the call, so it runs only after
 * the current code yields, which is why the loops call Sleep(0).
 */
public String  _onbegin(int _nrlinhas,String _msg) throws Exception{
if (_mcaller != null && Common.SubExists(ba, _mcaller, _mevent + "_OnBegin")) {
Common.CallSubDelayed3(ba, _mcaller, _mevent + "_OnBegin", _nrlinhas, _msg);
}
return "";
}
public String  _onbegintask(int _nrlinhas,String _msg) throws Exception{
if (_mcaller != null && Common.SubExists(ba, _mcaller, _mevent + "_OnBeginTask")) {
Common.CallSubDelayed3(ba, _mcaller, _mevent + "_OnBeginTask", _nrlinhas, _msg);
}
return "";
}
public String  _ondotask(int _valor) throws Exception{
if (_mcaller != null && Common.SubExists(ba, _mcaller, _mevent + "_OnDoTask")) {
Common.CallSubDelayed2(ba, _mcaller, _mevent + "_OnDoTask", _valor);
}
return "";
}
public String  _onexecute(int _stage) throws Exception{
if (_mcaller != null && Common.SubExists(ba, _mcaller, _mevent + "_OnExecute")) {
Common.CallSubDelayed2(ba, _mcaller, _mevent + "_OnExecute", _stage);
}
return "";
}
public String  _onstop() throws Exception{
if (_mcaller != null && Common.SubExists(ba, _mcaller, _mevent + "_OnStop")) {
Common.CallSubDelayed(ba, _mcaller, _mevent + "_OnStop");
}
return "";
}
/**
 * Copies local detail lines into the server table InvPDA for this inventory and device code, then
 * marks every local line as exported. All server changes belong to one transaction that is
 * committed only together with the local marking.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _passarcontagemsys(boolean _btodos,String _scodpda) throws Exception{
ResumableSub_PassarContagemSYS rsub = new ResumableSub_PassarContagemSYS(this,_btodos,_scodpda);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PassarContagemSYS extends BA.ResumableSub {
public ResumableSub_PassarContagemSYS(ss.pda.clsinventario parent,boolean _btodos,String _scodpda) {
this.parent = parent;
this._btodos = _btodos;
this._scodpda = _scodpda;
}
ss.pda.clsinventario parent;
boolean _btodos;
String _scodpda;
boolean _bsaida = false;
String _mysql = "";
int _nregistos = 0;
/**
 * _nlinha counts the lines sent in this run. _linid, _armid and _prodid hold the line, warehouse
 * and product ids of the current line.
 */
long _nlinha = 0L;
long _linid = 0L;
long _armid = 0L;
long _prodid = 0L;
String _referencia = "";
String _localinv = "";
double _qtinv = 0.0;
Object _sf = null;
boolean _success = false;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
_mysql = "";
_nregistos = 0;
_nlinha = 0L;
_linid = 0L;
_armid = 0L;
_prodid = 0L;
_referencia = "";
_localinv = "";
_qtinv = 0.0;
_sf = new Object();
continue;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
continue;

case 3:
this.state = 6;
this.catchState = 5;
// If the local file cannot be opened, the handler in state 5 returns false at once. No transaction
// is open yet, and _onstop is not sent.
parent._bdsql.Initialize(parent._m_pathdb, parent._m_namedb, false);
continue;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("43473424", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
Common.ReturnFromResumableSub(this, false);
return;

case 6:
this.state = 7;
this.catchState = 0;
// The progress total is the lines to send plus two fixed steps. With 30 new and 70 exported lines
// and _btodos true it is 102, and _onbegin gets 103. With _btodos false it is 32. The counts come
// from the last GetStatusDatabase run.
_nregistos = parent._m_regnovos + (_btodos ? parent._m_regexportados : 0) + 2;
parent._onbegin(_nregistos + 1, "Exportar contagem...");
// Every server delete and insert below belongs to this transaction until it is committed in state
// 41 or rolled back in state 48.
parent._objsql.BeginTransaction();
continue;

case 7:
this.state = 18;
// Sending all lines first removes this device's earlier lines for the inventory, so resent lines
// are not duplicated. Sending only new lines appends without deleting.
if (_btodos) {
this.state = 9;
continue;
}
this.state = 17;
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
continue;

case 12:
this.state = 15;
this.catchState = 14;
// Inventory id and device code together select the rows to remove. The code is placed into the
// text through rot._cvtextosql.
_mysql = "DELETE FROM InvPDA   WHERE IdInv = " + BA.NumberToString(parent._m_idinv) + " AND CodPDA = " + ss.pda.rot._cvtextosql(parent.getActivityBA(), _scodpda);
parent._objsql.ExecNonQuery(_mysql);
_bsaida = true;
continue;

// A failed delete leaves the result false, so no lines are sent and state 48 rolls back.
case 14:
this.state = 15;
this.catchState = 0;
Common.LogImpl("43473443", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 15:
this.state = 18;
this.catchState = 0;
continue;

case 17:
this.state = 18;
_bsaida = true;
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 18:
this.state = 19;
parent._onexecute(1);
continue;

case 19:
this.state = 46;
if (_bsaida) {
this.state = 21;
}
continue;

case 21:
this.state = 22;
_mysql = "SELECT * FROM InvDetail ";
continue;

case 22:
this.state = 25;
if (!_btodos) {
this.state = 24;
}
continue;

case 24:
this.state = 25;
// Without _btodos only lines not yet exported are sent.
_mysql = _mysql + " WHERE ExportInv = 0 ";
continue;

case 25:
this.state = 26;
_sf = parent._bdsql.ExecQueryAsync(ba, "bdSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("bdsql_querycomplete", ba, this, _sf);
this.state = 52;
return;

case 26:
this.state = 45;
if (_success) {
this.state = 28;
continue;
}
this.state = 44;
continue;

case 28:
this.state = 29;
_nlinha = 0L;
continue;

case 29:
this.state = 38;
// The loop also stops at the first failed insert, because state 36 clears _bsaida.
if (_rs.NextRow() && _bsaida) {
this.state = 31;
}
continue;

case 31:
this.state = 32;
_nlinha += 1L;
// Local InvDetail.IdInv is the line id and becomes IdLinPDA. The server's IdInv column gets
// _m_idinv instead.
_linid = _rs.GetLong("IdInv");
_armid = _rs.GetLong("IdArmInv");
_prodid = _rs.GetLong("IdProdInv");
_referencia = _rs.GetString("RefProdInv");
_localinv = _rs.GetString("LocalInv");
_qtinv = _rs.GetDouble("QtInv");
continue;

case 32:
this.state = 37;
this.catchState = 36;
this.state = 34;
continue;

case 34:
this.state = 37;
this.catchState = 36;
// Registo stores the server date: style 120 gives "yyyy-mm-dd hh:mi:ss", and NVARCHAR(10) keeps
// only the date part.
_mysql = "INSERT INTO InvPDA ( IdInv, CodPDA, IdLinPDA, IdProduto, IdArmazem, RefProduto, QtLinPDA, LocalPDA, Registo ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, CONVERT(NVARCHAR(10), getdate(), 120 ) )";
parent._objsql.ExecNonQuery2(_mysql, Common.ArrayToList(new Object[]{Integer.valueOf(parent._m_idinv), _scodpda, Long.valueOf(_linid), Long.valueOf(_prodid), Long.valueOf(_armid), _referencia, Double.valueOf(_qtinv), _localinv}));
continue;

case 36:
this.state = 37;
this.catchState = 0;
Common.LogImpl("43473489", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
_bsaida = false;
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 37:
this.state = 29;
this.catchState = 0;
// Yields so progress can show. State 53 sends one _onexecute(1) for each line, in line with the
// total passed to _onbegin.
Common.Sleep(parent.getActivityBA(), this, 0);
this.state = 53;
return;

case 38:
this.state = 39;
_rs.Close();
// The local transaction starts even after a failure. Without TransactionSuccessful, EndTransaction
// in state 42 discards it.
parent._bdsql.BeginTransaction();
continue;

case 39:
this.state = 42;
if (_bsaida) {
this.state = 41;
}
continue;

case 41:
// mark the local rows as exported
this.state = 42;
this.catchState = 55;
// Every local row ends with ExportInv 1. With _btodos false, the rows that were not sent already
// had a non-zero value. The marking is kept only once the server has committed the lines.
parent._bdsql.ExecNonQuery2("UPDATE InvDetail SET ExportInv = 1 ", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
// The server commit happens before the local one. If the local commit failed after this point, the
// server lines would stay while the local rows stayed unmarked.
parent._objsql.TransactionSuccessful();
parent._bdsql.TransactionSuccessful();
continue;

case 42:
this.state = 45;
this.catchState = 0;
// Commits the local marking only if TransactionSuccessful was reached; otherwise the marking is
// discarded.
parent._bdsql.EndTransaction();
Common.Sleep(parent.getActivityBA(), this, 0);
this.state = 54;
return;

// The read of local lines failed, so the result becomes false and the server transaction is rolled
// back in state 48.
case 44:
this.state = 45;
Common.LogImpl("43473509", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
_bsaida = false;
continue;

case 45:
this.state = 46;
continue;

case 46:
this.state = 51;
// The server transaction is rolled back on any failure flag. Otherwise it was committed in the
// step above, before the local marking was committed.
if (!_bsaida) {
this.state = 48;
continue;
}
this.state = 50;
continue;

case 48:
this.state = 51;
parent._objsql.Rollback();
continue;

case 50:
this.state = 51;
continue;

case 51:
this.state = -1;
// Every path after the server transaction began ends here, which closes the local file and sends
// _onstop.
parent._bdsql.Close();
parent._onstop();
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 52:
this.state = 26;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) result[1];
continue;

case 53:
this.state = 29;
parent._onexecute(1);
continue;

case 54:
this.state = 45;
parent._onexecute(1);
continue;

case 55:
// the marking or a commit failed: the local marking is discarded and the server transaction rolled back
this.state = 42;
this.catchState = 0;
Common.LogImpl("43473510", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
_bsaida = false;
continue;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Recreates the local file and then fills it from the server. When creation fails, generation is
 * skipped and the result is false.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _processar() throws Exception{
ResumableSub_Processar rsub = new ResumableSub_Processar(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Processar extends BA.ResumableSub {
public ResumableSub_Processar(ss.pda.clsinventario parent) {
this.parent = parent;
}
ss.pda.clsinventario parent;
boolean _bsaida = false;
boolean _bok = false;
boolean _sucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
Common.WaitFor("complete", ba, this, parent._criarbasedados());
this.state = 7;
return;

case 1:
this.state = 6;
if (_bok) {
this.state = 3;
} else {
this.state = 5;
}
continue;

case 3:
this.state = 6;
// Generation runs only after a successful creation, and its own result becomes the final answer.
Common.WaitFor("complete", ba, this, parent._gerardadosinventario());
this.state = 8;
return;

case 5:
this.state = 6;
_bsaida = false;
continue;

case 6:
this.state = -1;
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 7:
this.state = 1;
_bok = (Boolean) result[0];
continue;

case 8:
this.state = 6;
_sucess = (Boolean) result[0];
_bsaida = _sucess;
continue;

default:
continue;
        }
    }
}
}
/**
 * Makes sure the server table InvPDA exists with the column widths the transfer needs. The result
 * is true when the column change or the table creation succeeds.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _verificartabelapdasys() throws Exception{
ResumableSub_VerificartabelaPdaSYS rsub = new ResumableSub_VerificartabelaPdaSYS(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_VerificartabelaPdaSYS extends BA.ResumableSub {
public ResumableSub_VerificartabelaPdaSYS(ss.pda.clsinventario parent) {
this.parent = parent;
}
ss.pda.clsinventario parent;
String _mysql = "";
Object _sf = null;
boolean _bsaida = false;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_mysql = "";
_sf = new Object();
_bsaida = false;
continue;

case 1:
this.state = 12;
this.catchState = 11;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 11;
// A one-row probe. Success means the table exists, and a failed query is taken to mean it must be
// created.
_mysql = "SELECT TOP 1 * FROM InvPda";
// The "OBJsql" prefix produces the objsql_querycomplete event awaited next, and the sub resumes in
// state 30.
_sf = parent._objsql.ExecQueryAsync(ba, "OBJsql", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
Common.WaitFor("objsql_querycomplete", ba, this, _sf);
this.state = 30;
return;

case 4:
this.state = 9;
if (_success) {
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 9;
_rs.Close();
_bsaida = true;
continue;

// A failed probe is logged and the creation path follows. The message set here stays unless a
// later step overwrites it.
case 8:
this.state = 9;
_bsaida = false;
Common.LogImpl("43407885", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 9:
this.state = 12;
continue;

// An exception while starting the probe also leaves the result false, which sends the flow to
// creation.
case 11:
this.state = 12;
this.catchState = 0;
Common.LogImpl("43407890", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
continue;

case 12:
// table exists: widen the columns, otherwise create it
this.state = 29;
this.catchState = 0;
if (_bsaida) {
this.state = 14;
continue;
}
this.state = 22;
continue;

case 14:
this.state = 15;
continue;

case 15:
this.state = 20;
this.catchState = 19;
this.state = 17;
continue;

case 17:
this.state = 20;
this.catchState = 19;
// Widens the reference and location columns to 30 and 50 characters, the same widths as RefProdInv
// and LocalInv in the local file, so sent values fit.
_mysql = "ALTER TABLE InvPda ALTER COLUMN RefProduto NVARCHAR(30)";
parent._objsql.ExecNonQuery(_mysql);
_mysql = "ALTER TABLE InvPda ALTER COLUMN LocalPDA NVARCHAR(50)";
parent._objsql.ExecNonQuery(_mysql);
_bsaida = true;
continue;

case 19:
this.state = 20;
this.catchState = 0;
_bsaida = false;
Common.LogImpl("43407905", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 20:
this.state = 29;
this.catchState = 0;
continue;

case 22:
this.state = 23;
continue;

case 23:
this.state = 28;
this.catchState = 27;
this.state = 25;
continue;

case 25:
this.state = 28;
this.catchState = 27;
// Creates the table with those same widths, and with Registo wide enough for the date-only text
// written by the transfer.
_mysql = "CREATE TABLE InvPDA (  IdInv INT , CodPDA nvarchar(10) , IdLinPDA INT , IdProduto INT , IdArmazem INT , RefProduto nvarchar(30) , QtLinPDA Money , LocalPDA nvarchar(50) , Registo nvarchar(10) ) ";
parent._objsql.ExecNonQuery(_mysql);
_bsaida = true;
continue;

case 27:
this.state = 28;
this.catchState = 0;
_bsaida = false;
Common.LogImpl("43407927", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._m_mensagem = "Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA()));
continue;

case 28:
this.state = 29;
this.catchState = 0;
continue;

case 29:
this.state = -1;
Common.ReturnFromResumableSub(this, _bsaida);
return;

case 30:
this.state = 4;
_success = (Boolean) result[0];
_rs = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
continue;

default:
continue;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Empty handlers with the signatures of the events the resumable subs wait for. Results reach the
 * waiting code through Wait For, not through these bodies.
 */
public void _bdsql_nonquerycomplete(boolean _success) throws Exception{
}
public void _bdsql_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs) throws Exception{
}
public void _complete(boolean _bok) throws Exception{
}
public void _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs) throws Exception{
}
}
