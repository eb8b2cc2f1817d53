-- Part of the STAND-IN back office: the retail slips (판매관리) that the daily sales report (판매일보) sums up.
-- Key = date + division (2) + number (4). The head keeps the slip's totals and how it was paid: hyun (cash) =
-- tcost (book lines) - sin (card lines 00000/3000/00) - sang (voucher lines 00000/4000/00).
CREATE TABLE somehead (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4),
  smcode VARCHAR(10), tqnty INT DEFAULT 0, tcost INT DEFAULT 0, hyun INT DEFAULT 0, sin INT DEFAULT 0,
  sang INT DEFAULT 0, PRIMARY KEY (acode, adb, sdate, sdiv, sno));
-- lines: a book with qnty (negative for a return), unit price, rate (%) and amount; payment lines have qnty 0
CREATE TABLE somedtl (acode VARCHAR(5), adb VARCHAR(20), sdate CHAR(10), sdiv CHAR(2), sno CHAR(4), qno INT,
  dcode1 CHAR(5), dcode2 CHAR(4), dcode3 CHAR(2), qnty INT, cost INT, pperc INT, amount INT,
  PRIMARY KEY (acode, adb, sdate, sdiv, sno, qno));

-- two earlier days at the shop counter (the stock in seed.sql is already after them)
INSERT INTO somehead VALUES
 ('00413','book6','2026.11.20','21','0001','S01',3,69000,39000,30000,0),
 ('00413','book6','2026.11.21','21','0001','S01',1,9000,4000,0,5000);
INSERT INTO somedtl VALUES
 ('00413','book6','2026.11.20','21','0001',1,'10003','0002','01',2,22000,100,44000),
 ('00413','book6','2026.11.20','21','0001',2,'10001','0001','01',1,25000,100,25000),
 ('00413','book6','2026.11.20','21','0001',3,'00000','3000','00',0,30000,100,30000),
 ('00413','book6','2026.11.21','21','0001',1,'10005','0003','01',2,15000,90,27000),
 ('00413','book6','2026.11.21','21','0001',2,'10004','0002','01',-1,18000,100,-18000),
 ('00413','book6','2026.11.21','21','0001',3,'00000','4000','00',0,5000,100,5000);
