package testsupport;

import com.almevan.newDisplayTool.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tests' handle on the sites stand-in (stubs/sites.py) and on the tools' home folder.
 */
public class Sites {

	public static void makeHome() {
		// Desktop is made before Config.fileMaker builds the tool's files.
		new File(System.getProperty("user.home"), "Desktop").mkdirs();
		Config.fileMaker();
		Config.STOCK_FOLDER.mkdir();
	}

	static String call(String method, String path) {
		try {
			// The base URL comes from the sites.url property. Any failure, including an HTTP error
			// status that makes getInputStream throw, ends the test unchecked.
			HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("sites.url") + path).openConnection();
			con.setRequestMethod(method);
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** the stand-in's data as it was at start */
	public static void reset() {
		call("POST", "/stub/reset");
	}

	/** the member's items, id to item */
	public static JSONObject items() {
		JSONObject items = new JSONObject();
		// Only the first element of the state array is read. Items are keyed by id, so a repeated
		// id keeps its last entry.
		JSONArray all = new JSONArray(call("GET", "/stub/state")).getJSONObject(0).getJSONArray("items");
		for (int i = 0; i < all.length(); i++) {
			items.put(all.getJSONObject(i).getString("id"), all.getJSONObject(i));
		}
		return items;
	}
}
