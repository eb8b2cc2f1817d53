package com.alrabex.androidg4;

/**
 * One member's details (MemberList), s0 to s19 in the order of the reply's tags
 * (MCODE, mname, moffice, ... mmeet).
 */
public class MemberDetailDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19;

	public MemberDetailDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17, String s18, String s19) {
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
		this.s13 = s13;
		this.s14 = s14;
		this.s15 = s15;
		this.s16 = s16;
		this.s17 = s17;
		this.s18 = s18;
		this.s19 = s19;
	}
}
