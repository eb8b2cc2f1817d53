package com.alrabex.androidg4;

/**
 * One saved login of the local logininfo table (Android_G): s0 num, s1 id, s2 pass.
 */
public class LoginDTO {

	String s0, s1, s2;

	public LoginDTO(String s0, String s1, String s2) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
	}

	public String getS1() {
		return s1;
	}

	public String getS2() {
		return s2;
	}
}
