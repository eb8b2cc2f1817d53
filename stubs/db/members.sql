-- STAND-IN back office: the members' history (회원 이력) that MemberDetail shows, for company 00413, database book6.
-- sgubun '1' = a gift (증정) recorded for the member, '2' = a call or visit (연락); sdate ' ' when the date is unknown.
-- Gifts saved as sales slips for a member (shead.shcode) join these in searchgive.php.
CREATE TABLE member_history (id INT AUTO_INCREMENT PRIMARY KEY, acode VARCHAR(5), adb VARCHAR(20), mcode CHAR(7),
  sdate CHAR(10), dname VARCHAR(100), sgubun CHAR(1));

INSERT INTO member_history (acode, adb, mcode, sdate, dname, sgubun) VALUES
 ('00413','book6','M000001','2026.09.02','자바 프로그래밍 입문','1'),
 ('00413','book6','M000001','2026.10.05','한국사 이야기','1'),
 ('00413','book6','M000001','2026.09.15','신학기 교재 상담 전화','2'),
 ('00413','book6','M000002','2026.10.21','어린이 과학 백과','1'),
 ('00413','book6','M000002','2026.10.25','교감 회의 일정 문의','2'),
 ('00413','book6','M000003','2026.10.30','데이터베이스 기초','1'),
 ('00413','book6','M000003','2026.11.01','도서관 신간 목록 안내','2'),
 ('00413','book6','M000003',' ','5월 연수 방문 약속','2');
