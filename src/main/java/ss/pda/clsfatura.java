/*
 * Keeps the selected entity (customer or supplier), product and warehouse for one PDA, and works
 * on per-PDA work tables whose names end with the PDA code. _initialize chooses the entity table
 * from the type. A successful _pesquisaentidade then rebuilds EncPDA, EncNS and EncTx through
 * _criarresumoencomendas. _validaqtencproduto runs _pesquisaproduto and fills the product's open
 * and loaded quantities from EncPDA, and _geralinhastextos fills EncTx from the documents that
 * have load. _fecharguiacompra and _fecharpedido need a warehouse set by _validararmazem; each
 * writes a PdaOPMaster header with PdaOpDetail and PdaOpDetNS rows in one transaction. Failures
 * are reported through _mensagem and the _m_errograve flag, and the asynchronous steps are
 * resumable state machines that wait for the objsql_querycomplete or complete events.
 */
package ss.pda;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Classe de pesquisa de entidades e produtos.
 *
 * Usa tabelas auxiliares por PDA para gerir a carga:
 *   EncPDA (resumo das encomendas em aberto da entidade),
 *   EncNS  (números de série por linha de documento),
 *   EncTx  (linhas de texto dos documentos).
 */
public class clsfatura extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Sub lookup table shared by every instance; the first innerInitialize loads it from the class
	 * and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;

	//Ponteiro da classe SQL
	//Nota: este objeto vem já instanciado e aberto para este contexto
	public SQL _objsql = null;

	//Entidade (seleção atual)
	public _entidadetype _entidade = null;
	/**
	 * Last message for the user, set for not-found results and for SQL errors, where it keeps the
	 * exception text after a prefix such as "ERRO (SQL-R):"; the product and entity lookups clear
	 * it at their start.
	 */
	public String _mensagem = "";
	/**
	 * Filled by ResumableSub_PesquisaProduto; its QtEnc and QtCarga come later from
	 * ResumableSub_ValidaQtEncProduto.
	 */
	public _produtotype _product = null;

	//Armazem de trabalho
	public long _armazemid = 0L;
	//Para linhas de texto
	public boolean _temtextos = false;

	/**
	 * 1 selects the Cliente table and 2 the Fornecedor table in _initialize; the same number is
	 * used as MovimentoEnc.TipoMovEnc when EncPDA is built.
	 */
	public int _m_tipoentidade = 0;
	/**
	 * Appended to the EncPDA, EncNS and EncTx table names and stored as CodPdaOP, so each PDA
	 * works on its own tables and finds its own headers.
	 */
	public String _m_codpda = "";
	/**
	 * Placed directly in FROM clauses and in the not-found messages; empty for any entity type
	 * other than 1 or 2.
	 */
	public String _m_tabentidade = "";
	/**
	 * Set true by the SQL catch blocks; most methods reset it to false at entry, so it describes
	 * the latest operation rather than the session.
	 */
	public boolean _m_errograve = false;

	/**
	 * Module fields; the code below reaches rot and starter through their static members, not
	 * through these fields.
	 */
	public dateutils _dateutils = null;
	public main _main = null;
	public starter _starter = null;
	public menugestao _menugestao = null;
	public invgest _invgest = null;
	public rot _rot = null;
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

	/**
	 * Creates the BA once per instance, loading the shared sub table only for the first instance,
	 * and then runs class_globals to reset every field: by reflection in shell mode, through
	 * raiseEvent2 otherwise.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "ss.pda.clsfatura");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", clsfatura.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	/**
	 * Resets all state; _objsql becomes a fresh unopened wrapper until _initialize replaces it
	 * with the caller's open connection. _product is created without calling its Initialize, so
	 * its string fields stay null until _limparproduto or a product lookup fills them.
	 */
	public String _class_globals() throws Exception {
		_objsql = new SQL();
		_entidade = new _entidadetype();
		_mensagem = "";
		_product = new _produtotype();
		_armazemid = 0L;
		_temtextos = false;
		_m_tipoentidade = 0;
		_m_codpda = "";
		_m_tabentidade = "";
		_m_errograve = false;
		return "";
	}

	////////////////////////////////////////////////
	//Definir tipos a usar
	////////////////////////////////////////////////
	public static class _entidadetype {
		public boolean IsInitialized;
		public int Id; //Id Cliente, Fornecedor, ...
		public String Codigo;
		public String Nome;

		public String Morada;
		public String Localidade;
		public String Cpostal;

		/**
		 * Filled from the entity's Obs3Entidade column by the entity lookup.
		 */
		public String Documento;
		/**
		 * True only for a customer whose ContenciosoEntidade is non-zero; the lookup selects a
		 * literal 0 for suppliers.
		 */
		public boolean Contencioso;
		public void Initialize() {
			IsInitialized = true;
			Id = 0;
			Codigo = "";
			Nome = "";
			Morada = "";
			Localidade = "";
			Cpostal = "";
			Contencioso = false;
			Documento = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _produtotype {
		public boolean IsInitialized;

		public int Id;
		public String Codigo;
		public String Designacao;
		public String CodBarras;
		/**
		 * True when the product was matched through a package barcode in ProdutoCodBar rather than
		 * directly.
		 */
		public boolean Embalagem;
		public String CodEmbalagem;
		/**
		 * Package quantity as text: 1 for a direct match, the row's QtProduto for a package match.
		 */
		public String QtEmbalagem;
		/**
		 * Open ordered quantity, summed over all of this product's rows in EncPDA.
		 */
		public double QtEnc;
		/**
		 * Loaded quantity summed from EncPDA; it starts at zero because EncPDA is created with
		 * QtCarga 0 on every row.
		 */
		public double QtCarga;
		public boolean UsaNSerie;
		/**
		 * The code exactly as it was passed to the lookup, kept whether it matched a reference, a
		 * barcode or a package barcode.
		 */
		public String Indicado;

		public void Initialize() {
			IsInitialized = true;
			Id = 0;
			Codigo = "";
			Designacao = "";
			CodBarras = "";
			QtEnc = 0;
			QtCarga = 0;
			UsaNSerie = false;

			Embalagem = false;
			CodEmbalagem = "";
			QtEmbalagem = "";
			Indicado = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Inicializações requeridas ...
	 */
	public String _initialize(BA ba, SQL objsql, String cpda, int tipoentidade) throws Exception{
		// Must run before any other method: it creates the BA, resets the fields through
		// class_globals, and only then stores the type, the PDA code and the caller's open
		// connection.
		innerInitialize(ba);
		//Definir tabelas
		_m_tipoentidade = tipoentidade;
		// Example: tipoentidade 2 gives "Fornecedor" here and TipoMovEnc = 2 in the EncPDA query;
		// 3 leaves the table name empty, so the later queries name no table.
		if( tipoentidade == 1 )
			_m_tabentidade = "Cliente";
		else if(tipoentidade == 2)
			_m_tabentidade = "Fornecedor";
		else
			_m_tabentidade = "";

		_m_errograve = false;
		_m_codpda = cpda;
		// The connection is used as passed; nothing here opens it.
		_objsql = objsql; //terá de vir aberta
		//
		_entidade.Initialize();
		//
		_armazemid = 0L;
		return "";
	}
	/**
	 * Limpar entidade e produto ...
	 */
	public String _clear() throws Exception{
		_limparentidade();
		_limparproduto();
		return "";
	}
	/**
	 * Cria EncPDA e as tabelas auxiliares (EncNS, EncTx); se já existirem, são removidas antes ...
	 */
	public boolean _criarresumoencomendas() throws Exception{
		// The result is true unless the outer catch ran, which also sets _m_errograve and rolls
		// back.
		String sql = "";
		boolean breturn = true;

		// The three DROPs and the three creations share one transaction. A DROP that throws, for
		// example because the table does not exist yet, is only logged by its own catch, and the
		// rebuild continues.
		try {
				_objsql.BeginTransaction();

				//Remove as tabelas temporárias anteriores (podem não existir)
				try {
					// Example: PDA code P01 gives the tables EncPDAP01, EncNSP01 and EncTxP01.
					sql = "DROP TABLE EncPDA" + _m_codpda;
					_objsql.ExecNonQuery(sql);
				} catch ( Exception ex ) {
					ba.setLastException(ex);
					Common.LogImpl("413565965", "Sem tabela EncPDA" + _m_codpda, 0);
				}

				try {
					sql = "DROP TABLE EncNS" + _m_codpda;
					_objsql.ExecNonQuery(sql);
				} catch ( Exception ex ) {
					ba.setLastException(ex);
					Common.LogImpl("413565973", "Sem tabela EncNS" + _m_codpda, 0);
				}

				try {
					sql = "DROP TABLE EncTx" + _m_codpda;
					_objsql.ExecNonQuery(sql);
				} catch ( Exception ex ) {
					ba.setLastException(ex);
					Common.LogImpl("413565981", "Sem tabela EncTx" + _m_codpda, 0);
				}

				//Criar tabela PDA (resumo das encomendas em aberto)
				sql = "SELECT  E.IdEntidade,  M.IdProduto, M.IdLinhaDoc, L.IdDocumento,"
						+ "  ISNULL(L.QuantLinhaDoc,0) - ISNULL(L.QuantGastaLinhaDoc,0) As QTEnc,"
						+ "  ISNULL(L.QuantLinhaDoc,0) - ISNULL(L.QuantLinhaDoc,0) AS QtCarga"
						+ "  INTO EncPDA" + _m_codpda
						+ " FROM " + _m_tabentidade + " AS E (NOLOCK) "
						+ " INNER JOIN MovimentoEnc AS M (NOLOCK) ON ( E.IdEntidade = M.IdEntidade "
						+ " AND M.TipoMovEnc = " + BA.NumberToString(_m_tipoentidade) + " )"
						+ " INNER JOIN LinhaDocumento AS L (NOLOCK) ON M.IdLinhaDoc = L.IdLinhaDoc "
						+ " WHERE E.IdEntidade = " + BA.NumberToString(_entidade.Id);
				// SELECT INTO creates EncPDA with one row per open order line of the selected
				// entity. QTEnc is the ordered quantity minus the used quantity, with nulls read
				// as 0: 10 ordered and 4 used gives 6. QtCarga subtracts a quantity from itself,
				// so every row starts at 0 loaded. _entidade.Id must already be set, which the
				// entity lookup does before calling this.
				_objsql.ExecNonQuery(sql);

				//cria tabela auxiliar para usar o idlinhadoc + ns
				sql = "CREATE TABLE EncNS" + _m_codpda + " (IdLinhaDoc Integer, IdProduto Integer, Ordem Integer, NS nVarChar(50) NULL )";
				// One row per serial number read for an order line; the closing methods left-join
				// it to EncPDA on IdLinhaDoc.
				_objsql.ExecNonQuery(sql);

				//Tabela para as linhas de texto
				sql = "CREATE TABLE EncTx" + _m_codpda + " (IdTx Integer Identity(1,1), IdDocumento Integer, LinhaSel Integer, Texto nVarChar(50) NULL )";
				// IdTx is an identity column, so text lines get increasing ids in insertion order,
				// and the closing methods replay that order with ORDER BY IdTx.
				_objsql.ExecNonQuery(sql);

			//Tudo Ok
			_objsql.TransactionSuccessful();

		} catch ( Exception ex ) {
			// Reached by any failure outside the three DROPs, so EncPDA, EncNS and EncTx are
			// rolled back together.
			ba.setLastException(ex);
			//Guarda erro em Log e na mensagem
			Common.LogImpl("413566012", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
			_m_errograve = true;
			_mensagem = "ERRO (SQL-R):" + BA.ObjectToString(Common.LastException(getActivityBA()));
			_objsql.Rollback();
			breturn = false;
		}

		return breturn;
	}
	/**
	 * true: indica que houve um erro grave.
	 */
	public boolean _errograve() throws Exception{
		return _m_errograve;
	}
	/**
	 * Fecho da guia de compra.
	 */
	public boolean _fecharguiacompra(String data, String hora, int volumes, String expedicao, String refext, boolean op1, boolean op2) throws Exception{
		boolean result;
		String sql;
		String userid;
		// Code of the application's current user, written both as UserOp and as ControloUser.
		userid = starter._appuser.Codigo;
		_m_errograve = false;

		// A warehouse validated by _validararmazem is required; without one nothing is written and
		// no transaction is opened.
		if (_armazemid == 0L){
			_mensagem = "Identifica\u00e7\u00e3o do armazem n\u00e3o \u00e9 v\u00e1lida...";
			return false;
		}

		try {
			//Transação obrigatória (parâmetros e registo gravado)
			_objsql.BeginTransaction();

			//Grava em geral
			sql = "INSERT INTO PdaOPMaster (CodPdaOP, StatusOp, TipoOp, TipoEntOp, IdEntidade, IdArmazem, UserOp, DataOp, HoraOp,  ControloUser, Registo, ControloData ) "
					+ " VALUES ( " + rot._cvtextosql(getActivityBA(), _m_codpda) + ", -1, 1 , 2, " //TipoEntOp = 2 -> (Fornecedor)
					+ BA.NumberToString(_entidade.Id) + ", "
					+ BA.NumberToString(_armazemid) + ", "
					+ rot._cvtextosql(getActivityBA(), userid) + ", CONVERT(nvarchar(10),GetDate(),120) ,"
					+ " CONVERT(nvarchar(5),GetDate(),108) , "
					+ rot._cvtextosql(getActivityBA(), userid) + ", CONVERT(nvarchar(10),GetDate(),120) , CONVERT(nvarchar(10),GetDate(),120) ) ";

			// The header starts with StatusOp -1 and TipoOp 1 (supplier, TipoEntOp 2); the final
			// UPDATE sets StatusOp to 0 only after all detail rows are written, and all of it
			// stays in the same transaction.
			_objsql.ExecNonQuery(sql);
			//Ler último identificador
			SQL.ResultSetWrapper crsr = new SQL.ResultSetWrapper();
			// The new IdOp is read back as the highest IdOp of this PDA's headers, right after the
			// insert and inside the same transaction, so another device's header is never taken. If
			// no positive id comes back, the method returns false and the header is rolled back.
			sql = "SELECT MAX(IdOp) As Maximo FROM PdaOPMaster WHERE CodPdaOP = ?";
			crsr = _objsql.ExecQuery2(sql, Common.ArrayToList(new Object[]{_m_codpda}));
			int newid = 0;
			while (crsr.NextRow()){
				newid = crsr.GetInt("Maximo");
			}
			crsr.Close();

			//Guarda o identificador final
			if (newid > 0){

				//Agora recolher toda a informação para carga
				sql = "SELECT E.IdProduto, E.QtCarga,  E.IdLinhaDoc, ISNULL(M.IdLinhaDoc,-1) AS CtrNS,  M.NS AS NSerie "
						+ " FROM EncPda" + _m_codpda + " AS E  LEFT JOIN EncNS" + _m_codpda
						+ " AS M ON E.IdLinhaDoc = M.IdLinhaDoc  WHERE QtCarga > 0  ORDER BY E.IdLinhaDoc " ;

				// Only lines with QtCarga > 0 are sent. The LEFT JOIN repeats an order line once
				// per serial number, and ORDER BY IdLinhaDoc keeps those repeats next to each
				// other, which the line-change test below relies on.
				crsr = _objsql.ExecQuery(sql);

				//Enumera por linha de documento e guarda (uma única vez)
				int iddmv_old = -1;
				// Sequential detail number inside this operation, starting at 1 for the first
				// loaded line.
				int numlin = 0;
				while(crsr.NextRow()){
					int iddmv = crsr.GetInt("IdLinhaDoc");
					int idproduto = crsr.GetInt("IdProduto");
					String nserie = crsr.GetString("NSerie");
					double qtcarga = crsr.GetDouble("QtCarga");
					if (iddmv != iddmv_old ){
						//Cria registo
						numlin = numlin + 1; //linha
						sql = "INSERT INTO PdaOpDetail (  IdOp, NumLinOp, IdLinhaDoc, IdProduto, QtLinOP,  Registo, ControloUser, ControloData )"
								+ "VALUES ( " + BA.NumberToString(newid) + ", " + BA.NumberToString(numlin) + ", " + BA.NumberToString(iddmv) + ", "
								+ BA.NumberToString(idproduto) + ", "
								+ rot._convertenumerosql(getActivityBA(), qtcarga) + ", "
								+ rot._cvtextosql(getActivityBA(), userid)
								+ ", CONVERT(nvarchar(10),GetDate(),120) , CONVERT(nvarchar(10),GetDate(),120)  )";

						_objsql.ExecNonQuery(sql);
					}
					//Número de série (sempre e depois do detalhe do documento)
					if (crsr.GetInt("CtrNS") != -1 ){
						// CtrNS is -1 when the LEFT JOIN found no serial row for the line, so only
						// rows that carry a serial add a PdaOpDetNS record.
						sql = "INSERT INTO PdaOpDetNS (  IdOp, IdLinhaDoc, IdProduto, NS )"
								+ "VALUES ( " + BA.NumberToString(newid) + ", " + BA.NumberToString(iddmv) + ", "
								+ BA.NumberToString(idproduto) + ", "
								+ rot._cvtextosql(getActivityBA(), nserie) + " )";
						_objsql.ExecNonQuery(sql);
					}
					// Set after the serial insert, so the next row of the same line adds only its
					// serial and not another detail.
					iddmv_old = iddmv;
				}
				crsr.Close();

				//Linhas de texto selecionadas
				sql = "INSERT INTO PdaOpDetNS (  IdOp, IdLinhaDoc, IdProduto, NS )"
						+ " SELECT " + BA.NumberToString(newid) + " AS ID,  Idtx, 0, Texto "
						+ " FROM EncTx" + _m_codpda + " WHERE ABS(LinhaSel) = 1  ORDER BY IdTx " ;
				// Selected text lines (LinhaSel 1 or -1) go into PdaOpDetNS as well, with IdTx in
				// the IdLinhaDoc column, IdProduto 0 and the text as NS.
				_objsql.ExecNonQuery(sql);

				//Opções fixas, completadas com zeros até 20 caracteres
				String opcoes = "100000";
				// "100000" plus 19 zeros is cut to 20 characters, giving "10000000000000000000".
				opcoes = (opcoes + "0000000000000000000").substring(0, 20);

				//Transforma em tamanho de 50 - normalizar
				expedicao = (expedicao + "                                                     ").substring(0, 50);
				// Padding with spaces and cutting to 50 keeps at most the first 50 characters;
				// trim then removes the padding and any outer spaces, so a 60-character value
				// keeps its first 50.
				expedicao = expedicao.trim();

				//Transforma em tamanho de 50 - normalizar
				refext = (refext + "                                                     ").substring(0, 50);
				// Same 50-character limit for the external reference.
				refext = refext.trim();

				// Stamps the load date and time given by the caller together with the options,
				// volume count and texts, and moves the header from StatusOp -1 to 0.
				sql = "UPDATE PdaOpMaster  SET StatusOp = 0 , DtCargaOp = " + rot._cvtextosql(getActivityBA(), data)
						+ ", HrCargaOp = " + rot._cvtextosql(getActivityBA(), hora)
						+ ", OpcoesOp = " + rot._cvtextosql(getActivityBA(), opcoes)
						+ ", NVolumesOp = " + BA.NumberToString(volumes)
						+ ", ExpedicaoOp = " + rot._cvtextosql(getActivityBA(), expedicao)
						+ ", RefExtOp = " + rot._cvtextosql(getActivityBA(), refext)
						+ ", TipoOp = 1 "
						+ " WHERE IdOp = " + BA.NumberToString(newid) ;

				_objsql.ExecNonQuery(sql);

				result = true;
			} else{
				// No exception happened on this path, so _m_errograve stays false and only the
				// message tells the caller why.
				_mensagem = "Falha ao obter ID da mensagem...";
				result = false;
			}

		} catch ( Exception ex ) {
			// Any SQL failure leaves result false, so the single commit-or-rollback step below
			// undoes the header and all details.
			ba.setLastException(ex);
			//Guarda erro em Log e na mensagem
			Common.LogImpl("414090404", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
			_m_errograve = true;
			_mensagem = "ERRO (SQL-FGC):" + BA.ObjectToString(Common.LastException(getActivityBA()));
			result = false;
		}

		// Commit or rollback happens only here, for the success, missing-id and exception paths
		// alike.
		if (!result){
			//Desfaz a transação
			_objsql.Rollback();
		} else{
			_objsql.TransactionSuccessful();
		}
		return result;
	}
	/**
	 * Fecho do pedido.
	 */
	public boolean _fecharpedido(String data, String hora, int volumes, String expedicao, boolean op1, boolean op2, boolean op3, boolean op4) throws Exception{
		boolean result;
		String sql;
		String userid;
		userid = starter._appuser.Codigo;
		// Starts false, so both the missing-id path and the exception path reach the rollback
		// below.
		result = false;
		_m_errograve = false;

		// Same warehouse precondition as the purchase note; the method returns before any
		// transaction starts.
		if (_armazemid == 0L){
			_mensagem = "Identifica\u00e7\u00e3o do armazem n\u00e3o \u00e9 v\u00e1lida...";
			return false;
		}

			try {
			//Transação obrigatória (parâmetros e registo gravado)
			_objsql.BeginTransaction();

			//Grava em geral
			sql = "INSERT INTO PdaOPMaster (CodPdaOP, StatusOp, TipoOp, TipoEntOp, IdEntidade, IdArmazem, UserOp, DataOp, HoraOp,  ControloUser, Registo, ControloData ) "
					+ " VALUES ( " + rot._cvtextosql(getActivityBA(), _m_codpda) + ", -1, 5 , 1, " + BA.NumberToString(_entidade.Id) + ", " //TipoEntOp = 1 -> (Cliente)
					+ BA.NumberToString(_armazemid) + ", " + rot._cvtextosql(getActivityBA(), userid) + ", CONVERT(nvarchar(10),GetDate(),120) , CONVERT(nvarchar(5),GetDate(),108) , "
					+ rot._cvtextosql(getActivityBA(), userid) + ", CONVERT(nvarchar(10),GetDate(),120) , CONVERT(nvarchar(10),GetDate(),120) ) ";
			// Same header pattern as _fecharguiacompra, but with TipoOp 5 and TipoEntOp 1
			// (customer).
			_objsql.ExecNonQuery(sql);

			//Ler último identificador
			SQL.ResultSetWrapper crsr = new SQL.ResultSetWrapper();
			sql = "SELECT MAX(IdOp) As Maximo FROM PdaOPMaster WHERE CodPdaOP = ?";
			crsr = _objsql.ExecQuery2(sql, Common.ArrayToList(new Object[]{_m_codpda}));

			int newid = 0;
			while(crsr.NextRow())
				newid = crsr.GetInt("Maximo");
			crsr.Close();

			//Guarda o identificador final
			if (newid > 0){

				//Agora recolher toda a informação para carga
				sql = "SELECT E.IdProduto, E.QtCarga,  E.IdLinhaDoc, ISNULL(M.IdLinhaDoc,-1) AS CtrNS,  M.NS AS NSerie "
						+ " FROM EncPda" + _m_codpda + " AS E  LEFT JOIN EncNS" + _m_codpda
						+ " AS M ON E.IdLinhaDoc = M.IdLinhaDoc  WHERE QtCarga > 0  ORDER BY E.IdLinhaDoc " ;
				// The detail pass matches the purchase note: one PdaOpDetail per loaded order line
				// and one PdaOpDetNS per serial.
				crsr = _objsql.ExecQuery(sql);

				//Enumera por linha de documento e guarda (uma única vez)
				int iddmv_old = -1;
				int numlin = 0;
				while (crsr.NextRow()) {
					int iddmv = crsr.GetInt("IdLinhaDoc");
					int idproduto = crsr.GetInt("IdProduto");
					String nserie = crsr.GetString("NSerie");
					double qtcarga = crsr.GetDouble("QtCarga");
					if (iddmv != iddmv_old) {
						//Cria registo
						numlin = numlin + 1; //linha
						sql = "INSERT INTO PdaOpDetail (  IdOp, NumLinOp, IdLinhaDoc, IdProduto, QtLinOP,  Registo, ControloUser, ControloData )"
								+ "VALUES ( " + BA.NumberToString(newid) + ", " + BA.NumberToString(numlin) + ", " + BA.NumberToString(iddmv) + ", "
								+ BA.NumberToString(idproduto) + ", "
								+ rot._convertenumerosql(getActivityBA(), qtcarga) + ", "
								+ rot._cvtextosql(getActivityBA(), userid)
								+ ", CONVERT(nvarchar(10),GetDate(),120) , CONVERT(nvarchar(10),GetDate(),120)  )";

						_objsql.ExecNonQuery(sql);
					}
					//Número de série (sempre e depois do detalhe do documento)
					if (crsr.GetInt("CtrNS") != -1) {
						sql = "INSERT INTO PdaOpDetNS (  IdOp, IdLinhaDoc, IdProduto, NS )"
								+ "VALUES ( " + BA.NumberToString(newid) + ", " + BA.NumberToString(iddmv) + ", "
								+ BA.NumberToString(idproduto) + ", "
								+ rot._cvtextosql(getActivityBA(), nserie) + " )";
						_objsql.ExecNonQuery(sql);
					}
					iddmv_old = iddmv;
				}
				crsr.Close();

				//Linhas de texto selecionadas
				sql = "INSERT INTO PdaOpDetNS (  IdOp, IdLinhaDoc, IdProduto, NS )"
						+ " SELECT " + BA.NumberToString(newid) + " AS ID,  Idtx, 0, Texto "
						+ " FROM EncTx" + _m_codpda + " WHERE ABS(LinhaSel) = 1  ORDER BY IdTx " ;
				_objsql.ExecNonQuery(sql);

				//Opções: um carácter por opção, completado com zeros até 20 caracteres
				String opcoes = "";
				// Layout: characters 1-3 are op1-op3, 4-5 are fixed zeros, 6 is op4, and the rest
				// is zero padding to 20. Example: op1 and op4 true give "10000100000000000000".
				if (op1){
					opcoes = "1";
				} else{
					opcoes = "0";
				}
				if (op2){
					opcoes = opcoes + "1";
				} else{
					opcoes = opcoes + "0";
				}
				if (op3){
					opcoes = opcoes + "1";
				} else{
					opcoes = opcoes + "0";
				}
				// Two fixed zeros between op3 and op4.
				opcoes = opcoes + "00";
				if (op4){
					opcoes = opcoes + "1";
				} else{
					opcoes = opcoes + "0";
				}

				//Completa:
				opcoes = opcoes + "0000000000000000000";

				//Definir opcoes:
				opcoes = opcoes.substring(0, 20);

				//Transforma em tamanho de 50 - normalizar
				expedicao = (expedicao + "                                                     ").substring(0, 50);
				// Expedition text limited to 50 characters, then trimmed.
				expedicao = expedicao.trim();

				// Unlike the purchase note, no external reference is written, and TipoOp is set to
				// 5.
				sql = "UPDATE PdaOpMaster  SET StatusOp = 0 , DtCargaOp = " + rot._cvtextosql(getActivityBA(), data)
						+ ", HrCargaOp = " + rot._cvtextosql(getActivityBA(), hora)
						+ ", OpcoesOp = " + rot._cvtextosql(getActivityBA(), opcoes)
						+ ", NVolumesOp = " + BA.NumberToString(volumes)
						+ ", ExpedicaoOp = " + rot._cvtextosql(getActivityBA(), expedicao)
						+ ", TipoOp = 5 "
						+ " WHERE IdOp = " + BA.NumberToString(newid);

				_objsql.ExecNonQuery(sql);

				result = true;
			} else{
				// result is already false, so the header insert is rolled back below.
				_mensagem = "Falha ao obter ID da mensagem...";
			}

			} catch ( Exception ex ) {
				ba.setLastException(ex);
				//Guarda erro em Log e na mensagem
				Common.LogImpl("414024857", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
				_m_errograve = true;
				_mensagem = "ERRO (SQL-FP):" + BA.ObjectToString(Common.LastException(getActivityBA()));
			}

		// The single commit-or-rollback point, as in the purchase note.
		if (!result){
			//Desfaz a transação
			_objsql.Rollback();
		} else{
			_objsql.TransactionSuccessful();
		}

		return result;
	}
	/**
	 * Gera as linhas de texto dos documentos; true se não houve erro ...
	 */
	public boolean _geralinhastextos() throws Exception{
		boolean result;
		int resultnum;
		result = false;
		_m_errograve = false;
		resultnum = -1;
		// Cleared before the work, so a failure leaves it false.
		_temtextos = false;
		try{
				String sql;
				int nlinhas = 0;

				//Apaga as linhas anteriores
				sql = "DELETE EncTx" + _m_codpda;
				// Removes this PDA's earlier text lines; EncTx must already exist, so
				// _criarresumoencomendas must have run first.
				_objsql.ExecNonQuery(sql);

					//Linhas de texto dos documentos com carga
					sql = "INSERT INTO EncTx" + _m_codpda + " ( IdDocumento, LinhaSel, Texto ) "
							 + " SELECT L.IdDocumento, 1 as X, DesProduto "
							 +  " FROM ( SELECT Distinct IdDocumento "
							 + " FROM EncPDA" + _m_codpda + " WHERE QtCarga > 0 ) AS R "
							 + " INNER JOIN LinhaDocumento AS L (NOLOCK) ON R.IdDocumento = L.IdDocumento "
							 + " WHERE L.Idproduto = 0 AND LEN(RTRIM(LTRIM(L.DesProduto))) <> 0 "
							 + " ORDER BY L.IdDocumento, NumLinhaDoc " ;

					// Copies the non-empty description lines with IdProduto 0 from every document
					// that has at least one loaded line, each marked selected (LinhaSel 1). ORDER
					// BY sets the insert order that the IdTx identity follows, so lines stay
					// grouped by document in line order.
					_objsql.ExecNonQuery(sql);

					//Conta as linhas geradas
					sql = " SELECT ISNULL(NLinhas,0) AS NLin "
							 + " FROM (  SELECT Count(*) As NLinhas "
							 + " FROM EncTx" + _m_codpda + " ) As A ";
					SQL.ResultSetWrapper crsr = new SQL.ResultSetWrapper();

					// Count(*) returns exactly one row, so NLin is the number of text lines, 0
					// when there are none.
					crsr = _objsql.ExecQuery(sql);

					if (crsr.NextRow()){
						nlinhas = crsr.GetInt("NLin");
					}
					crsr.Close();
					// Callers use this flag to tell whether any text line exists, separately from
					// the success result.
					_temtextos = nlinhas > 0;

				//Tudo Ok
				resultnum = nlinhas;

		} catch ( Exception ex ) {
			ba.setLastException(ex);
			Common.LogImpl("413959211", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
			_mensagem = "ERRO (SQL-T):" + BA.ObjectToString(Common.LastException(getActivityBA()));
			resultnum = -1;
			_m_errograve = true;
		}

		// Any count, including 0, means success; only the catch path's -1 returns false.
		if (resultnum >= 0)
			result = true;
		return result;
	}

	/**
	 * Empties the entity fields in place; IsInitialized is left as it is.
	 */
	public String _limparentidade() throws Exception{
		_entidade.Id = 0;
		_entidade.Codigo = "";
		_entidade.Nome = "";
		_entidade.Contencioso = false;
		_entidade.Cpostal = "";
		_entidade.Documento = "";
		_entidade.Localidade = "";
		_entidade.Morada = "";
		return "";
	}

	/**
	 * Clears the product in place; QtEmbalagem becomes the text form of 0.
	 */
	public String _limparproduto() throws Exception{
		_product.CodBarras = "";
		_product.CodEmbalagem = "";
		_product.Codigo = "";
		_product.Designacao = "";
		_product.Id = 0;
		_product.Indicado = "";
		_product.QtCarga = 0;
		_product.QtEnc = 0;
		_product.QtEmbalagem = BA.NumberToString(0);
		_product.UsaNSerie = false;
		return "";
	}
	/**
	 * Número de linhas com encomendas associadas "em aberto" (-1 em caso de erro) ...
	 */
	public Common.ResumableSubWrapper _linhascomencomendas() throws Exception{
		// resume runs the state machine synchronously up to its first query and then returns here;
		// the count reaches the caller later, through Wait For on the returned wrapper.
		ResumableSub_LinhasComEncomendas rsub = new ResumableSub_LinhasComEncomendas(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Pesquisa de entidade com base num código
	 */
	public Common.ResumableSubWrapper _pesquisaentidade(String codigo) throws Exception{
		// Resolves to true only if the entity exists and its work tables were rebuilt.
		ResumableSub_PesquisaEntidade rsub = new ResumableSub_PesquisaEntidade(this, codigo);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Pesquisa de produto por código de produto ou código de barras (ordem 0),
	 * ou por código de barras da embalagem (outra ordem).
	 */
	public Common.ResumableSubWrapper _pesquisaproduto(String codigo, int ordem) throws Exception{
		// Resolves to true when a row was found; _product is filled from the first row only.
		ResumableSub_PesquisaProduto rsub = new ResumableSub_PesquisaProduto(this, codigo, ordem);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Quantidade encomendada ainda sem carga.
	 */
	public double _produtoqtlivre() throws Exception{
		// Example: QtEnc 12 and QtCarga 5 give 7; before _validaqtencproduto fills them, both are
		// 0 and the result is 0.
		return _product.QtEnc - _product.QtCarga;
	}
	/**
	 * Devolve true se o produto já tem quantidade registada ...
	 */
	public boolean _produtoregistado() throws Exception{
		// Reflects only the value last read from EncPDA.
		return _product.QtCarga > 0;
	}
	/**
	 * true: existem linhas em EncNS ...
	 */
	public boolean _temprodutosemcarga() throws Exception{
		// Counts the rows in EncNS; true only for a positive count.
		boolean result;
		int resultnum;
		result = false;
		_m_errograve = false;
		try{
				String sql;
				int nlinhas = 0;

				sql = " SELECT ISNULL(NLinhas,0) AS NLin "
						 + " FROM (  SELECT Count(*) As NLinhas "
						 + " FROM EncNS" + _m_codpda + " ) As A ";
				SQL.ResultSetWrapper crsr = new SQL.ResultSetWrapper();

				crsr = _objsql.ExecQuery(sql);

				if (crsr.NextRow())
					nlinhas = crsr.GetInt("NLin");
				crsr.Close();

				//Tudo Ok
				resultnum = nlinhas;

		} catch ( Exception ex ) {
			ba.setLastException(ex);
			Common.LogImpl("413893651", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
			_mensagem = "ERRO (SQL-E):" + BA.ObjectToString(Common.LastException(getActivityBA()));
			resultnum = -1;
			_m_errograve = true;
		}

		// An empty table and a failed query both return false; only the failure sets _m_errograve.
		if (resultnum > 0)
			result = true;
		return result;
	}
	/**
	 * Valida quantidades por produto (preenche informação do produto (qtenc, qtcarga, ...)) ...
	 */
	public Common.ResumableSubWrapper _validaqtencproduto(String codigo) throws Exception{
		// Resolves to true only when the product exists and has open order rows in EncPDA for this
		// entity.
		ResumableSub_ValidaQtEncProduto rsub = new ResumableSub_ValidaQtEncProduto(this, codigo);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * Valida armazém e guarda o seu identificador.
	 */
	public Common.ResumableSubWrapper _validararmazem(String codigo) throws Exception{
		// On success _armazemid holds the warehouse id that both closing methods require.
		ResumableSub_ValidarArmazem rsub = new ResumableSub_ValidarArmazem(this, codigo);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Stores the sender for this call and returns SubNotFound for every name, so this override
		// dispatches no sub by name.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	//Eventos usados nos Wait For
	public void _complete(boolean success) throws Exception {}

	/**
	 * Empty event subs named by the Wait For calls below; the event arguments reach the waiting
	 * resumable sub through its resume.
	 */
	public void _objsql_querycomplete(boolean success, SQL.ResultSetWrapper results) throws Exception {}

	/**
	 * Counts EncPDA rows. State 0 resets, 3 starts the async query and returns, 15 stores the
	 * event's success flag and cursor, 4 to 10 read the single count row, 13 is the catch and 14
	 * returns the count.
	 */
	public static class ResumableSub_LinhasComEncomendas extends BA.ResumableSub {
		/**
		 * Result: the row count, 0 when the query completes without success, and -1 after an
		 * exception.
		 */
		int _nlinhas = 0;
		String _mysql = "";
		Object _sf = null;
		boolean _success = false;
		SQL.ResultSetWrapper _crsr = null;
		clsfatura parent;

		public ResumableSub_LinhasComEncomendas(clsfatura parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// The outer loop re-enters the switch after an exception at catchState; with
			// catchState 0 the exception propagates to the caller.
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								_nlinhas = 0;
								_mysql = "";
								parent._m_errograve = false;
								continue;
							case 1:
								//try
								state = 14;
								// From here until state 14, any exception jumps to the catch state
								// 13.
								catchState = 13;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 13;
								_mysql = " SELECT ISNULL(NLinhas,0) AS NLin  FROM (  SELECT Count(*) As NLinhas  FROM EncPDA"
										+ parent._m_codpda + " ) As A ";
								// The parameter list wraps Null because the query has no
								// placeholders.
								_sf = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql,
										(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
								Common.WaitFor("objsql_querycomplete", ba, this, _sf);
								// When the query event fires, resume runs again with the event's
								// arguments and continues at state 15.
								state = 15;
								return;
							case 4:
								state = 11;
								if (_success) {
									state = 6;
								}
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 10;
								if (_crsr.NextRow()) {
									state = 9;
								}
								continue;
							case 9:
								state = 10;
								_nlinhas = _crsr.GetInt("NLin");
								continue;
							case 10:
								state = 11;
								_crsr.Close();
								continue;
							case 11:
								state = 14;
								continue;
							case 13:
								//catch
								state = 14;
								catchState = 0;
								Common.LogImpl("413631510",
										BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
								parent._mensagem = "ERRO (SQL-E):"
										+ BA.ObjectToString(Common.LastException(parent.getActivityBA()));
								_nlinhas = -1;
								parent._m_errograve = true;
								continue;
							case 14:
								state = -1;
								catchState = 0;
								Common.ReturnFromResumableSub(this, _nlinhas);
								return;
							case 15:
								state = 4;
								// result[0] is the success flag and result[1] the cursor sent with
								// objsql_querycomplete.
								_success = (Boolean) result[0];
								_crsr = (SQL.ResultSetWrapper) result[1];
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					// catchState 0 means the exception happened outside the try region.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Finds the entity by code. State 3 queries, 22 takes the result, 9 fills parent._entidade, 11
	 * and 14 set the not-found message, 17 is the catch, 18 decides whether to rebuild the work
	 * tables, and 21 returns.
	 */
	public static class ResumableSub_PesquisaEntidade extends BA.ResumableSub {
		String _mysql = "";
		boolean _bresult = false;
		Object _sf = null;
		boolean _success = false;
		SQL.ResultSetWrapper _crsr = null;
		clsfatura parent;
		String _codigo;

		public ResumableSub_PesquisaEntidade(clsfatura parent, String codigo) {
			this.parent = parent;
			_codigo = codigo;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								_mysql = "";
								_bresult = false;
								parent._m_errograve = false;
								parent._mensagem = "";
								continue;
							case 1:
								//try
								state = 18;
								catchState = 17;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 17;
								// For type 1 the ContenciosoEntidade column is selected, otherwise
								// the literal 0, both under the alias Contencioso that is read
								// below.
								_mysql = "SELECT IdEntidade, CodEntidade, NomeEntidade, MoraEntidade, LocaEntidade,  CPostalEntidade, Obs3Entidade, "
										+ BA.ObjectToString(parent._m_tipoentidade == 1 ? "ContenciosoEntidade" : "0")
										+ " As Contencioso  FROM " + parent._m_tabentidade + " WHERE CodEntidade = "
										+ rot._cvtextosql(parent.getActivityBA(), _codigo);
								_sf = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql,
										(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
								Common.WaitFor("objsql_querycomplete", ba, this, _sf);
								state = 22;
								return;
							case 4:
								state = 15;
								if (_success) {
									state = 6;
									continue;
								}
								state = 14;
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 12;
								if (_crsr.NextRow()) {
									state = 9;
									continue;
								}
								state = 11;
								continue;
							case 9:
								state = 12;
								// Only the first matching row is used. Contencioso comes from the
								// customer's litigation column; a supplier's reads 0.
								parent._entidade.Id = _crsr.GetInt("IdEntidade");
								parent._entidade.Codigo = _crsr.GetString("CodEntidade");
								parent._entidade.Nome = _crsr.GetString("NomeEntidade");
								parent._entidade.Morada = _crsr.GetString("MoraEntidade");
								parent._entidade.Localidade = _crsr.GetString("LocaEntidade");
								parent._entidade.Cpostal = _crsr.GetString("CPostalEntidade");
								parent._entidade.Documento = _crsr.GetString("Obs3Entidade");
								parent._entidade.Contencioso = _crsr.GetInt("Contencioso") != 0;
								_bresult = true;
								continue;
							case 11:
								state = 12;
								// The message names the entity table, for example the Cliente
								// table for type 1.
								parent._mensagem = parent._m_tabentidade + " n\u00e3o existe...";
								continue;
							case 12:
								state = 15;
								_crsr.Close();
								continue;
							case 14:
								state = 15;
								parent._mensagem = parent._m_tabentidade + " n\u00e3o existe...";
								continue;
							case 15:
								state = 18;
								continue;
							case 17:
								//catch
								state = 18;
								catchState = 0;
								Common.LogImpl("413500457",
										BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
								// _bresult stays false here, so the work tables are not rebuilt
								// after an error.
								parent._mensagem = "Erro (SQL-P): "
										+ BA.ObjectToString(Common.LastException(parent.getActivityBA()));
								parent._m_errograve = true;
								continue;
							case 18:
								state = 21;
								catchState = 0;
								//Se encontrou a entidade, cria o resumo das encomendas
								if (_bresult) {
									state = 20;
								}
								continue;
							case 20:
								state = 21;
								// A failed rebuild replaces the lookup's true with false, so the
								// caller sees failure although _entidade is filled; _mensagem then
								// holds the rebuild's error text.
								_bresult = parent._criarresumoencomendas();
								continue;
							case 21:
								state = -1;
								Common.ReturnFromResumableSub(this, _bresult);
								return;
							case 22:
								state = 4;
								_success = (Boolean) result[0];
								_crsr = (SQL.ResultSetWrapper) result[1];
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Finds a product. State 4 chooses the query from ordem, 9 runs it, 25 takes the result, 15
	 * fills parent._product, 17 and 20 set the not-found message, 23 is the catch, and 24 returns.
	 */
	public static class ResumableSub_PesquisaProduto extends BA.ResumableSub {
		String _mysql = "";
		boolean _bresult = false;
		Object _sf = null;
		boolean _success = false;
		SQL.ResultSetWrapper _crsr = null;
		clsfatura parent;
		String _codigo;
		int _ordem;

		public ResumableSub_PesquisaProduto(clsfatura parent, String codigo, int ordem) {
			this.parent = parent;
			_codigo = codigo;
			_ordem = ordem;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								_mysql = "";
								_bresult = false;
								parent._mensagem = "";
								parent._m_errograve = false;
								continue;
							case 1:
								//try
								state = 24;
								catchState = 23;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 23;
								continue;
							case 4:
								state = 9;
								// Ordem 0 selects the direct product query, and any other value
								// selects the package-barcode query.
								if (_ordem == 0) {
									state = 6;
									continue;
								}
								state = 8;
								continue;
							case 6:
								state = 9;
								// A direct match reports QT 1 and Embalagem 0, and the Len test
								// keeps the barcode branch from matching products whose barcode is
								// empty.
								_mysql = "SELECT IdProduto, RefProduto, DescProduto,  CodBarraProduto, UsoNSProduto, 1 AS QT,  0 As Embalagem, '' As CodEmbalagem "
										+ " FROM  Produto "
										+ " WHERE ( CodBarraProduto = " + rot._cvtextosql(parent.getActivityBA(), _codigo)
										+ " AND Len(CodBarraProduto) > 0 ) "
										+ " OR ( RefProduto =  " + rot._cvtextosql(parent.getActivityBA(), _codigo) + " ) ";
								continue;
							case 8:
								state = 9;
								// A package match reports the package's QtProduto as QT and the
								// scanned package barcode as CodEmbalagem.
								_mysql = "SELECT R.IdProduto, P.RefProduto, P.DescProduto,  P.CodBarraProduto, P.UsoNSProduto,  QtProduto AS QT,  1 As Embalagem, CodBarProduto As CodEmbalagem  FROM  ProdutoCodBar AS R  "
										+ " INNER JOIN Produto AS P ON R.IdProduto = P.IdProduto  WHERE CodBarProduto =  "
										+ rot._cvtextosql(parent.getActivityBA(), _codigo);
								continue;
							case 9:
								state = 10;
								Common.LogImpl("413697057", _mysql, 0);
								_sf = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql,
										(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
								Common.WaitFor("objsql_querycomplete", ba, this, _sf);
								state = 25;
								return;
							case 10:
								state = 21;
								if (_success) {
									state = 12;
									continue;
								}
								state = 20;
								continue;
							case 12:
								state = 13;
								continue;
							case 13:
								state = 18;
								// Only the first row is read when a code matches several products.
								if (_crsr.NextRow()) {
									state = 15;
									continue;
								}
								state = 17;
								continue;
							case 15:
								state = 18;
								parent._product.Id = _crsr.GetInt("IdProduto");
								parent._product.Codigo = _crsr.GetString("Refproduto");
								parent._product.Designacao = _crsr.GetString("Descproduto");
								parent._product.CodBarras = _crsr.GetString("CodBarraProduto");
								parent._product.Indicado = _codigo;
								parent._product.Embalagem = _crsr.GetInt("Embalagem") == 1;
								parent._product.CodEmbalagem = _crsr.GetString("CodEmbalagem");
								parent._product.QtEmbalagem = BA.NumberToString(_crsr.GetDouble("QT"));
								parent._product.UsaNSerie = _crsr.GetInt("UsoNsProduto") == 1;
								// Quantities are zeroed here; _validaqtencproduto fills them from
								// EncPDA afterwards.
								parent._product.QtCarga = 0;
								parent._product.QtEnc = 0;
								_bresult = true;
								continue;
							case 17:
								state = 18;
								parent._mensagem = "Produto n\u00e3o existe...";
								continue;
							case 18:
								state = 21;
								_crsr.Close();
								continue;
							case 20:
								state = 21;
								parent._mensagem = "Produto n\u00e3o existe...";
								continue;
							case 21:
								state = 24;
								continue;
							case 23:
								//catch
								state = 24;
								catchState = 0;
								Common.LogImpl("413697085",
										"Erro:" + BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
								parent._mensagem = "Erro (SQL-PR): "
										+ BA.ObjectToString(Common.LastException(parent.getActivityBA()));
								parent._m_errograve = true;
								continue;
							case 24:
								state = -1;
								catchState = 0;
								Common.ReturnFromResumableSub(this, _bresult);
								return;
							case 25:
								state = 10;
								_success = (Boolean) result[0];
								_crsr = (SQL.ResultSetWrapper) result[1];
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Chains two product lookups and one quantity query. State 3 awaits _pesquisaproduto with
	 * ordem 0, 6 retries with ordem 1 when there was no error and no match, 9 sums the product's
	 * EncPDA rows, 24 is the catch, and 25 returns.
	 */
	public static class ResumableSub_ValidaQtEncProduto extends BA.ResumableSub {
		String _mysql = "";
		boolean _bresult = false;
		boolean _success = false;
		Object _sf = null;
		SQL.ResultSetWrapper _crsr = null;
		clsfatura parent;
		String _codigo;

		public ResumableSub_ValidaQtEncProduto(clsfatura parent, String codigo) {
			this.parent = parent;
			_codigo = codigo;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								_mysql = "";
								_bresult = false;
								parent._mensagem = "";
								continue;
							case 1:
								//try
								state = 25;
								catchState = 24;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 24;
								// Waiting on the 'complete' event of the returned wrapper delivers
								// the child lookup's boolean in result[0], stored at state 26.
								Common.WaitFor("complete", ba, this, parent._pesquisaproduto(_codigo, 0));
								state = 26;
								return;
							case 4:
								state = 7;
								//Sem erro e não encontrado: tenta pelo código da embalagem
								if (!parent._errograve() && !_success) {
									state = 6;
								}
								continue;
							case 6:
								state = 7;
								// Second attempt by package barcode; its result overwrites
								// _success at state 27.
								Common.WaitFor("complete", ba, this, parent._pesquisaproduto(_codigo, 1));
								state = 27;
								return;
							case 7:
								state = 22;
								// Goes on only when a product was found and no lookup recorded an
								// error; otherwise the result stays false and the lookup's message
								// remains.
								if (!parent._errograve() && _success) {
									state = 9;
								}
								continue;
							// GROUP BY with HAVING on IdProduto gives one row with the sums over
							// all of the product's open order lines, or no row when the entity has
							// no order for it. Example: lines with QTEnc 4 and 6 give QtEnc 10.
							case 9:
								state = 10;
								_mysql = "SELECT  SUM(QTEnc) AS QtEnc, SUM(QtCarga) AS QtCarga  FROM EncPDA"
										+ parent._m_codpda + "  GROUP BY IdProduto  HAVING IdProduto  = "
										+ BA.NumberToString(parent._product.Id);
								Common.LogImpl("413762581", _mysql, 0);
								_sf = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql,
										(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
								Common.WaitFor("objsql_querycomplete", ba, this, _sf);
								state = 28;
								return;
							case 10:
								state = 21;
								if (_success) {
									state = 12;
									continue;
								}
								state = 20;
								continue;
							case 12:
								state = 13;
								continue;
							case 13:
								state = 18;
								if (_crsr.NextRow()) {
									state = 15;
									continue;
								}
								state = 17;
								continue;
							case 15:
								state = 18;
								parent._product.QtCarga = _crsr.GetDouble("QtCarga");
								parent._product.QtEnc = _crsr.GetDouble("QtEnc");
								_bresult = true;
								continue;
							case 17:
								state = 18;
								// A product with no order for this entity only sets the message;
								// _m_errograve is not set.
								parent._mensagem = "Produto sem encomendas para este " + parent._m_tabentidade;
								continue;
							case 18:
								state = 21;
								_crsr.Close();
								continue;
							case 20:
								state = 21;
								parent._mensagem = "Produto sem encomendas para este " + parent._m_tabentidade;
								continue;
							case 21:
								state = 22;
								continue;
							case 22:
								state = 25;
								continue;
							// This catch sets only the message and leaves _m_errograve unchanged.
							case 24:
								//catch
								state = 25;
								catchState = 0;
								Common.LogImpl("413762599",
										BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
								parent._mensagem = "Erro (SQL-RE): "
										+ BA.ObjectToString(Common.LastException(parent.getActivityBA()));
								continue;
							case 25:
								state = -1;
								catchState = 0;
								Common.ReturnFromResumableSub(this, _bresult);
								return;
							case 26:
								state = 4;
								_success = (Boolean) result[0];
								continue;
							case 27:
								state = 7;
								_success = (Boolean) result[0];
								continue;
							case 28:
								state = 10;
								_success = (Boolean) result[0];
								_crsr = (SQL.ResultSetWrapper) result[1];
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Validates a warehouse code. State 3 clears the id and queries, 15 takes the result, 9 stores
	 * the id, 13 is the catch, and 14 returns whether a row was found.
	 */
	public static class ResumableSub_ValidarArmazem extends BA.ResumableSub {
		boolean _bsaida = false;
		String _mysql = "";
		Object _sf = null;
		boolean _success = false;
		SQL.ResultSetWrapper _crsr = null;
		clsfatura parent;
		String _codigo;

		public ResumableSub_ValidarArmazem(clsfatura parent, String codigo) {
			this.parent = parent;
			_codigo = codigo;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								_bsaida = false;
								_mysql = "";
								parent._m_errograve = false;
								continue;
							case 1:
								//try
								state = 14;
								catchState = 13;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 13;
								// Cleared before the query, so a missing warehouse or a failure
								// leaves _armazemid at 0, which both closing methods reject; the
								// not-found message is set in advance.
								parent._armazemid = 0L;
								parent._mensagem = "Armaz\u00e9m n\u00e3o existe...";
								// The code is trimmed before use, so surrounding spaces do not
								// stop a match.
								_mysql = "SELECT IdArmazem  FROM  Armazem (NOLOCK)   WHERE CodArmazem  =  "
										+ rot._cvtextosql(parent.getActivityBA(), _codigo.trim());
								_sf = parent._objsql.ExecQueryAsync(ba, "ObjSQL", _mysql,
										(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
								Common.WaitFor("objsql_querycomplete", ba, this, _sf);
								state = 15;
								return;
							case 4:
								state = 11;
								if (_success) {
									state = 6;
								}
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 10;
								if (_crsr.NextRow()) {
									state = 9;
								}
								continue;
							case 9:
								state = 10;
								// IdArmazem is read as an int and widened into the long field;
								// only the first matching row is used.
								parent._armazemid = _crsr.GetInt("IdArmazem");
								_bsaida = true; // Se existe armazém
								continue;
							case 10:
								state = 11;
								_crsr.Close();
								continue;
							case 11:
								state = 14;
								continue;
							case 13:
								//catch
								state = 14;
								catchState = 0;
								Common.LogImpl("413828119",
										BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
								parent._mensagem = "ERRO (SQL-A):"
										+ BA.ObjectToString(Common.LastException(parent.getActivityBA()));
								parent._armazemid = 0L;
								parent._m_errograve = true;
								continue;
							case 14:
								state = -1;
								catchState = 0;
								Common.ReturnFromResumableSub(this, _bsaida);
								return;
							case 15:
								state = 4;
								_success = (Boolean) result[0];
								_crsr = (SQL.ResultSetWrapper) result[1];
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}
}
