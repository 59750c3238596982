/*
 * Builds the selector's flat driver list from two JSON assets: the required drivers.json and the
 * optional user.drivers.json, each parsed with Gson into DriverData. Each group adds a header
 * item, built with 0 and its numbered parent name. The header is followed by items built with 1
 * for that group's enabled drivers, carrying name, class name and description. Any exception stops
 * the reading and returns only the items added so far.
 */
package eg100.scandriver.selector;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eg100.scandriver.core.ScanDriverAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ScanDriverListActivity extends AbsSelectorListActivity {
	@Override
	protected List<DriverItem> initItems() {
		List<DriverItem> items = new ArrayList<>();
		try {

			// Assets are opened through the context held by the ScanDriverAdapter singleton, not
			// through this activity's own context.
			AssetManager assetsManager = ScanDriverAdapter.getInstance().getContext().getAssets();
			InputStream is = assetsManager.open("drivers.json");
			StringBuilder json = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line;
			// readLine strips line breaks, so the whole document is joined onto one line; JSON
			// accepts this because whitespace between tokens carries no meaning.
			while ((line = reader.readLine()) != null) {
				json.append(line);
			}
			Gson gson = new Gson();
			DriverData data = gson.fromJson(json.toString(), DriverData.class);

			// The group counter is not reset for the user file: with two built-in groups, the
			// first user group is labeled "3. " followed by its parent name.
			int index = 1;
			for (DriverData.Group g : data.groups) {
				DriverItem parent = new DriverItem(0, index++ + ". " + g.parent);
				items.add(parent);

				// Driver numbering restarts at 1 inside every group and follows file order. Disabled
				// drivers are not listed.
				int i = 1;
				for (DriverData.Driver d : g.drivers) {
					if (!d.enable) continue;
					DriverItem item = new DriverItem(1);
					item.setDriverName(i++ + ". " + d.driverName);
					item.setDriverClassName(d.driverClassName);
					item.setDescription(d.description);
					items.add(item);
				}
			}

			// The built-in stream is closed before the user file is opened, so the early return
			// below leaves nothing open from the first read.
			is.close();
			reader.close();

			// 自定义扫码器：读取 assets 下的扫码器JSON
			InputStream userIs = SystemUtils.getAssetsFile(assetsManager, "user.drivers.json");
			// A missing user file is not an error: getAssetsFile yields null and only the built-in
			// items are returned.
			if (userIs == null) return items;

			// Clearing the builder is required, otherwise the second parse would see both
			// documents run together and fail.
			json.setLength(0);
			reader = new BufferedReader(new InputStreamReader(userIs, "utf-8"));
			while ((line = reader.readLine()) != null) {
				json.append(line);
			}
			data = gson.fromJson(json.toString(), DriverData.class);
			// The user file may omit groups or list none, in which case nothing is added from it.
			if (data.groups != null && data.groups.size() > 0) {
				for (DriverData.Group g : data.groups) {
					DriverItem parent = new DriverItem(0, index++ + ". " + g.parent);
					items.add(parent);

					int i = 1;
					for (DriverData.Driver d : g.drivers) {
						if (!d.enable) continue;
						DriverItem item = new DriverItem(1);
						item.setDriverName(i++ + ". " + d.driverName);
						item.setDriverClassName(d.driverClassName);
						item.setDescription(d.description);
						items.add(item);
					}
				}
			}

			userIs.close();
			reader.close();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success or after a caught exception; if the user file is malformed, the
		// list holds just the built-in items.
		return items;
	}
}
