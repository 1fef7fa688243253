/*
 * Turns an item into a deadline string in yyyy/MM/dd form: a Monday 3 weeks ahead for one brand
 * name and 12 weeks ahead for any other; deadLineOption never writes the deadline field.
 */
package com.almevan.newDisplayTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Date {
	private String deadline = null;

	public static void main(String[] args) {
	}

	// 期限セットメソッド
	public String deadLineOption(Item item) {
		int days = 0;
		int deadLine = 0;
		// 当日の曜日を取得
		Calendar cal = Calendar.getInstance();
		int weekTody = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// 日曜日(0)を7に調節
		if (weekTody == 0) {
			weekTody = 7;
		}
		System.out.println("weekToday" + weekTody);
		if (item.getBrand().getName().equals("ASOS(エイソス)")) {
			days = 21;
		} else {
			days = 84;
		}

		// Weekday runs Monday=1 to Sunday=7, so this lands on the Monday that is days after this
		// week's Monday; e.g. Wednesday (3) with 84 gives 82 days ahead.
		deadLine = days - weekTody + 1;
		System.out.println("deadLine" + deadLine);
		cal.add(Calendar.DATE, deadLine);
		String date = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
		return date;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

}
