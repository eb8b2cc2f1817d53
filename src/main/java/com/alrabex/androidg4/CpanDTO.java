package com.alrabex.androidg4;

/**
 * One supplier (Meipjang, MeipInsert): s0 code, s1 name, s2 jang, s3 pre, s4 oman, s5 idno,
 * s6 tel, s7 fax, s8 hpno, s9 addr, s10 rem.
 */
public class CpanDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10;

	public CpanDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		this.s4 = s4;
		this.s5 = s5;
		this.s6 = s6;
		this.s7 = s7;
		this.s8 = s8;
		this.s9 = s9;
		this.s10 = s10;
	}
}
