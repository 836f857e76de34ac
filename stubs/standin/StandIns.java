package standin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Starts the server stand-ins on loopback for a run (the start command and the tests): the
 * datasource server with its dataset, and the vendor host serving the demo datasource built from
 * that dataset; then points the app's vendorHost setting at the vendor host. The code DEMO-REP1
 * adds the dataset's first user's datasource.
 */
public final class StandIns {

    public static final String DEMO_CODE = "DEMO-REP1";

    public final DatasourceServer datasourceServer;
    public final VendorHost vendorHost;

    private StandIns(DatasourceServer datasourceServer, VendorHost vendorHost) {
        this.datasourceServer = datasourceServer;
        this.vendorHost = vendorHost;
    }

    public static StandIns start(Context context, File workDir) throws IOException, JSONException {
        DatasourceServer datasourceServer = DatasourceServer.start(new File("stubs/standin/dataset.json"));
        workDir.mkdirs();
        byte[][] zips = DemoDatasource.build(datasourceServer.getDataset(), new File("src/main/assets/sql/sellforge.sql"), workDir);
        VendorHost vendorHost = VendorHost.start(n -> zips[n - 1]);
        StandIns standIns = new StandIns(datasourceServer, vendorHost);
        vendorHost.addCode(DEMO_CODE, standIns.link().toString());
        context.getSharedPreferences("sellforgePref", 0).edit().putString("vendorHost", vendorHost.getUrl()).commit();
        return standIns;
    }

    /** The link JSON of the dataset's first user's datasource (the payload of sellforgedatasource:). */
    public JSONObject link() throws JSONException {
        JSONObject user = datasourceServer.getDataset().getJSONArray("users").getJSONObject(0);
        return new JSONObject().put("srvr", datasourceServer.getServerUrl()).put("srvl", "")
                .put("user", user.getString("user")).put("pass", user.getString("pass"))
                .put("unam", user.getString("name")).put("name", datasourceServer.getDataset().getString("name"))
                .put("inlan", "0").put("adwn", "0").put("aup", "0");
    }

    public void stop() {
        datasourceServer.stop();
        vendorHost.stop();
    }
}
