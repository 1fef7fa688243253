/*
 * Checks that removeErrorText drops accents and the trademark sign, turns the half-width middle
 * dot and ASCII angle brackets into full-width forms, and turns a no-break space into a plain
 * space.
 */
package com.almevan.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextFilterTest {

	@Test
	void removesCharactersTheSiteRefuses() {
		assertEquals("Cafe Creme・Logo＜L＞ 100%", TextFilter.removeErrorText("Café Crème™･Logo<L>\u00a0100%"));
	}
}
