/*
 * Holds two settable exchange-rate fields and a static whole-number currency conversion.
 */
package old.display;

public class Rate {
	private double gbpYen=180.0;
	private double yenGbp=0.01;

	public double getGbpYen() {
		return gbpYen;
	}
	public void setGbpYen(double gbpYen) {
		this.gbpYen = gbpYen;
	}
	public double getYenGbp() {
		return yenGbp;
	}
	public void setYenGbp(double yenGbp) {
		this.yenGbp = yenGbp;
	}

	public static int comvertGbpToJp(int gbp){
		// Uses a fixed factor of 184, not the fields; integer division truncates, so 5 gives
		// 920/100 = 9.
		return gbp*184/100;
	}
}
