/*
 * Runs the starter's server-side and local-database subs and checks what they leave behind: the
 * awaited result plus _mensagem, _appconn, _appdados, _appemp and _appuser. Subs that take
 * arguments are called by name through Common.CallSubNew3, and their results are taken with await.
 * Each test sets up its own data first: sql for server rows, writeMap for settings, and a SQLite
 * file for the local database. Error texts are compared in full, so their codes (1) and (6) tell
 * an unknown user from a wrong password.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.keywords.Common;
import org.junit.Test;

/** The server and database jobs of the starter: connection, the licence check, the two logins. */
public class ServerLoginTest extends AppTestBase {
  @Test
  public void connectOpensTheServerFromTheStoredSettings() throws Exception {
    serverUp();
    startStarter();
    assertEquals(true, await(starter._connect()));
    assertTrue(starter._appconn.OnLine);
    assertEquals("Ligação estabelecida...", starter._mensagem);
    assertEquals("0", starter._objsql.ExecQuerySingleResult("SELECT COUNT(*) FROM Dispositivo"));
  }

  @Test
  public void connectFailsWithTheDriversMessageOnAnUnknownDatabaseOrWithoutSettings() throws Exception {
    // There is no serverUp and no settings file yet, so connect stops with its own message rather
    // than a driver error.
    startStarter();
    assertEquals(false, await(starter._connect()));
    assertEquals("Aplicação sem dados para estabelecer a ligação...", starter._mensagem);

    serverUp();
    // The port is kept so that the last step, after serverDown, aims at the same address and fails
    // only because nothing listens there.
    int port = serverPort;
    // connect rereads the settings on each call, so the driver's text for the unknown database,
    // naming it mem:OUTRA, ends up in _mensagem.
    writeMap("AppGpaCon.map", "SERVER", "127.0.0.1:" + port, "DB", "OUTRA", "UID", "sa", "PWD", "", "ID", 7);
    assertEquals(false, await(starter._connect()));
    assertFalse(starter._appconn.OnLine);
    assertTrue(starter._mensagem, starter._mensagem.contains("\"mem:OUTRA\" not found"));

    serverDown();
    writeMap("AppGpaCon.map", "SERVER", "127.0.0.1:" + port, "DB", "MOV2011", "UID", "sa", "PWD", "", "ID", 7);
    assertEquals(false, await(starter._connect()));
    assertFalse(starter._appconn.OnLine);
    assertTrue(starter._mensagem, starter._mensagem.contains("Connection"));
  }

  @Test
  public void licenceCheckRefusesWithoutALicenceRow() throws Exception {
    serverUp();
    startStarter();
    assertEquals(false, await(starter._validardispositivo()));
    assertEquals("Não existe Licença para esta aplicação", starter._mensagem);
  }

  @Test
  public void licenceCheckRefusesARowThatDoesNotMatchConfig() throws Exception {
    serverUp();
    sql("INSERT INTO Config (Id, NumCtrEmpresa, NumSerieApp, NomeEmpresa) VALUES (5, 'x', 'y', 'Loja')",
        "INSERT INTO Dispositivo (Numero, App, Codigo, Chave, NS, NIF, Versao, Registo)"
            + " VALUES (7, 35, '', 'k', 'NS1', '501 234.567', '2', '2026-01-01')");
    startStarter();
    assertEquals(false, await(starter._validardispositivo()));
    assertEquals("Licenciamento inválido(1)", starter._mensagem);
    // The fields are filled before the refusal: device number 7 gives CodPAD 0007, padded to four
    // digits, and the NIF 501 234.567 loses its space and dot to become 501234567.
    assertEquals("0007", starter._appdados.CodPAD);
    assertEquals("501234567", starter._appemp.Nif);
    assertEquals("Loja", starter._appemp.Nome);
  }

  @Test
  public void serverLoginChecksTheUsersPassword() throws Exception {
    serverUp();
    startStarter();
    String perms = permissions(true);
    sql("INSERT INTO Users (IdUsr, CodUsr, NomeUsr, ActivoUsr, LivrePwdUsr, Permissoes, Pwd2Usr) VALUES (1, 'ANA', 'Ana',"
        + " 1, 0, '" + perms + "', '" + pwd2("ANA", 1, 0, perms, "abc") + "')");

    // A padded, lower-case " ana " still finds ANA: the bad password gives code (6), while the
    // unknown RUI below gives (1).
    Object login = Common.CallSubNew3(gestao.processBA, starter.getObject(), "ValidarUser", " ana ", "xyz");
    assertEquals(false, await(login));
    assertEquals("(6)Utilizador/senha inválido(a)", starter._mensagem);
    assertFalse(starter._appuser.Ok);

    assertEquals(false, await(Common.CallSubNew3(null, starter.getObject(), "ValidarUser", "RUI", "abc")));
    assertEquals("(1)Utilizador/senha inválido(a)", starter._mensagem);

    // Auth_Inv follows the flag passed to permissions: true here, false in the local test.
    assertEquals(true, await(Common.CallSubNew3(null, starter.getObject(), "ValidarUser", "ana", "abc")));
    assertTrue(starter._appuser.Ok);
    assertEquals("ANA", starter._appuser.Codigo);
    assertEquals("Ana", starter._appuser.Nome);
    assertEquals(perms, starter._appuser.Permissoes);
    assertTrue(starter._appuser.Auth_Inv);
  }

  @Test
  public void localDatabaseOpensAndChecksItsUsers() throws Exception {
    startStarter();
    assertEquals(false, await(Common.CallSubNew(null, starter.getObject(), "ConnectDB")));
    assertEquals("Não existe o ficheiro :Inv0.db", starter._mensagem);

    String perms = permissions(false);
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(starter._mypath, "Inv0.db"), null);
    // A Users table with one active user, RUI, with LivrePwdUsr 1 and password 9, is all ConnectDB
    // needs to succeed.
    db.execSQL("CREATE TABLE Users (IdUsr INT NULL, CodUsr NVARCHAR(10) NULL, NomeUsr NVARCHAR(50) NULL, ActivoUsr INT NULL,"
        + " LivrePwdUsr INT NULL, Permissoes NVARCHAR(1000) NULL, Ctrl2Usr NVARCHAR(10) NULL, Pwd2Usr NVARCHAR(150) NULL)");
    db.execSQL("INSERT INTO Users VALUES (1, 'RUI', 'Rui', 1, 1, ?, '', ?)", new Object[] {perms, pwd2("RUI", 1, 1, perms, "9")});
    db.close();

    assertEquals(true, await(Common.CallSubNew(null, starter.getObject(), "ConnectDB")));
    assertEquals(false, await(Common.CallSubNew3(null, starter.getObject(), "ValidarUserDB", "rui", "8")));
    assertEquals("(6)Utilizador/senha inválido(a)", starter._mensagem);
    assertEquals(true, await(Common.CallSubNew3(null, starter.getObject(), "ValidarUserDB", "rui", "9")));
    assertEquals("Rui", starter._appuser.Nome);
    assertFalse(starter._appuser.Auth_Inv);
  }
}
