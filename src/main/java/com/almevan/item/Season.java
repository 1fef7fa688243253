/*
 * Holds a term string, trimmed on set; null input throws.
 */
package com.almevan.item;

public class Season {

	private String term = null;
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term.trim();
	}

}
