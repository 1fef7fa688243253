/*
 * Prints what the inherited isTooMatchDisplay check returns for a fixed sample user ID.
 */
package test;

import com.almevan.newDisplayTool.NewDisplay;

public class DisplayLimitTest extends NewDisplay {
	
	public static void main(String[] args) {
		DisplayLimitTest display = new DisplayLimitTest();
		String userId = "1234567";
		System.out.println(display.isTooMatchDisplay(userId));
	}

}
