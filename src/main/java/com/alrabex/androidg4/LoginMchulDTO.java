package com.alrabex.androidg4;

/**
 * One company offered at login (Android_G): s0 code, s1 name, s2 ip, s3 db, s4 idcode,
 * s5 extent, s6 ipgum, s7 extent2, s8 smcode, s9 smname.
 */
public class LoginMchulDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7, s8, s9;

	public LoginMchulDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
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
}
