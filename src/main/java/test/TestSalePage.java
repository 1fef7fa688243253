/*
 * Calls SalePage.getSize on a sample title and prints a warning when the size exceeds 60.
 */
package test;

import com.almevan.newDisplayTool.SalePage;

public class TestSalePage {
	
	public static void main(String[] args) {
		new TestSalePage().testGetSize();
	}
	
	private void testGetSize() {
		
		String text = "国内買付☆ヴィトン ジッピー・コインパース メンズ 早い者勝ち！";
		// Overrides the line above, swapping in a halfwidth middle dot.
		text = "国内買付☆ヴィトン ジッピー･コインパース メンズ 早い者勝ち！";
		int s = SalePage.getSize(text);
		System.out.println("s="+s);
		if (s>60) {
			String message = "タイトルは半角60文字以内で入力してください。";
			System.out.println(message);
		}
	}
}
