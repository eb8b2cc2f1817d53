package com.alrabex.androidg4;

/**
 * One delivery address of a member (Panme): s0 kind, s1 address, s2 date.
 */
public class AddrDTO {

	String s0, s1, s2;

	public AddrDTO(String s0, String s1, String s2) {
		this.s0 = s0;
		this.s1 = s1;
		this.s2 = s2;
	}
}
