package com.alrabex.androidg4;

/**
 * One customer (Mchuljang, Panme, JegoInsert): s0 code, s1 name, s2 jku, s3 area, s4 pre,
 * s5 oman, s6 idno, s7 tel, s8 fax, s9 hpno, s10 addr, s11 rem, s12 email.
 */
public class MchulDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12;

	public MchulDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12) {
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
		this.s11 = s11;
		this.s12 = s12;
	}
}
