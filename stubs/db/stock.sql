-- STAND-IN back office: stock survey slips (재고조사). Key = date + division (2) + number (4), as for sales slips.
CREATE TABLE sjhead (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4), smcode VARCHAR(10),
  PRIMARY KEY (acode, adb, sdate, sdiv, sno));

-- survey lines: copies counted of a book (00000/2000/00: an item outside the catalogue) at a shelf location, with
-- price, rate and amount; mcode the customer JegoInsert names; bjgo the book's stock before that day's survey
CREATE TABLE sjdtl (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4), qno INT,
  dcode1 CHAR(5), dcode2 CHAR(4), dcode3 CHAR(2), qnty INT, cost INT, per INT, amount INT, ddloc VARCHAR(20),
  mcode VARCHAR(5), bjgo INT, PRIMARY KEY (acode, adb, sdate, sdiv, sno, qno));

-- a survey of shelf B-01 on 2026.11.28: 20 copies of 데이터베이스 기초 found where the books said 21
INSERT INTO sjhead VALUES ('00413','book6','2026.11.28','11','0001','S01');
INSERT INTO sjdtl VALUES
 ('00413','book6','2026.11.28','11','0001',1,'10003','0002','01',20,22000,70,308000,'B-01-01','',21);
