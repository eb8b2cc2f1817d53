-- STAND-IN back office: sales ledger seed rows (on top of seed.sql): an October slip and payment of 30001 (so its
-- November ledger starts with a balance carried forward), a November return of 30001, and a slip of 30003.

INSERT INTO shead VALUES
 ('00413','book6','2026.10.15','21','0001','30001','0',' ','10월 주문',' ',2,30000),
 ('00413','book6','2026.11.15','21','0001','30001','0',' ','파본 반품',' ',-1,-11250),
 ('00413','book6','2026.11.05','21','0001','30003','0',' ','개점 주문',' ',5,90000);
INSERT INTO sdtl VALUES
 ('00413','book6','2026.10.15','21','0001',1,'10005','0003','01',2,15000,100,30000),
 ('00413','book6','2026.11.15','21','0001',1,'10005','0003','01',-1,15000,75,-11250),
 ('00413','book6','2026.11.05','21','0001',1,'10003','0002','01',3,22000,70,46200),
 ('00413','book6','2026.11.05','21','0001',2,'10002','0001','01',2,30000,73,43800);
INSERT INTO ipgum (acode, adb, mcode, mjang, idcode, pdate, cost, bigo) VALUES
 ('00413','book6','30001','0','01','2026.10.25',10000,'10월 입금');
