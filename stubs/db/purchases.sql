-- STAND-IN back office: purchase slips (매입 전표) and payments out (출금) to suppliers, with their seed rows.
-- A slip's key is date + division (2, "1" + the user's IDCODE[1]) + number (3); cjang is the supplier's ledger.
-- Line amount = qnty * cost * per / 100; a negative qnty is a return (반품).
CREATE TABLE phead (acode VARCHAR(5), adb VARCHAR(20), pdate CHAR(10), pdiv CHAR(2), pno CHAR(3), ccode CHAR(5),
  cjang VARCHAR(5) DEFAULT '0', idcode VARCHAR(10), bigo VARCHAR(100), PRIMARY KEY (acode, adb, pdate, pdiv, pno));
CREATE TABLE pdtl (acode VARCHAR(5), adb VARCHAR(20), pdate CHAR(10), pdiv CHAR(2), pno CHAR(3), qno INT,
  dcode1 CHAR(5), dcode2 CHAR(4), dcode3 CHAR(2), qnty INT, cost INT, per INT,
  PRIMARY KEY (acode, adb, pdate, pdiv, pno, qno));
CREATE TABLE outgum (id INT AUTO_INCREMENT PRIMARY KEY, acode VARCHAR(5), adb VARCHAR(20), ccode CHAR(5),
  cjang VARCHAR(5) DEFAULT '0', idcode VARCHAR(10), pdate CHAR(10), cost INT, bigo VARCHAR(100));

INSERT INTO phead VALUES
 ('00413','book6','2026.10.20','11','001','20001','0','01','10월 입고'),
 ('00413','book6','2026.11.05','11','001','20001','0','01','11월 정기 입고'),
 ('00413','book6','2026.11.18','11','002','20001','0','01','개정판 교환'),
 ('00413','book6','2026.11.07','12','001','20002','0','02','신간 입고'),
 ('00413','book6','2026.11.21','11','001','20002','1','01','2장부 입고'),
 ('00413','book6','2026.11.10','11','001','20003','0','01','한국사 입고');
INSERT INTO pdtl VALUES
 ('00413','book6','2026.10.20','11','001',1,'10001','0001','01',10,25000,65),
 ('00413','book6','2026.11.05','11','001',1,'10001','0001','01',20,25000,65),
 ('00413','book6','2026.11.05','11','001',2,'10003','0002','01',10,22000,70),
 ('00413','book6','2026.11.18','11','002',1,'10001','0001','02',5,27000,65),
 ('00413','book6','2026.11.18','11','002',2,'10001','0001','01',-3,25000,65),
 ('00413','book6','2026.11.07','12','001',1,'10002','0001','01',10,30000,60),
 ('00413','book6','2026.11.07','12','001',2,'10004','0002','01',5,18000,60),
 ('00413','book6','2026.11.21','11','001',1,'10004','0002','01',8,18000,60),
 ('00413','book6','2026.11.10','11','001',1,'10005','0003','01',30,15000,70);
INSERT INTO outgum (acode, adb, ccode, cjang, idcode, pdate, cost, bigo) VALUES
 ('00413','book6','20001','0','01','2026.10.31',100000,'10월 대금'),
 ('00413','book6','20001','0','01','2026.11.25',300000,'11월 대금 결제'),
 ('00413','book6','20002','0','01','2026.11.28',200000,'11월 결제');
