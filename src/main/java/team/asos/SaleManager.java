/*
 * Reads a user's queued target items from the database, fills each one in from ASOS through a
 * browser, and lists it through the inherited newDisplay process. main prepares the working
 * folders, fixes the date range and the listing cap from its arguments, then passes the stored
 * user's email to userRole. userRole stops early when there are fewer than 20 items. Otherwise it
 * opens one browser whose driver the sale page and the item page share, and itemLoop logs in on
 * demand and counts successes until the cap or a limit error stops it.
 */
package team.asos;

import com.almevan.newDisplayTool.Almevan;
import com.almevan.newDisplayTool.Config;
import com.almevan.newDisplayTool.CsvItem;
import com.almevan.newDisplayTool.NewDisplay;
import com.almevan.newDisplayTool.SalePage;
import com.almevan.newDisplayTool.User;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import net.melvetec.db.Dao;

import old.display.DeleteDirectory;

import org.json.JSONArray;
import org.json.JSONObject;

import regex.com.Regex;

/**
 * ASOSの対象アイテムを読み込み、出品するクラス。
 *
 */
public class SaleManager extends NewDisplay {

	private AsosItemPage asosItemPage = new AsosItemPage();

	private static final String SHIP_FROM = "国内:和歌山県::";
	private static final String IMPORT_FROM = "海外:ヨーロッパ:イギリス:選択なし";
	private static final String SEAZON = "2019-20AW";
	private static final String SHIPPING_METHOD = "ヤマト運輸 - ネコポス";

	private Integer dateRange = 0;// mainの引数からセットされる。
	private Integer displayLimit = 0;// 出品数の上限。mainの引数からセットされる。

	public SaleManager() {
		salePage = new AsosSalePage();
	}

	/**
	 * @param args
	 *            0:dateRangeのint値。1:出品数の上限。
	 */
	public static void main(String[] args) {
		SaleManager saleManager = new SaleManager();
		saleManager.fileMaker();
		saleManager.setDateRange(args[0]);
		saleManager.setDisplayLimit(args[1]);
		saleManager.userRole(Config.readUserInfo());
	}

	private void setDateRange(String range) {
		// Zero means unset, so only the first call takes effect; a non-numeric argument makes
		// Integer.valueOf throw NumberFormatException.
		if (dateRange == 0) {
			dateRange = Integer.valueOf(range);
		}
	}

	private void setDisplayLimit(String limit) {
		if (displayLimit == 0) {
			displayLimit = Integer.valueOf(limit);
		}
	}

	/**
	 * @param email
	 *            対象アイテムを読み込むユーザーのメールアドレス。
	 */
	private void userRole(String email) {

		ArrayList<CsvItem> csvItems = loadTargetItems(email);// 対象アイテムを読み込む。
		// With fewer than 20 rows the method returns before any browser starts, so nothing is
		// listed and no driver needs closing.
		if (csvItems.size() < 20) {
			sysout("csvItems is not enough:" + csvItems.size());
			return;
		}
		try {
			startBrowser(false);
			// The item page reuses the sale page's driver, so reading and listing happen in one
			// browser session with the same cookies.
			asosItemPage.setDriver(getSalePage().getDriver());
			itemLoop(csvItems, email);
		} catch (Exception e) {
			getSalePage().getLog().getLogger().log(Level.WARNING, e.getMessage(), e);
		} finally {
			if (getSalePage().getDriver() != null) {
				getSalePage().getDriver().quit();
				asosItemPage.getDriver().quit();
			}
			sysout("End itemLoop()");
		}
	}

	// DBから対象アイテムのカテゴリーとダウンロードIDを読み込む。
	private ArrayList<CsvItem> loadTargetItems(String email) {

		ArrayList<CsvItem> csvItems = new ArrayList<>();

		JSONArray items = Dao.selectTargetItems(email).getDataArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			CsvItem csvItem = new CsvItem();
			// The three category levels are joined with single spaces, so big A, middle B and
			// small C give "A B C".
			String category = String.format("%s %s %s", item.getString("bigCategory"),
					item.getString("middleCategory"), item.getString("smallCategory"));
			csvItem.category = category;
			csvItem.folder = item.getString("downloadId");
			csvItems.add(csvItem);
		}

		return csvItems;
	}

	private void itemLoop(ArrayList<CsvItem> csvItems, String email) {

		User user = new User();
		user.setEmail(email);
		int displayCount = 0; // 出品数を数える。
		boolean login = false;

		// The comment fragments are read once per run and reused for every item.
		final String commentHeader = Dao.loadComment(email, "CommentHeader");
		final String commentFooter = Dao.loadComment(email, "CommentFooter");
		final String commentAsos = Dao.loadComment(email, "ASOS");
		final String sizeButtom = Dao.loadComment(email, "SizeButtom");

		for (int i = 0; i < csvItems.size(); i++) {
			try {
				CsvItem csvItem = csvItems.get(i);
				String itemId = csvItem.folder;
				File imgFolderDir = new File(Config.DISPLAY_FOLDER.getAbsolutePath() + File.separator + itemId); // 出品完了で削除する。

				// Defaults are applied before readItem, so any field readItem sets replaces them;
				// a null result means the item could not be read, and its folder and queue row are
				// dropped.
				csvItem = itemIni(csvItem);
				csvItem = asosItemPage.readItem(csvItem);
				if (csvItem == null) {
					sysout("skip:csvItem is null");
					DeleteDirectory.delete(imgFolderDir);
					Dao.deleteTargetItem(email, itemId);
					continue;
				}

				// Login waits for the first readable item; if the cookie login fails, that item is
				// skipped, login stays false and the next item tries again.
				if (login == false) {
					String password = Almevan.readCookie(email);
					String value = Regex.toLoginKey(password);
					boolean loginSuccess = getSalePage().setAlmevanCookie(value);

					if (loginSuccess == false) {
						continue;
					}
					String userId = getSalePage().readUserId();
					user.setUserId(userId);
					login = true;
				}

				// The item text is wrapped as header, item comment, ASOS text, then footer.
				csvItem.comment = commentHeader + csvItem.comment + commentAsos + commentFooter;
				csvItem.sizeComment += sizeButtom;

				csvItem.status = newDisplay(csvItem, user, dateRange); //////////////////////////////////////// 出品プロセスメイン
				// Success and duplicate both remove the image folder and the queue row; a limit
				// error ends the whole loop; any other status keeps both so that a later run
				// retries the item.
				if (csvItem.status == SalePage.SALE_SUCCESS) {
					displayCount++;
					DeleteDirectory.delete(imgFolderDir);
					Dao.deleteTargetItem(email, itemId);
				} else if (csvItem.status == SalePage.DUPLICATION_ERROR) {
					sysout(email + ":" + itemId + " is duplicate.");
					DeleteDirectory.delete(imgFolderDir);
					Dao.deleteTargetItem(email, itemId);
					continue;
				} else if (csvItem.status == SalePage.LIMIT_ERROR) {
					sysout("User has 5000 items.");
					break;
				} else {
					continue;
				}
				// Only successes count toward the cap: with displayLimit 3 the loop stops right
				// after the third success, and with 0 it stops after the first.
				if (displayCount >= displayLimit) {
					sysout("finish itemLoop");
					break;
				}
			} catch (Exception e) {
				getSalePage().getLog().getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
	}

	private CsvItem itemIni(CsvItem csvItem) {
		csvItem.model = "指定なし";
		csvItem.writeBuying = "";
		csvItem.dedline = "";
		csvItem.url = "";
		csvItem.shopName = "";
		csvItem.season = SEAZON;
		csvItem.shippingMethod = "";
		csvItem.tag = "日本未入荷";
		csvItem.dispatchArea = SHIP_FROM;
		csvItem.area = IMPORT_FROM;
		csvItem.thema = "";
		csvItem.shippingMethod = SHIPPING_METHOD;
		csvItem.referencePrice = "";
		csvItem.memo = "";
		csvItem.sizeLine = "イギリス";
		return csvItem;
	}

	private void sysout(String text) {
		getSalePage().getLog().getLogger().info(text);
	}

	/*
	 * アプリケーション実行に必要なフォルダーやファイルを作る。
	 * 
	 */
	public void fileMaker() {
		Config.ALMEVAN_FOLDER.mkdir();
		Config.DISPLAY_FOLDER.mkdir();
		Config.TEMPLATE_FOLDER.mkdir();
		Config.ERROR_IMG_FOLDER.mkdir();
		Config.ERROR_FOLDER.mkdir();
		// The error log folder is deleted and recreated, so each run starts with an empty one.
		DeleteDirectory.delete(Config.ERROR_LOG_FOLDER);
		Config.ERROR_LOG_FOLDER.mkdir();
		Config.CONFIG_FOLDER.mkdir();
		Config.createTemplateFile("CommentHeader.txt", "");
		Config.createTemplateFile("CommentFooter.txt", "");
		Config.createTemplateFile("ColorHeader.txt", "");
		Config.createTemplateFile("ColorFooter.txt", "");
	}
}
