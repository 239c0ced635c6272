-- The ERP (SQL Server) tables and columns that ss.pda's server SQL uses (analysis/sql.md §2), as plain T-SQL DDL
-- that H2 in MODE=MSSQLServer also accepts. Tables only: no rows.
-- Not here, because the app creates them itself: the per-device work tables EncPDA<cod>, EncNS<cod>, EncTx<cod>
-- (clsfatura) and InvPDA (clsinventario creates it when "SELECT TOP 1 * FROM InvPda" fails).
-- Each statement ends with ';'. Lines starting with '--' are comments.

-- Customers and suppliers: the same shape (customers add the litigation flag), the table is picked by the entity type.
CREATE TABLE Cliente (
    IdEntidade INT NOT NULL PRIMARY KEY,
    CodEntidade NVARCHAR(20) NOT NULL,
    NomeEntidade NVARCHAR(100) NULL,
    MoraEntidade NVARCHAR(100) NULL,
    LocaEntidade NVARCHAR(50) NULL,
    CPostalEntidade NVARCHAR(20) NULL,
    Obs3Entidade NVARCHAR(100) NULL,
    ContenciosoEntidade INT NULL
);

CREATE TABLE Fornecedor (
    IdEntidade INT NOT NULL PRIMARY KEY,
    CodEntidade NVARCHAR(20) NOT NULL,
    NomeEntidade NVARCHAR(100) NULL,
    MoraEntidade NVARCHAR(100) NULL,
    LocaEntidade NVARCHAR(50) NULL,
    CPostalEntidade NVARCHAR(20) NULL,
    Obs3Entidade NVARCHAR(100) NULL
);

-- Open order lines per entity; TipoMovEnc 1 = customer, 2 = supplier.
CREATE TABLE MovimentoEnc (
    IdEntidade INT NOT NULL,
    TipoMovEnc INT NOT NULL,
    IdLinhaDoc INT NOT NULL,
    IdProduto INT NOT NULL
);

CREATE TABLE TipoDocumento (
    IdTipoDoc INT NOT NULL PRIMARY KEY,
    CodTipoDoc NVARCHAR(10) NOT NULL
);

CREATE TABLE Documento (
    IdDocumento INT NOT NULL PRIMARY KEY,
    IdTipoDoc INT NOT NULL,
    NumDocumento INT NOT NULL,
    TxtNumDocumento NVARCHAR(30) NULL,
    DataCarga DATETIME NULL
);

-- IdProduto 0 marks a text line (its text in DesProduto).
CREATE TABLE LinhaDocumento (
    IdLinhaDoc INT NOT NULL PRIMARY KEY,
    IdDocumento INT NOT NULL,
    NumLinhaDoc INT NOT NULL,
    IdProduto INT NOT NULL,
    DesProduto NVARCHAR(50) NULL,
    QuantLinhaDoc DECIMAL(18,3) NULL,
    QuantGastaLinhaDoc DECIMAL(18,3) NULL
);

CREATE TABLE Produto (
    IdProduto INT NOT NULL PRIMARY KEY,
    RefProduto NVARCHAR(30) NOT NULL,
    DescProduto NVARCHAR(50) NULL,
    CodBarraProduto NVARCHAR(30) NULL,
    UsoNSProduto INT NULL,
    ActivoProduto INT NULL
);

-- Extra barcodes of a product (packs of QtProduto units).
CREATE TABLE ProdutoCodBar (
    IdProduto INT NOT NULL,
    CodBarProduto NVARCHAR(30) NOT NULL,
    QtProduto DECIMAL(18,3) NOT NULL
);

CREATE TABLE Armazem (
    IdArmazem INT NOT NULL PRIMARY KEY,
    CodArmazem NVARCHAR(10) NOT NULL,
    DescArmazem NVARCHAR(50) NULL
);

-- Operations sent by the devices: TipoOp 1 = purchase guide, 5 = order; TipoEntOp 1 = customer, 2 = supplier.
CREATE TABLE PdaOpMaster (
    IdOp INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    CodPdaOP NVARCHAR(10) NULL,
    StatusOp INT NULL,
    TipoOp INT NULL,
    TipoEntOp INT NULL,
    IdEntidade INT NULL,
    IdArmazem INT NULL,
    UserOp NVARCHAR(10) NULL,
    DataOp NVARCHAR(10) NULL,
    HoraOp NVARCHAR(5) NULL,
    DtCargaOp NVARCHAR(10) NULL,
    HrCargaOp NVARCHAR(5) NULL,
    OpcoesOp NVARCHAR(20) NULL,
    NVolumesOp INT NULL,
    ExpedicaoOp NVARCHAR(50) NULL,
    RefExtOp NVARCHAR(50) NULL,
    ControloUser NVARCHAR(10) NULL,
    Registo NVARCHAR(10) NULL,
    ControloData NVARCHAR(10) NULL
);

CREATE TABLE PdaOpDetail (
    IdOp INT NOT NULL,
    NumLinOp INT NOT NULL,
    IdLinhaDoc INT NULL,
    IdProduto INT NULL,
    QtLinOP DECIMAL(18,3) NULL,
    Registo NVARCHAR(10) NULL,
    ControloUser NVARCHAR(10) NULL,
    ControloData NVARCHAR(10) NULL
);

-- Serial numbers of an operation's lines, and its selected text lines (IdProduto 0).
CREATE TABLE PdaOpDetNS (
    IdOp INT NOT NULL,
    IdLinhaDoc INT NULL,
    IdProduto INT NULL,
    NS NVARCHAR(50) NULL
);

-- Code tables; CodTab 'M' = shipping methods.
CREATE TABLE TabTabelas (
    CodTab NVARCHAR(5) NOT NULL,
    NumLinTab NVARCHAR(2) NOT NULL,
    DescTab NVARCHAR(50) NULL
);

-- Device licences (one row per Numero and App).
CREATE TABLE Dispositivo (
    Numero INT NOT NULL,
    App INT NOT NULL,
    Codigo NVARCHAR(50) NULL,
    Chave NVARCHAR(255) NULL,
    NS NVARCHAR(50) NULL,
    NIF NVARCHAR(20) NULL,
    Versao NVARCHAR(10) NULL,
    Registo NVARCHAR(10) NULL,
    ControloData NVARCHAR(10) NULL
);

CREATE TABLE Config (
    Id INT NOT NULL PRIMARY KEY,
    NumCtrEmpresa NVARCHAR(20) NULL,
    NumSerieApp NVARCHAR(50) NULL,
    NomeEmpresa NVARCHAR(100) NULL
);

CREATE TABLE Users (
    IdUsr INT NOT NULL PRIMARY KEY,
    CodUsr NVARCHAR(10) NOT NULL,
    NomeUsr NVARCHAR(50) NULL,
    ActivoUsr INT NULL,
    LivrePwdUsr INT NULL,
    Permissoes NVARCHAR(1000) NULL,
    Ctrl2Usr NVARCHAR(10) NULL,
    Pwd2Usr NVARCHAR(150) NULL
);

CREATE TABLE InvMaster (
    IdInv INT NOT NULL PRIMARY KEY,
    CodInv NVARCHAR(10) NOT NULL,
    DescInv NVARCHAR(50) NULL,
    ArmInfInv NVARCHAR(10) NULL,
    ArmSupInv NVARCHAR(10) NULL,
    SituacaoInv INT NULL,
    ProcessadoInv INT NULL
);

-- The products and warehouses of an inventory (not the device's local InvDetail).
CREATE TABLE InvDetail (
    IdInv INT NOT NULL,
    IdArmazem INT NOT NULL,
    IdProduto INT NOT NULL
);
