package com.alrabex.androidg4;

/**
 * One stock row (Jego): s0 dname, s1 cname, s2 dauthor, s3 dsucost, s4 sjgo.
 */
public class JegoDTO {

	String s0, s1, s2, s3, s4;

	public JegoDTO(String s0, String s1, String s2, String s3, String s4) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		this.s4 = s4;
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
