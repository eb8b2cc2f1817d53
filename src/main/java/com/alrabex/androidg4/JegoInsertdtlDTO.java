/*
 * Carries the ten string columns of one slip line. The constructor sets them in argument order and
 * getS0 to getS9 read them back. No setter is shown, but the fields are package-private, so code
 * in the same package can still write them directly.
 */
package com.alrabex.androidg4;

/**
 * One line of a stock survey or retail slip (JegoSearch, JegoInsert, Some), columns s0 to s9.
 */
public class JegoInsertdtlDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7, s8, s9;

	public JegoInsertdtlDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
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

	public String getS5() {
		return s5;
	}

	public String getS6() {
		return s6;
	}

	public String getS7() {
		return s7;
	}

	public String getS8() {
		return s8;
	}

	public String getS9() {
		return s9;
	}
}
