// Stand-in for the client of the maker's app-list ad server, which can't be had: it lists no apps.
package loader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppInfo;

public class AdLoader {

    public interface AdLoadListener {
        void onAdsLoaded(ArrayList<AppInfo> list, boolean online);
    }

    /** Answers at once, on the caller's thread, with an empty list and the given online flag. */
    public void load(AdLoadListener listener, String url, boolean online) {
        listener.onAdsLoaded(new ArrayList<AppInfo>(), online);
    }

    /** Reads each object's "name", "icon" and "link". A missing key throws JSONException. */
    public ArrayList<AppInfo> parseApps(JSONArray array) throws JSONException {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            AppInfo info = new AppInfo();
            info.setName(object.getString("name"));
            info.setIcon(object.getString("icon"));
            info.setLink(object.getString("link"));
            apps.add(info);
        }
        return apps;
    }
}
