/*
 * Keeps the per-datasource database handles and reconciles the main database's datasources_tables
 * rows with the table and dealer list a server sends as JSON. It also builds TableInfo lists for a
 * connection and turns code values into local row ids. The constructor calls initialize, so
 * session is set on every instance, while database, files and transfer are set only for a positive
 * datasource id. DatasourceConnection.apply first runs the outer syncTables, which calls
 * upsertTable for each table and dealer pair and then deletes unconfirmed rows. It then either
 * loads every enabled table from datasources_tables or only the tables that were named.
 * ForeignKeyResolver reads the datasource's own database to map codes such as
 * "%VALUE:categories:X" to ids.
 */
package com.brinerex.sellforge.communication.datasource;

import android.database.Cursor;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.communication.events.DataCommunicationEvent;
import com.brinerex.sellforge.utils.AppSettings;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DatasourceSync {
    /**
     * Zero or a negative id leaves database, files and transfer null after initialize, so any code
     * that uses them needs a positive id.
     */
    private long datasourceId;
    private AppSettings files;
    private DecimalPlacesCache transfer;
    private MainDatabase session;
    private DatabaseHelper database;

    DatasourceSync(long id) {
        datasourceId = id;
        initialize();
    }

    /**
     * Compares the strings lexicographically, not as numbers: "1.00.4" gives true because '4'
     * sorts after '3' at the sixth character, and "1.00.31" gives false.
     */
    boolean isVersionAtLeast(String inputVersion) {
        return "1.00.32".compareTo(inputVersion) <= 0;
    }

    long getDatasourceId() {
        return datasourceId;
    }

    MainDatabase getSession() {
        return session;
    }

    DatabaseHelper getDatabase() {
        return database;
    }

    AppSettings getFiles() {
        return files;
    }

    DecimalPlacesCache getTransfer() {
        return transfer;
    }

    /**
     * Does not rerun initialize, so the handles still belong to the previous id until initialize
     * is called again.
     */
    void setDatasourceId(long id) {
        datasourceId = id;
    }

    /**
     * Fetches the shared MainDatabase plus the DatabaseHelper for the id, then passes that helper
     * to the settings and decimal-place caches, so the helper must be fetched before them.
     */
    void initialize() {
        session = MainDatabase.getInstance();
        if (datasourceId > 0) {
            database = DatabaseHelper.getInstance(datasourceId);
            files = AppSettings.getInstance(database, datasourceId, false);
            transfer = DecimalPlacesCache.getInstance(database, datasourceId, false);
        }
    }

    /**
     * A null text is skipped, and any other text is posted as a DataCommunicationEvent through the
     * shared client.
     */
    void postMessage(String text) {
        if (text != null)
            SharedClientHolder.getClient().post(new DataCommunicationEvent(text));
    }

    /**
     * A null source returns before the delete pass, so nothing is removed. An empty array confirms
     * no entries, so every row of this datasource is deleted. Each entry needs "tbl", "pos", "fil"
     * and "dlr", and each dealer needs "cod" and "ops". A missing key throws out of this method
     * before any delete runs.
     */
    private void syncTables(long dsId, JSONArray source) throws Exception {
        if (source == null)
            return;

        ArrayList<String> validEntries = new ArrayList<>();

        for (int i = 0, l = source.length(); i < l; i++) {
            JSONObject table = source.getJSONObject(i);

            String tableName = table.getString("tbl");
            Integer position = table.getInt("pos");
            Integer withFiles = table.getInt("fil");

            JSONArray dealers;
            dealers = table.getJSONArray("dlr");

            if (dealers.length() > 0) {
                for (int d = 0, m = dealers.length(); d < m; d++) {
                    JSONObject dealer = dealers.getJSONObject(d);

                    String dealerCode = dealer.getString("cod");
                    String permissions = dealer.getString("ops");

                    // Only entries of the "dealers" table that carry an "xtr" key update the
                    // category filter. This happens before upsertTable, whatever that call
                    // returns.
                    if (tableName.compareTo("dealers") == 0)
                        if (dealer.has("xtr"))
                            saveCatFilter(dealerCode, dealer.getString("xtr"));

                    // The key is "table:dealer", for example "products:D01". It is recorded only
                    // when upsertTable reports that the row exists or was written.
                    String entryUnique = upsertTable(dsId, tableName, position, withFiles, dealerCode, permissions)
                            ? tableName + ":" + dealerCode
                            : "";

                    if (entryUnique.length() > 0)
                        validEntries.add(entryUnique);
                }
            }
        }

        // Remover todos os registros que não foram colocados na lista de entradas validas
        NamedCursor cursor = session.queryRow(
                "SELECT id, name, dealer FROM datasources_tables WHERE datasources_id = ?", new Long[]{dsId});

        // The loop reads before it moves the cursor, so it relies on queryRow returning a cursor
        // already on its first row. Rows that upsertTable removed a moment earlier are read from
        // this fresh query, so they no longer appear.
        if (cursor != null && cursor.getCount() > 0)
            while (!cursor.isAfterLast()) {
                String tableName = cursor.readString("name");
                String dealerCode = cursor.readString("dealer");

                // A row named "rates" for dealer "D02" is deleted unless "rates:D02" was confirmed
                // above. This also covers rows whose ops string was too short.
                if (!validEntries.contains(tableName + ":" + dealerCode))
                    session.execute("DELETE FROM datasources_tables WHERE id = ?", new Object[]{
                            cursor.readString("id")});

                cursor.moveToNext();
            }

        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Stores the filter in the datasource's parameters table under "catfilt.<dealer id>", for
     * example "catfilt.7". An unknown dealer code gives the default 0, so nothing is written.
     */
    private void saveCatFilter(String dealerCode, String filter) {
        int dealerId = database.selectInteger("dealers", "id", "code", dealerCode, 0);

        if (dealerId > 0) {
            // Procura parametro catfilt.id
            String parameter = "catfilt." + dealerId;
            String value = database.selectString("parameters", "value", "parameter", parameter);

            // A missing parameter is inserted only for a non-empty filter. An existing one is
            // overwritten whenever it differs, which includes changing it to an empty string.
            if (value == null) {
                if (filter.length() > 0) {
                    // Inclui novo valor para o filtro
                    database.execute(
                            "INSERT INTO parameters (parameter, value) VALUES (?,?)",
                            new Object[]{parameter, filter});
                }
            } else if (value.compareTo(filter) != 0) {
                // Atualiza o valor
                database.execute(
                        "UPDATE parameters SET value = ? WHERE parameter = ?",
                        new Object[]{filter, parameter});
            }
        }
    }

    private boolean upsertTable(long dsId, String tableName, Integer position, Integer withFiles,
                                String dealerCode, String permissions) {
        boolean result = false;
        // The ops string holds one digit per flag. For example "1010011" gives download 1, local
        // lock 0, upload 1, server lock 0, major lock 0, new data 1 and new files 1. A shorter
        // string returns false, and a non-digit character throws NumberFormatException.
        if (permissions.length() >= 7) {
            int download = Integer.parseInt(permissions.substring(0, 1));
            int localLock = Integer.parseInt(permissions.substring(1, 2));
            int upload = Integer.parseInt(permissions.substring(2, 3));
            int serverLock = Integer.parseInt(permissions.substring(3, 4));
            int majorLock = Integer.parseInt(permissions.substring(4, 5));

            int newData = Integer.parseInt(permissions.substring(5, 6));
            int newFiles = Integer.parseInt(permissions.substring(6, 7));

            // The order matches the SELECT columns 1 to 9, after id at column 0. majorLock goes
            // into must_remove, and newData and newFiles go into the two upload_*_perm columns.
            int[] lsData = new int[]{position, withFiles, download, localLock, upload, serverLock, majorLock, newData, newFiles};

            String select = "SELECT id, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm FROM datasources_tables " +
                    "WHERE datasources_id = ? AND name = ? AND dealer = ?";

            Cursor cursor = session.query(select, dsId, tableName, dealerCode);

            // The link is kept only when download, upload or the major lock is 1. Otherwise an
            // existing row is deleted and the method returns false.
            if (download == 1 || upload == 1 || majorLock == 1) {
                if (cursor != null && cursor.getCount() > 0) {
                    // Atualizar se necessário
                    StringBuilder updateFields = new StringBuilder();

                    // Adds only the columns that differ. For example, a stored position of 3
                    // against a new 5 appends "position = 5,". The trailing comma is cut off
                    // before the UPDATE runs.
                    for (int i = 0; i < lsData.length; i++)
                        if (cursor.getInt(i + 1) != lsData[i]) {
                            updateFields.append(cursor.getColumnName(i + 1)).append(" = ").append(lsData[i]).append(",");
                        }

                    // When nothing differs, no write happens and the entry still counts as
                    // confirmed.
                    if (updateFields.length() > 0) {
                        if (session.execute(
                                "UPDATE datasources_tables SET " +
                                        updateFields.substring(0, updateFields.length() - 1) +
                                        " WHERE id = " + cursor.getInt(0)))
                            result = true;
                    } else
                        result = true;
                } else {
                    // Inserir se for novo
                    if (session.execute(
                            "INSERT INTO datasources_tables (" +
                                    "datasources_id, name, dealer, position, with_files, can_download, lock_local_after_download, can_upload, lock_server_after_upload, must_remove, upload_data_perm, upload_files_perm) " +
                                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                            dsId, tableName, dealerCode, lsData[0], lsData[1], lsData[2], lsData[3], lsData[4], lsData[5], lsData[6], newData, newFiles))
                        result = true;
                }
            } else if (cursor != null && cursor.getCount() > 0) {
                // Remover vinculo
                session.execute("DELETE FROM datasources_tables WHERE id = ?", cursor.getInt(cursor.getColumnIndex("id")));
            }

            // Closes the cursor on every path, including the delete path where result stays false.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Inner class, so its queries use the enclosing instance's session and database. The tables
     * field holds the list built by the latest apply.
     */
    class DatasourceConnection extends DataSource {
        TableInfo[] tables = null;

        DatasourceConnection(Integer dsId) throws Exception {
            super(dsId);
        }

        /**
         * The outer sync runs first, so the SELECTs below see the rows it has just written or
         * deleted. A null or empty table list falls back to every enabled table of this
         * datasource.
         */
        void apply(JSONArray tables, JSONArray tableInfo) throws Exception {
            DatasourceSync.this.syncTables(getId(), tableInfo);

            if (tables == null || tables.length() == 0)
                loadFromDatabase();
            else
                syncTables(tables);
        }

        /**
         * Reads the rows that can be downloaded or must be removed, ordered by position and then
         * dealer. A new group starts whenever the name differs from the previous row, so rows of
         * one table are merged only when they are adjacent in that order.
         */
        private void loadFromDatabase() {
            Cursor cursor;

            String tableName = "";
            String displayName = "";
            Integer withFiles = 0;

            HashMap<String, Integer> resources = AppUtils.getTableTitleResources();
            ArrayList<DealerRef> dealerRefs;

            ArrayList<TableInfo> list = new ArrayList<>();
            dealerRefs = new ArrayList<>();

            // Obtém a lista de tabelas no datasource
            cursor = session.query("SELECT name, dealer, with_files FROM datasources_tables WHERE datasources_id = ? AND (can_download = 1 OR must_remove = 1) ORDER BY position, dealer",
                    new Long[]{Long.valueOf(getId())});
            if (cursor != null && cursor.getCount() > 0) {
                // Armazena tabela primeiro registro
                tableName = cursor.getString(0);
                // with_files is taken from the first row of each group. Later rows of the same
                // table do not change it.
                withFiles = cursor.getInt(2);

                Integer resource = resources.get(tableName);
                if (resource != null && resource > 0)
                    displayName = AppGlobal.getAppContext().getString(resource);
                else
                    displayName = tableName;

                // After the loop tableName always equals the last row's name, so the final group
                // is added whenever the query returned any rows.
                String _tableName = "";
                while (!cursor.isAfterLast()) {
                    // Checa se mudou a tabela
                    _tableName = cursor.getString(0);
                    int _withFiles = cursor.getInt(2);
                    // For example, the rows (products,A), (products,B), (rates,A) give products
                    // with dealers [A,B], then rates with [A].
                    if (tableName.compareTo(_tableName) != 0) {
                        addTable(tableName, displayName, withFiles, dealerRefs, list);

                        // Define novos dados para processar
                        tableName = _tableName;
                        withFiles = _withFiles;
                        dealerRefs = new ArrayList<>();

                        resource = resources.get(_tableName);
                        if (resource != null && resource > 0)
                            displayName = AppGlobal.getAppContext().getString(resource);
                        else
                            displayName = _tableName;
                    }

                    dealerRefs.add(new DealerRef(cursor.getString(1)));

                    cursor.moveToNext();
                }

                if (tableName.compareTo(_tableName) == 0)
                    addTable(tableName, displayName, withFiles, dealerRefs, list);
            }

            if (cursor != null && !cursor.isClosed())
                cursor.close();

            // Passar lista de tabelas
            tables = new TableInfo[list.size()];
            list.toArray(tables);
        }

        /**
         * Runs one query per requested name and keeps the JSON order. Names with no enabled rows
         * are left out, and with_files comes from the first dealer row of each name.
         */
        private void syncTables(JSONArray tables) throws Exception {
            Cursor cursor;
            Integer withFiles = 0;

            HashMap<String, Integer> resources = AppUtils.getTableTitleResources();
            ArrayList<DealerRef> dealerRefs;

            ArrayList<TableInfo> list = new ArrayList<>();

            // Obtém as informações das tabelas necessárias/atualizadas
            for (int i = 0, l = tables.length(); i < l; i++) {
                dealerRefs = new ArrayList<>();

                boolean enabled = false;
                cursor = session.query("SELECT dealer, with_files FROM datasources_tables WHERE datasources_id = ? AND name = ? AND (can_download = 1 OR must_remove = 1) ORDER BY dealer", getId(), tables.getString(i));
                if (cursor != null && cursor.getCount() > 0) {
                    withFiles = cursor.getInt(1);

                    while (!cursor.isAfterLast()) {
                        dealerRefs.add(new DealerRef(cursor.getString(0)));

                        cursor.moveToNext();
                    }
                    enabled = true;
                }
                if (cursor != null && !cursor.isClosed())
                    cursor.close();

                if (enabled) {
                    String tableName = tables.getString(i);
                    Integer resource = resources.get(tableName);
                    String displayName =
                            (resource != null && resource > 0)
                                    ? AppGlobal.getAppContext().getString(resource)
                                    : tableName;

                    addTable(tableName, displayName, withFiles, dealerRefs, list);
                }
            }

            // Passar lista de tabelas
            this.tables = new TableInfo[list.size()];
            list.toArray(this.tables);
        }

        /**
         * An empty name is skipped. The id comes from the datasource's _tables and defaults to 0
         * when the name is unknown. An empty dealer list gives dealers null rather than an empty
         * array.
         */
        private void addTable(String tableName, String displayName, Integer withFiles, ArrayList<DealerRef> dealerRefs, ArrayList<TableInfo> list) {
            TableInfo tableInfo;

            if (tableName.length() > 0) {
                int id = database.selectInteger("_tables", "id", "name", tableName, 0);

                if (dealerRefs.size() > 0) {
                    DealerRef[] dealerRefArray = new DealerRef[dealerRefs.size()];
                    dealerRefs.toArray(dealerRefArray);

                    tableInfo = new TableInfo(id, tableName, displayName, withFiles == 1, dealerRefArray);

                    list.add(tableInfo);
                } else {
                    tableInfo = new TableInfo(id, tableName, displayName, withFiles == 1, null);

                    list.add(tableInfo);
                }
            }
        }
    }

    /**
     * Plain holder that apply fills. The withFiles flag is true only when the stored with_files
     * value was 1.
     */
    class TableInfo {
        public int id;
        public String name;
        String displayName;
        boolean withFiles;
        public DealerRef[] dealers;

        TableInfo(int id, String name, String displayName, boolean withFiles, DealerRef[] dealers) {
            this.id = id;
            this.name = name;
            this.displayName = displayName;
            this.withFiles = withFiles;
            this.dealers = dealers;
        }
    }

    /**
     * enabled stays false until other code sets it, because the constructor does not touch it.
     */
    class DealerRef {
        public String dealer;
        boolean enabled;

        DealerRef(String dealer) {
            this.dealer = dealer;
        }
    }

    /**
     * The separator is "_" when underscore is 1 and "." otherwise. alias starts equal to name.
     */
    class TableDefinition {
        String name;
        String alias;
        JSONArray dealers;
        boolean useUnderscore;
        String separator;

        TableDefinition(String name, Integer underscore, JSONArray dealers) {
            this.name = name;
            this.alias = name;
            this.useUnderscore = underscore == 1;
            if (this.useUnderscore)
                this.separator = "_";
            else
                this.separator = ".";
            this.dealers = dealers;
        }
    }

    /**
     * Decides from the column name whether values are codes to look up, and keeps the resolved id
     * in value and the last SQL run in lastQuery.
     */
    class ForeignKeyResolver {
        String column;
        String queryTemplate;
        String lastQuery = "";
        String value;
        boolean isReference;
        boolean matched = false;
        private boolean hasDealerColumn = false;
        private boolean isTemplated = false;

        ForeignKeyResolver(String fieldName) {
            this.column = fieldName;
            this.value = "";

            // A column such as "categories_id" maps to the table "categories", which gives "SELECT
            // id FROM \"categories\" WHERE ". has_dealer defaults to true when _tables has no row
            // for that name.
            if (fieldName.endsWith("_id")) {
                String tableName = fieldName.substring(0, fieldName.length() - 3);

                this.isReference = true;
                this.hasDealerColumn = database.selectBoolean(
                        "_tables", "has_dealer", "name", tableName, true);
                this.queryTemplate = "SELECT id FROM " + quoteIdentifier(tableName) + " WHERE ";

            } else if (fieldName.equals("fieldid") || fieldName.equals("rate")) {
                // Definir query por template com %T% como placeholder para
                //        Tabela sendo consultada
                this.isReference = true;
                // fieldid and rate columns carry their target table inside the code itself, so the
                // table is put in at resolve time.
                this.isTemplated = true;
                this.queryTemplate = "SELECT id FROM %T% WHERE ";

            } else {
                this.isReference = false;
                this.queryTemplate = "";
            }
        }

        void setValue(String value) {
            this.value = value;
        }

        /**
         * Wraps the name in double quotes and doubles any inner quote, so a"b becomes "a""b".
         */
        private String quoteIdentifier(String identifier) {
            return "\"" + identifier.replace("\"", "\"\"") + "\"";
        }

        /**
         * An empty code sets value to "0" and returns false without a query. Branches are checked
         * in order: dealer column, then template, then a plain code match. In both dealer-scoped
         * forms the dsId argument is bound to dealers_id.
         */
        boolean resolve(long dsId, String code) {
            boolean found = false;
            Cursor cursor = null;

            if (code.length() > 0) {
                if (hasDealerColumn) {
                    lastQuery = this.queryTemplate + " dealers_id = ? AND code = ?";
                    cursor = database.query(lastQuery, dsId, code);
                } else if (isTemplated) {
                    // For example, "%VALUE:categories:ABC" queries categories with code "ABC".
                    // replace removes every occurrence of the prefix, not only the leading one.
                    if (code.startsWith("%VALUE:dealers:")) {
                        lastQuery = this.queryTemplate.replace("%T%", "dealers") + " code = ?";
                        cursor = database.rawQuery(lastQuery,
                                new String[]{code.replace("%VALUE:dealers:", "")});
                    } else if (code.startsWith("%VALUE:categories:")) {
                        lastQuery = this.queryTemplate.replace("%T%", "categories") + " dealers_id = ? AND code = ?";
                        cursor = database.query(lastQuery, dsId,
                                code.replace("%VALUE:categories:", ""));
                    } else if (code.startsWith("%VALUE:subcategories:")) {
                        lastQuery = this.queryTemplate.replace("%T%", "subcategories") + " dealers_id = ? AND code = ?";
                        cursor = database.query(lastQuery, dsId,
                                code.replace("%VALUE:subcategories:", ""));
                    } else if (code.startsWith("%VALUE:rates:")) {
                        lastQuery = this.queryTemplate.replace("%T%", "rates") + " dealers_id = ? AND code = ?";
                        cursor = database.query(lastQuery, dsId,
                                code.replace("%VALUE:rates:", ""));
                    } else if (code.startsWith("%VALUE:products:")) {
                        lastQuery = this.queryTemplate.replace("%T%", "products") + " dealers_id = ? AND code = ?";
                        cursor = database.query(lastQuery, dsId,
                                code.replace("%VALUE:products:", ""));
                    }
                } else {
                    lastQuery = queryTemplate + " code = ?";
                    cursor = database.rawQuery(lastQuery, new String[]{code});
                }

                // Takes column 0 of the row the cursor is on, relying on query returning it
                // positioned. A templated code with an unknown prefix leaves cursor null, so value
                // becomes "0".
                if (cursor != null && cursor.getCount() > 0) {
                    value = cursor.getString(0);
                    found = true;
                } else {
                    value = "0";
                }

                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            } else {
                value = "0";
            }

            return found;
        }
    }


}
