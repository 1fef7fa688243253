-- Tables of the maker's database that net.melvetec.db.Dao reads and writes.
CREATE TABLE IF NOT EXISTS ItemInfo (
  `hash` VARCHAR(64) NOT NULL,
  `label` VARCHAR(32) NOT NULL,
  `datetime` DATETIME NOT NULL,
  `text` TEXT,
  `url` TEXT,
  KEY (`hash`, `label`)
);
CREATE TABLE IF NOT EXISTS User (
  mail VARCHAR(255) NOT NULL PRIMARY KEY,
  userId VARCHAR(32),
  makeDate DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  modeling INT DEFAULT 0,
  display INT DEFAULT 0,
  manager INT DEFAULT 0,
  sale INT DEFAULT 0,
  request INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS Item (
  itemId VARCHAR(32) NOT NULL,
  userId VARCHAR(32),
  `release` DATETIME,
  buyingUrl TEXT
);
CREATE TABLE IF NOT EXISTS SiteData (
  domain VARCHAR(255) NOT NULL PRIMARY KEY,
  acceptCookieXpath TEXT,
  closePopupXpath TEXT,
  closePopupXpath2 TEXT,
  outOfStockXpath TEXT,
  sizeButtonXpath TEXT,
  stockXpath TEXT,
  stockAttribute VARCHAR(64),
  stockKeyword VARCHAR(64),
  subStockXpath TEXT,
  cartXpath TEXT
);
CREATE TABLE IF NOT EXISTS Download (
  mail VARCHAR(255) NOT NULL,
  downloadId VARCHAR(32) NOT NULL,
  bigCategory VARCHAR(64),
  middleCategory VARCHAR(64),
  smallCategory VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS Comment (
  email VARCHAR(255) NOT NULL,
  name VARCHAR(64) NOT NULL,
  comment TEXT
);
CREATE TABLE IF NOT EXISTS Sales (
  userId VARCHAR(32),
  orderId VARCHAR(32),
  itemId VARCHAR(32),
  saleDate DATE
);
CREATE TABLE IF NOT EXISTS StartLog (
  startAt DATETIME,
  userId VARCHAR(32),
  tool VARCHAR(64),
  version VARCHAR(16)
);
CREATE TABLE IF NOT EXISTS Color (
  en VARCHAR(64) NOT NULL PRIMARY KEY,
  jp VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS LastItem (
  start DATETIME,
  userId VARCHAR(32),
  `release` DATETIME,
  buyingUrl TEXT
);
