/*
 * Holds an item title name, which is null until setName is called.
 */
package com.almevan.item;

public class Title {

	private String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
