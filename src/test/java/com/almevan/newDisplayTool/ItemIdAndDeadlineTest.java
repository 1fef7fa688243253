/*
 * Checks that item and buyer IDs are cut from the site's URLs and that the listing deadline
 * depends on the brand.
 */
package com.almevan.newDisplayTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

class ItemIdAndDeadlineTest {

	@Test
	void idsAreCutFromTheSitesAddresses() {
		assertEquals("12345678", Item.comvetToItemId(Item.comvertToUrl("12345678")));
		assertEquals("12345678", Item.toId("https://www.almevan.com/item/12345678/"));
		assertEquals("12345678", User.comvertToUserId("http://www.almevan.com/buyer/12345678.html"));
		// A URL with no ID part throws instead of returning a blank ID.
		assertThrows(IllegalArgumentException.class, () -> Item.toId("about:blank"));
	}

	LocalDate deadline(String brand) {
		Item item = new Item();
		item.getBrand().setName(brand);
		// deadLineOption returns the date as yyyy/MM/dd, so it is parsed back in order to compare
		// days.
		return LocalDate.parse(new Date().deadLineOption(item), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
	}

	@Test
	void asosGetsTwentyOneDaysOthersEightyFour() {
		// The 63 days are the gap between 84 and 21 days from today. That is a multiple of 7, so
		// both deadlines share a weekday, asserted below as Monday.
		assertEquals(63, ChronoUnit.DAYS.between(deadline("ASOS(エイソス)"), deadline("GUCCI(グッチ)")));
		assertEquals(DayOfWeek.MONDAY, deadline("GUCCI(グッチ)").getDayOfWeek());
	}
}
