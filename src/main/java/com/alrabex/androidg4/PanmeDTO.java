package com.alrabex.androidg4;

/**
 * One book line of a gift slip (Panme): s0-s2 dcode1-3, s3 name, s4 publisher, s5 cost, s6 rate, s7 quantity.
 */
public class PanmeDTO {

	String s0, s1, s2, s3, s4, s5, s6, s7;

	public PanmeDTO(String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
		this.s3 = s3;
		this.s4 = s4;
		this.s5 = s5;
		this.s6 = s6;
		this.s7 = s7;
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
}
