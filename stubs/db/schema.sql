-- STAND-IN back office: the data all screens share. Every table is scoped by company (acode) and database (adb).
-- Dates are 'yyyy.MM.dd' text, as the app sends and shows them.

-- books: three-part code (5/4/2), ISBN, list price, purchase rate, shelf location, stock, supplier
CREATE TABLE book (acode VARCHAR(5), adb VARCHAR(20), dcode1 CHAR(5), dcode2 CHAR(4), dcode3 CHAR(2),
  dname VARCHAR(100), cname VARCHAR(50), dauthor VARCHAR(50), isbn VARCHAR(13), dsucost INT, dpperc INT,
  ddloc VARCHAR(20), sjgo INT, ccode CHAR(5), PRIMARY KEY (acode, adb, dcode1, dcode2, dcode3));

-- shelf locations known to the stock survey
CREATE TABLE location (acode VARCHAR(5), adb VARCHAR(20), ddloc VARCHAR(20), PRIMARY KEY (acode, adb, ddloc));

-- customers (매출처): 5-digit code; mjku non-blank when the customer keeps several ledgers
CREATE TABLE customer (acode VARCHAR(5), adb VARCHAR(20), mcode CHAR(5), mname VARCHAR(50), mjku VARCHAR(5),
  marea VARCHAR(20), mpre VARCHAR(20), moman VARCHAR(20), midno VARCHAR(20), motel VARCHAR(20), mofax VARCHAR(20),
  mhpno VARCHAR(20), maddr VARCHAR(100), mrem VARCHAR(100), memail VARCHAR(50), PRIMARY KEY (acode, adb, mcode));

-- suppliers (매입처): 5-digit code; cjang non-blank when the supplier keeps several ledgers
CREATE TABLE supplier (acode VARCHAR(5), adb VARCHAR(20), ccode CHAR(5), cname VARCHAR(50), cjang VARCHAR(5),
  cpre VARCHAR(20), coman VARCHAR(20), cidno VARCHAR(20), cotel VARCHAR(20), cofax VARCHAR(20), chpno VARCHAR(20),
  caddr VARCHAR(100), crem VARCHAR(100), PRIMARY KEY (acode, adb, ccode));

-- members (회원): 7-character code; addrgubun 0 배송지, 1 최근배송지, 2 회사주소, 3 집주소
CREATE TABLE member (acode VARCHAR(5), adb VARCHAR(20), mcode CHAR(7), mname VARCHAR(30), moffice VARCHAR(50),
  mofficeposition VARCHAR(30), mhpno VARCHAR(20), mofficenum VARCHAR(20), mofax VARCHAR(20), motel VARCHAR(20),
  mofficeadd VARCHAR(100), maddr VARCHAR(100), memail VARCHAR(50), midno VARCHAR(20), mbank VARCHAR(50),
  midentity VARCHAR(30), mmajor1 VARCHAR(30), mmajor2 VARCHAR(30), mlecture1 VARCHAR(50), mlecture2 VARCHAR(50),
  mgive VARCHAR(50), mmeet VARCHAR(100), addrgubun CHAR(1), PRIMARY KEY (acode, adb, mcode));

-- a member's stored delivery addresses
CREATE TABLE member_addr (acode VARCHAR(5), adb VARCHAR(20), mcode CHAR(7), addrgubun VARCHAR(20),
  maddr VARCHAR(100), mdate VARCHAR(10));

-- sales slips (매출 전표): key = date + division (2) + number (4); gifts saved by Panme are sales slips too
CREATE TABLE shead (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4), mcode CHAR(5),
  mjang VARCHAR(5), shcode VARCHAR(7), bigo VARCHAR(100), addr VARCHAR(100), tqnty INT DEFAULT 0, tcost INT DEFAULT 0,
  PRIMARY KEY (acode, adb, sdate, sdiv, sno));
CREATE TABLE sdtl (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4), qno INT,
  dcode1 CHAR(5), dcode2 CHAR(4), dcode3 CHAR(2), qnty INT, cost INT, per INT, amount INT,
  PRIMARY KEY (acode, adb, sdate, sdiv, sno, qno));

-- customer payments (입금)
CREATE TABLE ipgum (id INT AUTO_INCREMENT PRIMARY KEY, acode VARCHAR(5), adb VARCHAR(20), mcode CHAR(5),
  mjang VARCHAR(5), idcode VARCHAR(10), pdate CHAR(10), cost INT, bigo VARCHAR(100));

-- signatures uploaded for a slip (aname = the slip's key)
CREATE TABLE sign (acode VARCHAR(5), adb VARCHAR(20), aname VARCHAR(20), image BLOB, amcode VARCHAR(5),
  atel VARCHAR(20), auser VARCHAR(20), ajancost VARCHAR(20), acost VARCHAR(20), aidcode VARCHAR(10),
  PRIMARY KEY (acode, adb, aname));

-- queued fax requests (pexcelgubun 1 = sales ledger, 2 = purchase ledger)
CREATE TABLE fax (id INT AUTO_INCREMENT PRIMARY KEY, acode VARCHAR(5), adb VARCHAR(20), pscode VARCHAR(5),
  psname VARCHAR(50), pstelno VARCHAR(20), psfaxno VARCHAR(20), psjang VARCHAR(5), psdate1 CHAR(10),
  psdate2 CHAR(10), pgubun VARCHAR(2), pexcelgubun VARCHAR(2), puserid VARCHAR(10));
