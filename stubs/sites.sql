-- Rows of the maker's database that go with stubs/sites.json: the shop stand-in's SiteData, and colour names.
REPLACE INTO SiteData (domain, acceptCookieXpath, closePopupXpath, closePopupXpath2, outOfStockXpath, sizeButtonXpath,
  stockXpath, stockAttribute, stockKeyword, subStockXpath, cartXpath)
VALUES ('shop.example', "//button[@class='accept-cookies']", '', '', "//p[@class='sold-out']", "//button[@class='size-button']",
  "//li[@class='size']", 'data-stock', 'out', '', '');
REPLACE INTO Color (en, jp) VALUES ('Black', 'ブラック系'), ('White', 'ホワイト系'), ('Navy', 'ネイビー系'), ('Grey', 'グレー系');
