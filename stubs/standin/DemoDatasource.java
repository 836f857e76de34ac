package standin;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Builds the demo datasource that the vendor-host stand-in serves as four zips, from the
 * stand-in's own dataset: zip 1 holds data/sellforge.db made from the app's shipped schema with
 * the dataset's rows (references by code turned into row ids), zip 2 the company logo, zip 3 one
 * picture per product and per composition with the folder tree of a downloaded datasource (each
 * dealer's folders, the customers' folders), zip 4 the user's picture. Pictures are plain placeholders, one solid shape.
 */
public final class DemoDatasource {

    /** The folders a download makes under dealers/&lt;id&gt;/ for each dealer. */
    private static final String[] DEALER_FOLDERS = {"products/images_main", "products/images_alt", "products/files",
            "products/media", "categories/images_main", "subcategories/images_main", "categories_groups/images_main",
            "collections/images_main", "brands/images_main", "catalogues/images_main", "compositions/images_main",
            "sizes/images_main", "colours/images_main", "sizes_colours/images_main", "contacts/images_main",
            "contacts/images_alt", "contacts/files", "orders/files", "charges/images_main", "invoices/files"};
    /** The customers' folders of a downloaded datasource. */
    private static final String[] CUSTOMER_FOLDERS = {"customers/images_main", "customers/images_alt", "customers/files",
            "customers/contacts/images_main", "customers/contacts/images_alt", "customers/contacts/files"};

    private DemoDatasource() {
    }

    public static byte[][] build(JSONObject dataset, File schema, File workDir) throws IOException, JSONException {
        File db = new File(workDir, "sellforge.db");
        db.delete();
        Map<String, Map<String, Long>> ids = new HashMap<>();
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            for (String statement : new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8)
                    .replaceAll("(?m)^\\s*--.*$", "").split(";")) {
                if (!statement.trim().isEmpty()) {
                    sqlite.execSQL(statement);
                }
            }
            JSONObject tables = dataset.getJSONObject("tables");
            JSONArray names = tables.names();
            for (int t = 0; t < names.length(); t++) {
                insert(sqlite, names.getString(t), tables.getJSONObject(names.getString(t)), ids);
            }
        } finally {
            sqlite.close();
        }
        Map<String, byte[]> logo = new HashMap<>();
        logo.put("custom/logo.jpg", picture(new Color(0x15, 0x65, 0xC0), true));
        Map<String, byte[]> products = new HashMap<>();
        JSONArray rows = dataset.getJSONObject("tables").getJSONObject("products").getJSONArray("data");
        JSONArray fields = dataset.getJSONObject("tables").getJSONObject("products").getJSONArray("fields");
        for (int i = 0; i < rows.length(); i++) {
            String dealer = rows.getJSONArray(i).getString(indexOf(fields, "dealers_id"));
            long productId = ids.get("products").get(rows.getJSONArray(i).getString(indexOf(fields, "code")));
            products.put("dealers/" + ids.get("dealers").get(dealer) + "/products/images_main/" + productId + ".jpg",
                    picture(Color.getHSBColor(i / (float) rows.length(), 0.6f, 0.8f), i % 2 == 0));
        }
        // one picture per composition, beside the products' pictures (the catalogue's composition folder)
        JSONArray compositions = dataset.getJSONObject("tables").getJSONObject("compositions").getJSONArray("data");
        JSONArray compositionFields = dataset.getJSONObject("tables").getJSONObject("compositions").getJSONArray("fields");
        for (int i = 0; i < compositions.length(); i++) {
            String dealer = compositions.getJSONArray(i).getString(indexOf(compositionFields, "dealers_id"));
            long compositionId = ids.get("compositions").get(compositions.getJSONArray(i).getString(indexOf(compositionFields, "code")));
            products.put("dealers/" + ids.get("dealers").get(dealer) + "/compositions/images_main/" + compositionId + ".jpg",
                    picture(new Color(0xEE, 0xEE, 0xEE), false));
        }
        // the folder tree, as directory entries
        for (long dealer : ids.get("dealers").values()) {
            for (String folder : DEALER_FOLDERS) {
                products.put("dealers/" + dealer + "/" + folder + "/", null);
            }
        }
        for (String folder : CUSTOMER_FOLDERS) {
            products.put(folder + "/", null);
        }
        Map<String, byte[]> user = new HashMap<>();
        user.put("custom/user.jpg", picture(new Color(0x2E, 0x7D, 0x32), false));
        Map<String, byte[]> data = new HashMap<>();
        data.put("data/sellforge.db", Files.readAllBytes(db.toPath()));
        return new byte[][] {zip(data), zip(logo), zip(products), zip(user)};
    }

    /** Inserts a table's rows; each *_id field holds the code of a row of its table. */
    private static void insert(SQLiteDatabase sqlite, String table, JSONObject data, Map<String, Map<String, Long>> ids)
            throws JSONException {
        JSONArray fields = data.getJSONArray("fields");
        JSONArray rows = data.getJSONArray("data");
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int f = 0; f < fields.length(); f++) {
            columns.append(f == 0 ? "" : ", ").append(fields.getString(f));
            marks.append(f == 0 ? "?" : ", ?");
        }
        Map<String, Long> tableIds = new HashMap<>();
        ids.put(table, tableIds);
        for (int r = 0; r < rows.length(); r++) {
            Object[] values = new Object[fields.length()];
            for (int f = 0; f < fields.length(); f++) {
                String field = fields.getString(f);
                Object value = rows.getJSONArray(r).get(f);
                if (field.endsWith("_id")) {
                    value = ids.get(field.substring(0, field.length() - 3)).get(value.toString());
                }
                values[f] = value;
            }
            sqlite.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
            tableIds.put(rows.getJSONArray(r).getString(indexOf(fields, "code")), (long) (r + 1));
        }
    }

    private static int indexOf(JSONArray fields, String name) throws JSONException {
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getString(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] picture(Color color, boolean round) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(color);
        if (round) {
            g.fillOval(8, 8, 80, 80);
        } else {
            g.fillRect(12, 12, 72, 72);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                if (entry.getValue() != null) {
                    zip.write(entry.getValue());
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
