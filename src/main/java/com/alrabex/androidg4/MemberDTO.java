package com.alrabex.androidg4;

/**
 * One member row (MemberList, Panme): s0 code, s1 name, s2 office, s3 position, s4 hpno,
 * s5 office address, s6 address kind (ADDRGUBUN).
 */
public class MemberDTO {

	String s0, s1, s2, s3, s4, s5, s6;

	public MemberDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		this.s4 = s4;
		this.s5 = s5;
		this.s6 = s6;
	}

	public String getS0() {
		return s0;
	}

	public String getS1() {
		return s1;
	}

	public String getS2() {
		return s2;
	}

	public String getS3() {
		return s3;
	}

	public String getS4() {
		return s4;
	}
}
