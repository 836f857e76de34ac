/*
 * Fills report templates for orders and invoices by replacing bracketed tokens with database and
 * session values, and writes the result to a file in a temp directory named after the template and
 * the current time. The constructor loads the report row (name, category, template file name,
 * type), and render dispatches on the category to renderOrdersTemplate or renderInvoicesTemplate.
 * Each renderer splits the template into a page header, a body repeated per id and a page footer,
 * then scans the body token by token. [LINE_START]...[LINE_END] and [FOOT_START]...[FOOT_END]
 * blocks go to the line and footer writers, which repeat their block once per line or footer row.
 * The plainText and embedImages fields are shared by all resolvers: they switch between HTML and
 * marker-prefixed text, and between inline base64 images and path references.
 */
package com.brinerex.sellforge.utils;

import android.util.Base64;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderFooter;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.orders.models.OrderLine2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportGenerator {

    /**
     * Directories built in the constructor from the current datasource. The template is looked for
     * in localDir first and in remoteDir second, and rendered files are written under tempDir,
     * which renderTo can replace.
     */
    private String localDir;
    private String remoteDir;
    private String tempDir;

    /**
     * Row id in the reports table. The constructor sets it to 0 when loadReport finds no row, and
     * render uses it to increment print_count after a successful render.
     */
    private int reportId;
    private String name;
    /**
     * Category text from the report row. render handles only '_orders_detail' and
     * '_invoices_detail' and throws for any other value.
     */
    private String category;
    /**
     * Template file name from the report row. Its first dot splits the base name from the
     * extension used for the output file name.
     */
    private String fileName;
    /**
     * Message left by the renderers when they return an empty string; render throws it as the
     * exception message. Only the constructor clears it, so it keeps the last failure's text until
     * another failure overwrites it.
     */
    private String lastError;
    /**
     * When true, images and the order signature are read from disk and inlined as base64 data;
     * when false they are referenced by path. Only renderTo sets it, and it stays set for later
     * calls on the same instance.
     */
    private boolean embedImages;
    /**
     * Set by loadReport when the report type is 2. It switches the resolvers from HTML (<br/>,
     * <img>, tables) to plain text with escaped quotes and marker-prefixed barcode and image
     * payloads.
     */
    private boolean plainText;

    /**
     * Builds the datasource paths, fills contactTypes and loads the report row. contactTypes is a
     * field initialised at its declaration, and field initialisers run before this body, so the
     * puts below work on an existing map. If loadReport finds nothing, reportId becomes 0 and
     * name, category and fileName stay null.
     */
    public ReportGenerator(int rpt_Id){
        // Local templates live in the app's private files directory under a per-datasource folder,
        // for example <filesDir>/ds_3/reports for datasource 3, while remote templates and temp
        // output live under the datasource path.
        localDir = AppGlobal.getAppContext().getFilesDir().getPath() + "/ds_" + AppUtils.getCurrentDatasourceId() + "/reports";
        remoteDir = AppUtils.getCurrentDatasourcePath() + "/reports";
        tempDir = AppUtils.getCurrentDatasourcePath() + "/temp";

        // Both flags start off; loadReport may turn plainText on, and only renderTo turns
        // embedImages on.
        lastError = "";
        embedImages = false;
        plainText = false;

        // contactTypes maps contact-type names to contacttype column values for
        // "dealers_contacts.X.field" and "customers_contacts.X.field" tokens. Keywords are
        // lowercased before lookup, so these keys are lowercase too.
        contactTypes.put("main", 1);
        contactTypes.put("ship", 2);
        contactTypes.put("ext", 3);
        contactTypes.put("office", 4);
        contactTypes.put("other", 5);

        // reportId must be assigned before loadReport runs, because loadReport builds its query
        // from this field.
        this.reportId = rpt_Id;
        if (!loadReport())
            this.reportId = 0;
    }

    /**
     * Renders into to_dir with images inlined instead of referenced by path. Both changes are made
     * on the fields, so any later render call on the same instance also writes to to_dir and
     * inlines images.
     */
    public String renderTo(long[] ids, String to_dir) throws Exception {
        tempDir = to_dir;
        embedImages = true;
        return render(ids);
    }

    /**
     * Checks the ids, makes sure the output directory exists, runs the renderer for the report's
     * category and returns the path of the written file. An empty array or a first id of 0 is
     * rejected before anything is written. On success print_count is incremented; on failure the
     * renderer's lastError becomes the exception message.
     */
    public String render(long[] ids) throws Exception{
        if (ids.length == 0 || ids[0] == 0)
            throw new Exception(AppGlobal.getAppContext().getString(R.string.no_report_sel));

        // The renderers open their target file inside tempDir, so the directory must exist before
        // either of them creates its writer.
        AppUtils.ensureDirectory(tempDir);

        // Only the two categories below are handled; any other category falls through to the
        // incorrect-category exception after the switch.
        switch (category) {
            case "_orders_detail":
                String ordersResult = renderOrdersTemplate(ids);
                if (!TextUtils.isEmpty(ordersResult)) {
                    // The counter is incremented only after a non-empty path comes back, so
                    // renders that fail are not counted.
                    AppUtils.database.execute("UPDATE reports SET print_count = print_count + 1 WHERE id = ?", new Object[]{reportId});
                    return ordersResult;
                } else
                    throw new Exception(lastError);

            case "_invoices_detail":
                // Same flow as the orders case, using the invoice renderer and its lastError.
                String invoicesResult = renderInvoicesTemplate(ids);
                if (!TextUtils.isEmpty(invoicesResult)) {
                    AppUtils.database.execute("UPDATE reports SET print_count = print_count + 1 WHERE id = ?", new Object[]{reportId});
                    return invoicesResult;
                } else
                    throw new Exception(lastError);
        }

        throw new Exception(AppGlobal.getAppContext().getString(R.string.incorrect_category));
    }

    /**
     * Returns the report name read by loadReport; it is null when no report row was found.
     */
    public String getName(){
        return this.name;
    }

    //region Data loaders
    private boolean loadReport(){
        // Reads the report row for reportId into category, name, fileName and plainText, and
        // returns whether a row was found. A null cursor or zero rows leave the fields untouched
        // and return false.
        boolean returnValue = false;

        String query = "SELECT name, category, report, type FROM reports WHERE id = " + this.reportId;
        Cursor c = AppUtils.database.query(query);
        if (c != null) {
            // Reads columns without calling moveToFirst, so query is relied on to return a cursor
            // already on its first row.
            if (c.getCount() > 0) {
                this.category = c.getString(c.getColumnIndex("category"));
                this.name = c.getString(c.getColumnIndex("name"));
                this.fileName = c.getString(c.getColumnIndex("report"));
                int type = c.getInt(c.getColumnIndex("type"));
                // Type 2 marks a plain-text report; every other type renders as HTML.
                this.plainText = (type == 2) ? true : false;
                returnValue = true;
            }
            // The cursor is closed on both the found and the not-found path once it is non-null.
            c.close();
        }
        return returnValue;
    }
    //endregion

    //region ORDERS

       //region Handle Template
        private String renderOrdersTemplate(long[] ids){

            String template;
            String ext;
            String fn;
            // The first dot separates base name and extension, so 'order.v2.html' gives fn 'order'
            // and ext '.v2.html'; a name without a dot gives an empty extension and the whole name
            // as fn.
            int fe = fileName.indexOf(".");
            if (fe >= 0){
                // Only the extension is lowercased; the base name keeps its case in the output
                // file name.
                ext = "." + fileName.toLowerCase(Locale.getDefault()).substring(fe + 1);
                fn = fileName.substring(0, fe);
            }else{
                ext = "";
                fn = fileName;
            }
            String local = localDir + "/" + fileName;
            String remote = remoteDir + "/" + fileName;
            // Starts as the number of ids passed in; it is reduced to 1 further down when the
            // template has no [REPORT_START] marker.
            int orderCount = ids.length;
            // pageBreakAfter and pageFooter are changed only by the marker split below, so these
            // defaults hold for templates without markers.
            boolean pageBreakAfter = false;
            String pageFooter = "";
            BufferedWriter writer;
            // The local copy takes precedence; the remote datasource copy is used only when no
            // local file exists.
            File f = new File(local);
            if (!f.exists()){
                f = new File(remote);
                if (!f.exists()){
                    // When neither copy exists, the reports download dates for the current
                    // datasource are reset to 0 in the main database before the error is returned.
                    MainDatabase.getInstance().execute("UPDATE datasources_tables SET date_filesdownload = 0, date_local_filesdownload = 0 WHERE name = 'reports' AND datasources_id = " + AppUtils.getCurrentDatasourceId());
                    lastError = "File doesn't exists. [" + remote + "]";
                    return "";
                }
            }
            try {
                StringBuilder sb = new StringBuilder();
                // InputStreamReader without a charset decodes with the platform default. readLine
                // drops the original line endings, so every line, the last one included, is
                // re-terminated with CRLF whatever the file used.
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                String line;
                while ((line = in.readLine()) != null){
                    sb.append(line);
                    sb.append("\r\n");
                }
                in.close();
                template = sb.toString();
            } catch (Exception fex) {
                lastError = "Error loading order." + fex.getMessage();
                return "";
            }

            // The target name carries only the time of day: template 'order.html' rendered at
            // 14:25:37 gives order_14_25_37.html in tempDir. There is no date or counter in it, so
            // a second render of the same template in the same second opens the same name, and
            // FileWriter truncates that file.
            Calendar c = Calendar.getInstance();
            String hour = AppUtils.padLeft(String.valueOf(c.get(Calendar.HOUR_OF_DAY)), 2);
            String minute = AppUtils.padLeft(String.valueOf(c.get(Calendar.MINUTE)), 2);
            String second = AppUtils.padLeft(String.valueOf(c.get(Calendar.SECOND)), 2);

            String target = tempDir + "/" + fn + "_" + hour + "_" + minute + "_" + second + ext;
            try {
                // The writer is opened before the template is split so that the page header can be
                // written straight away; failures after this point return an empty string with
                // lastError set.
                writer = new BufferedWriter(new FileWriter(target));
            } catch (Exception fex) {
                lastError = "Error creating file." + fex.getMessage();
                return "";
            }

            try {

                int idx = 0;
                // Text before [REPORT_START] is written once as the page header, text between it
                // and [REPORT_END] or [REPORT_END_PAGED] is the body repeated per id, and text
                // after the end marker is the page footer written once after all ids. These marker
                // searches are case-sensitive, unlike token names.
                int idx2 = template.indexOf("[REPORT_START]");
                if (idx2 >= 0) {
                    writer.write(template.substring(0, idx2));
                    writer.flush();
                    idx = template.indexOf("[REPORT_END]");
                    if (idx >= 0) {
                        // 12 is the length of '[REPORT_END]', so the footer starts right after
                        // that marker; 14 is the length of '[REPORT_START]', so the body starts
                        // after it and stops before the end marker.
                        pageFooter = template.substring(idx + 12);
                        pageBreakAfter = false;
                        template = template.substring(idx2 + 14, idx);
                    } else {
                        // The paged end marker is tried only when the plain one is absent; 18 is
                        // the length of '[REPORT_END_PAGED]'.
                        idx = template.indexOf("[REPORT_END_PAGED]");
                        if (idx >= 0) {
                            pageFooter = template.substring(idx + 18);
                            // With this marker a page-break div is written between consecutive
                            // ids, not after the last one.
                            pageBreakAfter = true;
                            template = template.substring(idx2 + 14, idx);
                        } else {
                            pageBreakAfter = false;
                            // Without an end marker the body runs to the end of the template and
                            // the page footer stays empty.
                            template = template.substring(idx2 + 14);
                        }
                    }
                } else {
                    // Without [REPORT_START] the whole template is the body and is rendered for
                    // the first id only, even when more ids were passed.
                    orderCount = 1;
                }

                // Each pass renders the body for ids[order]; idx3 marks where body text not yet
                // copied to the writer begins.
                for (int order = 0; order < orderCount; order++) {

                    int templateLength = template.length();
                    int idx3 = 0;
                    OrderEntry orderO;
                    try {
                        // Each order is loaded through OrderEntry; if that throws, rendering stops
                        // with an empty result and the loader's message in lastError.
                        orderO = new OrderEntry(ids[order]);
                    } catch (Exception fex) {
                        lastError = "Error loading order." + fex.getMessage();
                        return "";
                    }

                    // Starting at -1 makes the first search begin at position 0. Each match copies
                    // the text between the previous token and this '[' and then writes the token's
                    // value, so the output is the body with every short bracket pair replaced;
                    // unknown tokens resolve to an empty string and disappear.
                    idx2 = -1;
                    while (idx2 < templateLength) {
                        idx2 = template.indexOf("[", idx2 + 1);
                        if (idx2 >= 0) {
                            idx = template.indexOf("]", idx2);
                            // A ']' 200 or more characters after the '[' does not form a token;
                            // the search then moves past this '[' and the text stays uncopied
                            // until a later token or the tail write.
                            if (idx >= 0 && (idx - idx2) < 200) { //Longest field[]

                                // Keywords are lowercased, so token names are case-insensitive:
                                // [Header.Code] and [header.code] resolve alike. The lowercasing
                                // also applies to literal text inside conditional tokens, which is
                                // why branch text comes out in lowercase.
                                String keyword = template.substring(idx2 + 1, idx).toLowerCase(Locale.getDefault());
                                writer.write(template.substring(idx3, idx2));
                                switch (keyword) {
                                    case "line_start":
                                        // The block body lies between the 12-character
                                        // '[LINE_START]' and the first '[LINE_END]' in the
                                        // template, which must be written in uppercase and come
                                        // after the start marker.
                                        idx = template.indexOf("[LINE_END]");
                                        if (idx > idx2) {
                                            writeOrderLines(orderO, template.substring(idx2 + 12, idx), writer);
                                            // After the block, idx2 moves to the end marker and
                                            // idx to its closing bracket (10 is the marker's
                                            // length), so idx3 below skips the whole block and the
                                            // scan resumes after it.
                                            idx2 = idx;
                                            idx = idx + 10 - 1;
                                        }
                                        break;
                                    case "foot_start":
                                        // Footer blocks work the same way with '[FOOT_START]' and
                                        // '[FOOT_END]', which have the same lengths as the line
                                        // markers.
                                        idx = template.indexOf("[FOOT_END]");
                                        if (idx > idx2) {
                                            writeOrderFooters(orderO, template.substring(idx2 + 12, idx), writer);
                                            idx2 = idx;
                                            idx = idx + 10 - 1;
                                        }
                                        break;
                                    case "[LINECOUNT]":
                                        writer.write(String.valueOf(orderO.getLineCount()));
                                        break;
                                    default:
                                        // Every other keyword goes through resolveOrderToken
                                        // against the order header; a null result is written as an
                                        // empty string.
                                        writer.write(AppUtils.emptyIfNull(resolveOrderToken(orderO.getHeader(), keyword)));
                                        break;
                                }
                                // idx points at the token's closing bracket, or at the closing
                                // bracket of the block end marker for line and footer blocks, so
                                // copying resumes just after it.
                                idx3 = idx + 1;
                            } else {
                                idx2 = idx2 + 1;
                            }
                        } else {
                            break;
                        }
                    }

                    // Copies whatever follows the last token in the body, such as closing HTML.
                    if (idx3 < template.length())
                        writer.write(template.substring(idx3));

                    // The page break goes between orders only: with three ids it is written after
                    // the first and the second order.
                    if (pageBreakAfter && order + 1 < orderCount)
                        writer.write("<div style='page-break-after: always;'> </div>");

                }

                // The page footer is written after all orders; flushing and closing here completes
                // the file before its size is checked below.
                writer.write(pageFooter);
                writer.flush();
                writer.close();

            } catch (Exception fex) {
                // Any exception while writing or resolving ends the render with an empty result,
                // including number-format errors from malformed token arguments that the line
                // writer does not catch.
                lastError = "Error creating temp files." + fex.getMessage();
                fex.printStackTrace();
                return "";
            }

            f = new File(target);
            // A missing or zero-length file counts as failure even though no exception occurred.
            if (!f.exists() || f.length() == 0){
                lastError = "Empty result.";
                return "";
            }

            return target;
        }

        /**
         * Resolves a dotted keyword against the order header: the first part picks a source
         * (datasource, user, a lookup table, dealers, customers, their contacts or header) and the
         * rest names a column or field. Keywords starting with 'if||' are conditionals instead.
         * Unknown sources, or part counts other than those handled, give an empty string. Table
         * lookups use AppUtils.database.selectString with the id held by the header and '' as
         * default.
         */
        private String resolveOrderToken(OrderHeader2 header, String keyword){
            String returnValue = "";
            // parts is empty only when the keyword consists of dots alone, such as '..', because
            // split drops trailing empty strings.
            String[] parts = keyword.split("\\.");
            if (parts.length == 0)
                return "";

            // Checked before the dotted dispatch, so a conditional whose text contains dots is
            // still handed whole to resolveOrderConditional.
            if (keyword.toLowerCase(Locale.getDefault()).startsWith("if||")){
                returnValue = AppUtils.emptyIfNull(resolveOrderConditional(header, keyword));
            }else{
                Integer tmp;
                switch (parts[0]) {
                    case "datasource":
                        if (parts.length == 2) {
                            // An 'img' prefix makes the rest of the part the width:
                            // [datasource.img120] builds the image custom/logo.jpg at width 120.
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", "logo", "custom");
                             else
                                returnValue = resolveCompanyAttribute(parts[1]);
                        }
                        break;
                    case "user":
                        if (parts.length == 2) {
                            // Same image form for the user, using custom/user.jpg; other user
                            // fields go through resolveCompanyField, which knows only name and
                            // code.
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", "user", "custom");
                            else
                                returnValue = resolveCompanyField(parts[1]);
                        }
                        break;
                    case "paymentmodes":
                        // The part after the dot is used as the column name: [paymentmodes.name]
                        // reads the name column of the order's payment mode row.
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("paymentmodes", parts[1], "id", header.getPaymentModeId(), "");
                        break;
                    case "rates":
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("rates", parts[1], "id", header.getRateId(), "");
                        break;
                    case "shippings":
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("shippings", parts[1], "id", header.getShippingId(), "");
                        break;
                    case "boxes":
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("boxes", parts[1], "id", header.getBoxId2(), "");
                        break;
                    case "customers_dealers":
                        // The customers_dealers row is matched on both the customer and the dealer
                        // id; newlines in the value become <br/>.
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("customers_dealers", parts[1], new String[]{"customers_id", "dealers_id"},
                                    new long[]{header.getCustomerId(), header.getDealerId()}, "").replace("\n", "<br/>");
                        break;
                    case "dealers":
                        if (parts.length == 2)
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", String.valueOf(header.getDealerId()), "dealers/images_main");
                            else
                                returnValue = AppUtils.database.selectString("dealers", parts[1], "id", header.getDealerId(), "").replace("\n", "<br/>");
                        else if (parts.length == 3)
                            if ("countries".equals(parts[1])) {
                                // Only dealers.countries.<anything> is handled with three parts:
                                // the third part is not read and the dealer's country name is
                                // returned; a countries_id of 0 leaves the result empty.
                                long countryId = AppUtils.database.selectLong("dealers", "countries_id", "id", header.getDealerId(), 0);
                                if (countryId > 0)
                                    returnValue = AppUtils.database.selectString("countries", "name", "id", countryId, "");
                            }
                        break;
                    case "dealers_contacts":
                        // With two parts the dealer contact of type 1 is used; with three, the
                        // middle part is a contact type name from contactTypes, so
                        // [dealers_contacts.ship.phone] reads the phone column of the type-2
                        // contact.
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("dealers_contacts", parts[1], new String[]{"dealers_id", "contacttype"},
                                    new long[]{header.getDealerId(), 1}, "");
                        else if (parts.length == 3) {
                            tmp = 1;
                            // An unknown type name keeps the default of 1, so it reads the main
                            // contact instead of returning nothing.
                            if (contactTypes.containsKey(parts[1]))
                                tmp = contactTypes.get(parts[1]);
                            returnValue = AppUtils.database.selectString("dealers_contacts", parts[2], new String[]{"dealers_id", "contacttype"},
                                    new long[]{header.getDealerId(), (tmp == null ? -1 : tmp)}, "");
                        }
                        break;
                    case "customers":
                        if (parts.length == 2)
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", String.valueOf(header.getCustomerId()), "customers/images_main");
                            else
                                returnValue = AppUtils.database.selectString("customers", parts[1], "id", header.getCustomerId(), "").replace("\n", "<br/>");
                        else if (parts.length == 3)
                            if ("countries".equals(parts[1])) {
                                long countryId = AppUtils.database.selectLong("customers", "countries_id", "id", header.getCustomerId(), 0);
                                if (countryId > 0)
                                    returnValue = AppUtils.database.selectString("countries", "name", "id", countryId, "");
                            }
                        break;
                    case "customers_contacts":
                        // Two-part customer contact tokens read the contact chosen on the order
                        // header, unlike two-part dealer contact tokens, which always use type 1.
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("customers_contacts", parts[1], "id", header.getCustomerContactId(), "");
                        else if (parts.length == 3) {
                            tmp = 1;
                            if (contactTypes.containsKey(parts[1]))
                                tmp = contactTypes.get(parts[1]);
                            returnValue = AppUtils.database.selectString("customers_contacts", parts[2], new String[]{"customers_id", "contacttype"},
                                    new long[]{header.getCustomerId(), (tmp == null ? -1 : tmp)}, "");
                        }
                        break;
                    case "header":
                        // Only two-part header tokens are resolved, through resolveHeaderToken;
                        // other part counts give an empty string.
                        if (parts.length == 2)
                            returnValue = resolveHeaderToken(header, parts);
                        break;
                }
            }
            return returnValue;
        }

        /**
         * Evaluates [if||left||operator||then||else]. Splitting on '||' should give six parts with
         * 'if' first; a five-part result, from a missing else or an empty else that split drops as
         * a trailing empty string, is padded with an empty else. Left, right and the chosen branch
         * are brace-expanded, compared through compareValues, and the chosen branch is returned.
         * Any other part count returns the keyword text unchanged, which then appears in the
         * output.
         */
        private String resolveOrderConditional(OrderHeader2 header, String keyword){
            String[] parts = keyword.split("\\|\\|");
            if (parts.length == 5){
                String[] p2 = new String[6];
                System.arraycopy(parts, 0, p2, 0, parts.length);
                p2[5] = "";
                parts = p2;
            }

            // For example 'if||{header.discount1}||!=||0||with discount' has five parts, gains an
            // empty else, and yields 'with discount' unless the discount text is exactly '0'.
            if (parts.length == 6){
                String left = expandOrderBraces(header, parts[1]);
                String operator = parts[2];
                String right = expandOrderBraces(header, parts[3]);
                return(compareValues(left, right, operator) ? expandOrderBraces(header, parts[4]) : expandOrderBraces(header, parts[5]));
            }

            return keyword;
        }

        /**
         * Replaces {keyword} pieces in a conditional operand or branch. Keywords starting with
         * header or foot go to resolveOrderToken, which has no foot source, so foot keywords give
         * an empty string. Any other name becomes an uppercase bracketed token, e.g. {total}
         * becomes [TOTAL]. Braces are needed here because a ']' inside the conditional would end
         * the enclosing bracket token early.
         */
        private String expandOrderBraces(OrderHeader2 header, String data){
            String returnValue = "";
            int idx = -1;
            int idx3 = 0;
            int idx2;
            int dataLen = data.length();

            while (idx < dataLen){
                idx = data.indexOf("{", idx + 1);
                if (idx >= 0){
                    idx2 = data.indexOf("}", idx);
                    if (idx2 >= 0 && (idx2 - idx) < 200){ //Longest field{}

                        String keyword = data.substring(idx + 1, idx2).toLowerCase(Locale.getDefault()); //The keyword itself without {}
                        // tmp is the output so far plus the literal text since the previous brace
                        // token; idx3 tracks the start of unconsumed text, as in the bracket
                        // scanners.
                        String tmp = returnValue + data.substring(idx3, idx);

                        if(keyword.startsWith("header") || keyword.startsWith("foot")){ //Resolve as replacable
                            tmp += AppUtils.emptyIfNull(resolveOrderToken(header, keyword));
                        }else{ //It's the name of an order field, marks it as field from the template.
                            tmp += "[" + keyword.toUpperCase(Locale.getDefault()) + "]";
                        }

                        returnValue = tmp;
                        idx3 = idx2 + 1;
                    }else{
                        idx = idx + 1;
                    }
                }else{
                    break;
                }
            }

            // Appends the text after the last brace token; the assignment inside the conditional
            // only serves to build that concatenation.
            return (idx3 < data.length() ? returnValue += data.substring(idx3) : returnValue);
        }

        /**
         * Maps the second part of a header.* token to a field of the order header or a value
         * computed from the order's lines. Decimal values print with toPlainString and the dot
         * replaced by a comma, so a weight of 12.50 prints as '12,50'; dates go through
         * AppUtils.formatDate with 2 as its second argument. Unknown names give an empty string.
         */
        private String resolveHeaderToken(OrderHeader2 header, String[] parts) {
            String returnValue = "";
            switch (parts[1]){
                case "id":
                    returnValue = String.valueOf(header.getOrderId());
                    break;
                case "code":
                    returnValue =  header.getCode();
                    break;
                case "weight":
                    returnValue = header.getWeight().toPlainString().replace(".",",");
                    break;
                case "notes":
                    // The order of replacements matters: backslashes become '/' first, then
                    // newlines become the two characters backslash and n; doing it the other way
                    // round would turn the inserted escapes into '/n'. HTML notes get <br/> for
                    // each newline instead.
                    if (plainText)
                        returnValue = header.getNotes().replace("\\", "/").replace("\n", "\\n");
                    else
                        returnValue = header.getNotes().replace("\n", "<br/>");
                    break;
                case "date_order":
                    returnValue = AppUtils.formatDate(header.getDateOrder(), 2);
                    break;
                case "date_created":
                    returnValue = AppUtils.formatDate(header.getDateCreated(), 2);
                    break;
                case "date_updated":
                    returnValue = AppUtils.formatDate(header.getDateLocalUpdated(), 2);
                    break;
                case "date_sent_dealer":
                    returnValue = AppUtils.formatDate(header.getDateSentDealer(), 2);
                    break;
                case "date_sent_customer":
                    returnValue = AppUtils.formatDate(header.getDateSentCustomer(), 2);
                    break;
                case "box_name":
                    returnValue = header.getBoxName();
                    break;
                case "customer_name":
                    returnValue = header.getCustomerName();
                    break;
                case "customer_bank_name":
                    returnValue = header.getCustomerBankName();
                    break;
                case "customer_bank_iban":
                    returnValue = header.getCustomerBankIban();
                    break;
                case "customer_contact_name":
                    returnValue = header.getCustomerContactName();
                    break;
                case "customer_order_code":
                    returnValue = header.getCustomerOrderCode();
                    break;
                case "customer_order_date":
                    returnValue = AppUtils.formatDate(header.getCustomerOrderDate(), 2);
                    break;
                case "serie_name":
                    returnValue = header.getSeriesName();
                    break;
                case "rate_name":
                    returnValue = header.getRateName();
                    break;
                case "discount_text":
                    // Joins the non-zero discounts with ' + ', each followed by '%': discount1 10,
                    // discount2 0 and early payment 2.5 give '10% + 2,5%'. compareTo ignores
                    // scale, so 0.00 also counts as zero, and all-zero discounts give an empty
                    // string.
                    StringBuilder text = new StringBuilder();
                    if (BigDecimal.ZERO.compareTo(header.getDiscount1()) != 0){
                        text.append(header.getDiscount1().toPlainString().replace(".",","));
                        text.append("%");
                    }
                    if (BigDecimal.ZERO.compareTo(header.getDiscount2()) != 0){
                        if (text.length() > 0)
                            text.append(" + ");
                        text.append(header.getDiscount2().toPlainString().replace(".",","));
                        text.append("%");
                    }
                    if (BigDecimal.ZERO.compareTo(header.getDiscountEarlyPayment()) != 0){
                        if (text.length() > 0)
                            text.append(" + ");
                        text.append(header.getDiscountEarlyPayment().toPlainString().replace(".",","));
                        text.append("%");
                    }
                    returnValue = text.toString();
                    break;
                case "discount1":
                    returnValue = header.getDiscount1().toPlainString().replace(".",",");
                    break;
                case "discount2":
                    returnValue = header.getDiscount2().toPlainString().replace(".",",");
                    break;
                case "discount_header_name":
                    returnValue = header.getDiscountHeaderName();
                    break;
                case "discount_amount":
                    returnValue = header.getSubtotalNet().toPlainString().replace(".",",");
                    break;
                case "discount_early":
                    returnValue = header.getDiscountEarlyPayment().toPlainString().replace(".",",");
                    break;
                case "numlines":
                    // Counts the order's rows in orders_line with COUNT(*), read as a double and
                    // then passed through toBigDecimal with the dealer's decimal setting 1 before
                    // printing.
                    double linesCount = AppUtils.database.selectDouble("orders_line", "COUNT(*)", "orders_header_id", header.getOrderId(), 0.0);
                    BigDecimal f = AppUtils.toBigDecimal(linesCount, AppUtils.decimals.getDealerDecimals(header.getDealerId(), 1));
                    returnValue = f.toPlainString().replace(".",",");
                    break;
                case "totalboxes":
                    // Adds, per line, its units divided by the units of its boxes_units row; a
                    // line with no matching row divides by 1 through COALESCE. E.g. 24 units in a
                    // box of 12 plus 5 loose units give 2 + 5 = 7.
                    String query = "SELECT SUM(l.units / COALESCE(b.units,1)) FROM orders_line l LEFT JOIN boxes_units b ON l.boxes_units_id = b.id WHERE l.orders_header_id = ?";
                    Cursor c = AppUtils.database.queryRow(query, new Long[]{header.getOrderId()});
                    if (c != null){
                        // Reads column 0 without moving the cursor. queryRow is relied on to return
                        // a cursor positioned on the aggregate row.
                        double boxes = c.getDouble(0);
                        c.close();
                        BigDecimal b = AppUtils.toBigDecimal(boxes, AppUtils.decimals.getDealerDecimals(header.getDealerId(), 1));
                        returnValue = b.toPlainString().replace(".",",");
                    }else{
                        // A null cursor prints zero instead of an empty string.
                        returnValue = BigDecimal.ZERO.toPlainString().replace(".",",");
                    }
                    break;
                case "totalunits":
                    // Sums units over the order's lines in SQL instead of from the lines loaded in
                    // the OrderEntry.
                    double quantity = AppUtils.database.selectDouble("orders_line", "SUM(units)", "orders_header_id", header.getOrderId(), 0.0);
                    BigDecimal q = AppUtils.toBigDecimal(quantity, AppUtils.decimals.getDealerDecimals(header.getDealerId(), 1));
                    returnValue = q.toPlainString().replace(".",",");
                    break;
                case "total":
                    returnValue = header.getTotal().toPlainString().replace(".",",");
                    break;
                case "subtotal":
                    returnValue = header.getSubtotal().toPlainString().replace(".",",");
                    break;
                case "subtotal_discount":
                    returnValue = header.getSubtotalDiscount().toPlainString().replace(".",",");
                    break;
                case "grand_total":
                    returnValue = header.getGrandTotal().toPlainString().replace(".",",");
                    break;
                case "bulk":
                    returnValue = header.getBulkValue().toPlainString().replace(".",",");
                    break;
                case "shipping_name":
                    returnValue = header.getShippingName();
                    break;
                case "shipping_type":
                    returnValue = String.valueOf(header.getShippingType());
                    break;
                case "shipping_freeamount":
                    returnValue = header.getShippingFreeAmount().toPlainString().replace(".",",");
                    break;
                case "shipping_cost":
                    returnValue = header.getShippingCostCharged().toPlainString().replace(".",",");
                    break;
                case "shipping_cost_cost":
                    returnValue = header.getShippingCost().toPlainString().replace(".",",");
                    break;
                case "paymentmode_name":
                    returnValue = header.getPaymentModeName();
                    break;
                case "taxes_type":
                    returnValue = String.valueOf(header.getTaxesType());
                    break;
                case "dealer_name":
                    returnValue =  header.getDealerName();
                    break;
                case "newcustomerdata":
                    returnValue =  buildNewCustomerInfo(header);
                    break;
                case "signature":
                    returnValue = "";
                    // The signature file is looked for at
                    // <datasource>/dealers/<dealerId>/orders/files/<orderId>_signature.png;
                    // without that file the token prints nothing.
                    String path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/orders/files".replace("%ID%", String.valueOf(header.getDealerId()));
                    path = path + "/" + header.getOrderId() + "_signature.png";
                    if (new File(path).exists()){
                        // Inline mode loads the bitmap with 200 as the size argument, compresses
                        // it as PNG and base64-encodes it without line breaks; plain-text reports
                        // get a marker prefix instead of an <img> tag. A load or encode failure is
                        // only printed and leaves the token empty.
                        if (embedImages){ //To memory
                            try {
                                Bitmap bitmap = AppUtils.loadBitmap(path, 200);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                if (bitmap != null){
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                                    byte[] byteArray = stream.toByteArray();
                                    if (plainText)
                                        returnValue = "[XIMGB64]" + Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                    else
                                        returnValue = "<img height='" + bitmap.getHeight() + "px' width='" + bitmap.getWidth() + "px' src='data:image/jpg;base64," + Base64.encodeToString(byteArray, Base64.NO_WRAP) + "'>";
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{ //Keep path to access the image
                            // Path mode references the absolute file path with a fixed height of
                            // 200px.
                            returnValue = "<img height='200px' src='" + path + "'>";
                        }
                    }
                    break;
            }
            return returnValue;
        }
       //endregion

       //region Handle Lines
            private final HashMap<String, Integer> contactTypes = new HashMap<>();

            /**
             * Writes the line block once per order line, in the order getLineIds returns, with a
             * 1-based line counter. Tokens starting with 'line' go to resolveLineToken, 'il||'
             * tokens to resolveLineConditional, and other tokens except 'foot' ones to
             * resolveOrderToken, so header and customer values can appear on each line; 'foot'
             * tokens are consumed and print nothing. Only IOException is caught here; other
             * exceptions reach the caller's catch and fail the render.
             */
            private void writeOrderLines(OrderEntry order, String line_template, BufferedWriter writer){
                int lineidx;
                int idx;
                int idx2;
                String keyword;
                // line is the counter passed to resolveLineToken for line.if.linemod tokens; it
                // counts rendered lines, not the stored line number.
                int line = 1;
                int len = line_template.length();

                try {
                    for (Long lineId : order.getLineIds()) {

                        OrderLine2 lineEntry = order.getLine(lineId);

                        // idx2 restarts at -1 and idx at 0 for each order line, so the whole block
                        // is scanned afresh every time.
                        idx2 = -1;
                        idx = 0;
                        while (idx2 < len) {
                            idx2 = line_template.indexOf("[", idx2 + 1);
                            if (idx2 >= 0) {
                                lineidx = line_template.indexOf("]", idx2);
                                if (lineidx >= 0 && (lineidx - idx2) < 200) { //Longest field[]

                                    keyword = line_template.substring(idx2 + 1, lineidx).toLowerCase(Locale.getDefault());
                                    writer.write(line_template.subSequence(idx, idx2).toString());

                                    if (keyword.startsWith("line")) {
                                        writer.write(AppUtils.emptyIfNull(resolveLineToken(order.getHeader(), lineEntry, keyword, line)));
                                    }else if (keyword.startsWith("il||")) {
                                        writer.write(AppUtils.emptyIfNull(resolveLineConditional(order.getHeader(), lineEntry, keyword)));
                                    }else if (!keyword.startsWith("line") && !keyword.startsWith("foot")) {
                                        writer.write(AppUtils.emptyIfNull(resolveOrderToken(order.getHeader(), keyword)));
                                    }
                                    idx = lineidx + 1;
                                } else {
                                    idx2 = idx2 + 1;
                                }
                            } else {
                                break;
                            }
                        }

                        // The tail text after the last token, such as a closing </tr>, is written
                        // for every line.
                        if (idx < len)
                            writer.write(line_template.substring(idx));
                        // Flushing per line pushes each rendered line to the file before the next
                        // one is resolved.
                        writer.flush();

                        line++;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Resolves line.* tokens: parts[1] names a field of the order line or a lookup keyed
             * by its product, rate, box or size/colour, and further parts carry arguments such as
             * decimals, a box or rate name, or an image width. Most plain fields need exactly two
             * parts and give an empty string otherwise. Numbers print with toPlainString and a
             * comma as decimal mark. In plain-text reports, name and description fields escape
             * double quotes as \".
             */
            private String resolveLineToken(OrderHeader2 order, OrderLine2 line, String keyword, int line_number){
                String returnValue = "";
                String[] parts = keyword.split("\\.");
                if (parts.length == 0)
                    return "";

                switch (parts[1]){
                    case "id":
                        returnValue =  (parts.length == 2 ? String.valueOf(line.getId()) : "");
                        break;
                    case "code":
                        returnValue = (parts.length == 2 ? line.getCode() : "");
                        break;
                    case "line":
                        returnValue = (parts.length == 2 ? String.valueOf(line.getLine()) : "");
                        break;
                    case "full_name":
                        // full_name joins the display name and the description with a space, so
                        // 'Shirt' and 'blue' give 'Shirt blue'.
                        returnValue = (parts.length == 2 ? line.getDisplayName() + " " + line.getDescription() : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "full_name_bothlang":
                        // When the product has a source_name, the bothlang form prints it plus the
                        // size/colour name and description, then a <br/> and the line's own name;
                        // without one it prints the same text as full_name.
                        String sname = AppUtils.database.selectString("products", "source_name", "id", line.getProductId(), "");
                        if (TextUtils.isEmpty(sname))
                            returnValue = line.getDisplayName() + " " + line.getDescription();
                        else
                            returnValue = sname + line.getSizeColourName() + " " + line.getDescription() + "<br/>" + line.getName();
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "full_name_lang":
                        // The lang form prefers source_name plus the size/colour name over the
                        // display name, and appends the description in both cases.
                        String lname = AppUtils.database.selectString("products", "source_name", "id", line.getProductId(), "");
                        if (TextUtils.isEmpty(lname))
                            returnValue = line.getDisplayName();
                        else
                            returnValue = lname + line.getSizeColourName();
                        returnValue +=  " " + line.getDescription();
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name":
                        returnValue = (parts.length == 2 ? line.getDisplayName() : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name_bothlang":
                        String sname1 = AppUtils.database.selectString("products", "source_name", "id", line.getProductId(), "");
                        if (TextUtils.isEmpty(sname1))
                            returnValue = line.getDisplayName();
                        else
                            returnValue = sname1 + line.getSizeColourName() + "<br/>" + line.getName();
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name_lang":
                        String sname2 = AppUtils.database.selectString("products", "source_name", "id", line.getProductId(), "");
                        if (TextUtils.isEmpty(sname2))
                            returnValue = line.getDisplayName();
                        else
                            returnValue = sname2 + line.getSizeColourName();
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "description":
                        returnValue = (parts.length == 2 ? line.getDescription() : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "box_name":
                        returnValue =  (parts.length == 2 ? line.getBoxName() : "");
                        break;
                    case "colour_name":
                        returnValue = (parts.length == 2 ? line.getColourName() : "");
                        break;
                    case "size_name":
                        returnValue = (parts.length == 2 ? line.getSizeName() : "");
                        break;
                    case "subcategory_name":
                        // A subcategory or category id of 0 skips the lookup and gives an empty
                        // string.
                        returnValue = (parts.length == 2 && line.getSubcategoriesId() != 0 ? AppUtils.database.selectString("subcategories", "name", "id", line.getSubcategoriesId(), "") : "");
                        break;
                    case "category_name":
                        returnValue = (parts.length == 2 && line.getCategoriesId() != 0 ? AppUtils.database.selectString("categories", "name", "id", line.getCategoriesId(), "") : "");
                        break;


                    case "box_auxtext1":
                        // Reads auxtext1 from the boxes_units row for this product and the line's
                        // box.
                        returnValue = (parts.length == 2 ? AppUtils.database.selectString("boxes_units", "auxtext1",
                                        new String[]{"products_id", "boxes_id"},
                                        new long[]{line.getProductId(), line.getBoxId3()}, "") : "");
                        break;
                    case "boxesunitsbyname":
                        // Form line.boxesunitsbyname.<name>: the box is found among the order
                        // dealer's boxes by lowercase name, which matches because the keyword is
                        // already lowercase. An unknown box prints '0'.
                        if (parts.length == 3) {
                            long boxId = AppUtils.database.selectLong("boxes", "id",
                                    new String[]{"dealers_id", "lower(name)"},
                                    new String[]{String.valueOf(order.getDealerId()), parts[2]}, 0);
                            if (boxId != 0) {
                                double unitsForBox = AppUtils.database.selectDouble("boxes_units", "units",
                                        new String[]{"products_id", "boxes_id"},
                                        new long[]{line.getProductId(), boxId}, 0.0);
                                returnValue = AppUtils.toBigDecimal(unitsForBox, AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2)).toPlainString().replace(".",",");
                                // With the dealer's decimal setting 2 equal to 1, a value whose
                                // text ends in 0 is reprinted with no decimals: '12,0' becomes
                                // '12' while '12,5' stays.
                                if (AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2) == 1 && returnValue.endsWith("0"))
                                    returnValue = AppUtils.toBigDecimal(unitsForBox, 0).toPlainString().replace(".",",");
                            } else {
                                returnValue = "0";
                            }
                        }
                        break;
                    case "boxesunitsbycode":
                        if (parts.length == 3) {
                            // Same as boxesunitsbyname, but the box is matched on its lowercase
                            // code.
                            long boxId = AppUtils.database.selectLong("boxes", "id",
                                    new String[]{"dealers_id", "lower(code)"},
                                    new String[]{String.valueOf(order.getDealerId()), parts[2]}, 0);
                            if (boxId != 0) {
                                double unitsForBox = AppUtils.database.selectDouble("boxes_units", "units",
                                        new String[]{"products_id", "boxes_id"},
                                        new long[]{line.getProductId(), boxId}, 0.0);
                                returnValue = AppUtils.toBigDecimal(unitsForBox, AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2)).toPlainString().replace(".",",");
                                if (AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2) == 1 && returnValue.endsWith("0"))
                                    returnValue = AppUtils.toBigDecimal(unitsForBox, 0).toPlainString().replace(".",",");
                            } else {
                                returnValue = "0";
                            }
                        }
                        break;
                    case "rate_lastprice":
                        // The last price is read for every form; with 'nz' as third part a zero
                        // price prints as an empty string, any other third part prints the number.
                        double price = AppUtils.database.selectDouble("rates_prices", "lastprice", new String[]{"products_id", "rates_id"}, new long[]{line.getProductId(), line.getRateId()}, 0.0);
                        if (parts.length == 3){
                            if (parts[2].compareTo("nz") == 0 && price == 0){ //nz = Not Zero
                                returnValue = "";
                            }else{
                                returnValue = AppUtils.toBigDecimal(price, AppUtils.decimals.getDealerDecimals(order.getDealerId(), 1)).toPlainString().replace(".",",");
                            }
                        }else{
                            returnValue = AppUtils.toBigDecimal(price, AppUtils.decimals.getDealerDecimals(order.getDealerId(), 1)).toPlainString().replace(".",",");
                        }
                        break;
                    case "rate_name":
                        returnValue = (parts.length == 2 ? line.getRateName() : "");
                        break;
                    case "rate_min_units":
                        returnValue = (parts.length == 2 ? line.getMinUnits().toPlainString().replace(".",",") : "");
                        break;
                    case "rate_auxtext1":
                        returnValue = (parts.length == 2 ? AppUtils.database.selectString("rates_prices", "auxtext1", new String[]{"products_id", "rates_id"}, new long[]{line.getProductId(), line.getRateId()}, "") : "");
                        break;
                    case "ratespricesbyname":
                        if (parts.length == 3) {
                            // Form line.ratespricesbyname.<name>: finds the dealer's rate by
                            // lowercase name and prints this product's price in it; an unknown
                            // rate prints '0', and a rate without a price row prints the 0.0
                            // default through toBigDecimal.
                            long rateId = AppUtils.database.selectLong("rates", "id",
                                    new String[]{"dealers_id", "lower(name)"},
                                    new String[]{String.valueOf(order.getDealerId()), parts[2]}, 0);
                            if (rateId != 0)
                                returnValue = AppUtils.toBigDecimal(AppUtils.database.selectDouble("rates_prices", "price",
                                        new String[]{"products_id", "rates_id"}, new long[]{line.getProductId(), rateId}, 0.0),
                                        AppUtils.decimals.getDealerDecimals(order.getDealerId(), 1)).toPlainString().replace(".",",");
                            else
                                returnValue = "0";
                        }
                        break;
                    case "ratespricesbycode":
                        if (parts.length == 3) {
                            long rateId = AppUtils.database.selectLong("rates", "id",
                                    new String[]{"dealers_id", "lower(code)"},
                                    new String[]{String.valueOf(order.getDealerId()), parts[2]}, 0);
                            if (rateId != 0)
                                returnValue = AppUtils.toBigDecimal(AppUtils.database.selectDouble("rates_prices", "price",
                                        new String[]{"products_id", "rates_id"}, new long[]{line.getProductId(), rateId}, 0.0),
                                        AppUtils.decimals.getDealerDecimals(order.getDealerId(), 1)).toPlainString().replace(".",",");
                            else
                                returnValue = "0";
                        }
                        break;
                    case "products":
                        // Four-part form line.products.<field>.<n>: with an img field, the image
                        // uses the rest of the field as width and n as height; otherwise the
                        // numeric column prints with n decimals, as in line.products.weight.2. A
                        // non-numeric n throws NumberFormatException, which fails the render.
                        if (parts.length == 4){
                            if (parts[2].startsWith("img"))
                                returnValue = buildImageTag(parts[2].substring(3), parts[3], String.valueOf(line.getProductId()), "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                            else
                                returnValue = AppUtils.toBigDecimal(AppUtils.database.selectDouble("products", parts[2], "id", line.getProductId(), 0.0), Integer.valueOf(parts[3])).toPlainString().replace(".",",");
                        }else if (parts.length == 3){
                            // Three-part image form: a line with a size/colour uses that
                            // size/colour's image when its .jpg exists, else the product image.
                            // Fields starting with date_ are read as integers and formatted;
                            // others are read as text.
                            if (parts[2].startsWith("img"))
                                if (line.hasSizeColour()){
                                    String path = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes_colours/images_main".replace("%ID%", String.valueOf(order.getDealerId()));
                                    path = path + "/" + line.getSizeColourId() + ".jpg";
                                    if (new File(path).exists())
                                        returnValue = buildImageTag(parts[2].substring(3), "", String.valueOf(line.getSizeColourId()), "dealers/%ID%/sizes_colours/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                                    else
                                        returnValue = buildImageTag(parts[2].substring(3), "", String.valueOf(line.getProductId()), "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                                }
                                else
                                    returnValue = buildImageTag(parts[2].substring(3), "", String.valueOf(line.getProductId()), "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                            else if (parts[2].startsWith("date_"))
                                returnValue = AppUtils.formatDate(AppUtils.database.selectInteger("products", parts[2], "id", line.getProductId(), 0), 2);
                            else
                                returnValue = AppUtils.database.selectString("products", parts[2], "id", line.getProductId(), "");
                        }
                        break;
                    case "sizes_colours":
                        // The size/colour id is found from the line's product, size and colour;
                        // with no match it stays 0 and the lookups below run with id 0.
                        NamedCursor d3 = AppUtils.database.queryRow("SELECT id FROM products_sizes_colours WHERE products_id = ? AND sizes_id = ? AND colours_id = ?",
                                                new Long[]{line.getProductId(), line.getSizeId(), line.getColourId()});
                        long sizeColourId = 0;
                        if (d3 != null){
                            if (d3.getCount() > 0)
                                sizeColourId = d3.readLong("id");
                            d3.close();
                        }
                        if (parts.length == 4){
                            if (parts[2].startsWith("img"))
                                returnValue = buildImageTag(parts[2].substring(3), parts[3], String.valueOf(sizeColourId), "dealers/%ID%/sizes_colours/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                            else
                                returnValue = AppUtils.toBigDecimal(AppUtils.database.selectDouble("products_sizes_colours", parts[2], "id", sizeColourId, 0.0), Integer.valueOf(parts[3])).toPlainString().replace(".",",");
                        }else if (parts.length == 3){
                            if (parts[2].startsWith("img"))
                                returnValue = buildImageTag(parts[2].substring(3), "", String.valueOf(sizeColourId), "dealers/%ID%/sizes_colours/images_main".replace("%ID%", String.valueOf(order.getDealerId())));
                            else if (parts[2].startsWith("date_"))
                                returnValue = AppUtils.formatDate(AppUtils.database.selectInteger("products_sizes_colours", parts[2], "id", sizeColourId, 0), 2);
                            else
                                returnValue = AppUtils.database.selectString("products_sizes_colours", parts[2], "id", sizeColourId, "");
                        }
                        break;
                    case "barcodes":
                        if (parts.length >= 3){
                            // img picks the default barcode (isdefault 1) and imb a non-default
                            // one (isdefault 0), falling back to any barcode of the product. The
                            // code is then wrapped in a %CB: marker for HTML or given an [XBAR]
                            // prefix for plain text.
                            if (parts[2].startsWith("img") || parts[2].startsWith("imb")){
                                String code = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{line.getProductId(), (parts[2].startsWith("img") ? 1 : 0)}, "");
                                if (TextUtils.isEmpty(code))
                                    code = AppUtils.database.selectString("barcodes", "barcode", "products_id", line.getProductId(), "");
                                if (!TextUtils.isEmpty(code)){
                                    if (plainText)
                                        returnValue = "[XBAR]" + code;
                                    else
                                        returnValue = "%CB:" + code + "%";
                                }
                            }else if(parts[2].compareTo("all") == 0){
                                // all joins the product's distinct barcodes with commas in SQL,
                                // and those commas are then turned into line breaks.
                                String all = AppUtils.database.selectString("barcodes", "GROUP_CONCAT(DISTINCT barcode)", "products_id", line.getProductId(), "");
                                if (!TextUtils.isEmpty(all)){
                                    if (plainText)
                                        returnValue = all.replace(",", "\n");
                                    else
                                        returnValue = all.replace(",", "<br>");
                                }
                            }else if(parts[2].compareTo("2nd") == 0){
                                returnValue = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{line.getProductId(), 0}, "");
                            }else if(parts[2].compareTo("linebox") == 0){
                                // linebox prefers the barcode tied to the line's box and falls
                                // back to the default barcode; a fourth part starting with img
                                // wraps it in the barcode marker, otherwise the bare code prints.
                                String barcode;
                                if (line.getBoxId3() > 0){
                                    barcode = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "boxes_id"}, new long[]{line.getProductId(), line.getBoxId3()}, "");
                                    if (TextUtils.isEmpty(barcode))
                                        barcode = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{line.getProductId(), 1}, "");
                                }else{
                                    barcode = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{line.getProductId(), 1}, "");
                                }
                                if (!TextUtils.isEmpty(barcode)){
                                    if (parts.length >= 4 && parts[3].startsWith("img")){
                                        if (plainText)
                                            returnValue = "[XBAR]" + barcode;
                                        else
                                            returnValue = "%CB:" + barcode + "%";
                                    }else{
                                            returnValue = barcode;
                                    }
                                }
                            }else if (parts[2].compareTo("box") == 0){
                                // Form line.barcodes.box.<code>[.img]: the box is found by dealer
                                // and code column, compared with the already lowercased code from
                                // the keyword, and the barcode for this product and box prints,
                                // wrapped when a fifth part starts with img.
                                long boxCode  = AppUtils.database.selectLong("boxes", "id",
                                                                        new String[]{"dealers_id", "code"},
                                                                        new String[]{String.valueOf(order.getDealerId()), parts[3]}, 0);
                                if (boxCode > 0){
                                    String barcodei = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "boxes_id"}, new long[]{line.getProductId(), boxCode}, "");
                                    if (!TextUtils.isEmpty(barcodei)){
                                        if (parts.length >= 5 && parts[4].startsWith("img")){
                                            if (plainText)
                                                returnValue = "[XBAR]" + barcodei;
                                            else
                                                returnValue = "%CB:" + barcodei + "%";
                                        }else{
                                            returnValue = barcodei;
                                        }
                                    }
                                }
                            }else{
                                // Any other third part prints the product's default barcode.
                                returnValue = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{line.getProductId(), 1}, "");
                            }
                        }
                        break;
                    case "product_code":
                        returnValue = (parts.length == 2 ? line.getProductCode() : "");
                        break;
                    case "discount_text":
                        StringBuilder text = new StringBuilder();
                        if (parts.length == 2) {
                            if (BigDecimal.ZERO.compareTo(line.getDiscount1()) != 0) {
                                text.append(line.getDiscount1().toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            if (BigDecimal.ZERO.compareTo(line.getDiscount2()) != 0) {
                                if (text.length() > 0)
                                    text.append(" + ");
                                text.append(line.getDiscount2().toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            returnValue = text.toString();
                        }
                        break;
                    case "discount_total":
                        BigDecimal val = AppUtils.add(line.getDiscount1Amount(), line.getDiscount2Amount());
                        returnValue = (parts.length == 2 ? val.toPlainString().replace(".",",") : "");
                        break;
                    case "discount1":
                        returnValue = (parts.length == 2 ? line.getDiscount1().toPlainString().replace(".",",") : "");
                        break;
                    case "discount2":
                        returnValue = (parts.length == 2 ? line.getDiscount2().toPlainString().replace(".",",") : "");
                        break;
                    case "discount1_amount":
                        returnValue = (parts.length == 2 ? line.getDiscount1Amount().toPlainString().replace(".",",") : "");
                        break;
                    case "discount2_amount":
                        returnValue = (parts.length == 2 ? line.getDiscount2Amount().toPlainString().replace(".",",") : "");
                        break;
                    case "pricefinalwithtaxes":
                        // Starts from the effective price, applies discount1 then discount2, then
                        // tax1 then tax2. With a digits-only third part the result is rounded
                        // HALF_UP to that many places, so 103.455 with '.2' prints '103,46'; with
                        // two parts the unrounded value prints.
                        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[2]))
                            returnValue = AppUtils.applyTax(AppUtils.applyTax(AppUtils.applyDiscount(AppUtils.applyDiscount(line.getEffectivePrice(), line.getDiscount1()), line.getDiscount2()), line.getTax1Rate()), line.getTax2Rate()).setScale(Integer.valueOf(parts[2]), BigDecimal.ROUND_HALF_UP).toPlainString().replace(".",",");
                        else if (parts.length == 2)
                            returnValue = AppUtils.applyTax(AppUtils.applyTax(AppUtils.applyDiscount(AppUtils.applyDiscount(line.getEffectivePrice(), line.getDiscount1()), line.getDiscount2()), line.getTax1Rate()), line.getTax2Rate()).toPlainString().replace(".",",");
                        break;
                    case "pricefinal":
                        // pricefinal is the same chain without the two taxes.
                        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[2]))
                            returnValue = AppUtils.applyDiscount(AppUtils.applyDiscount(line.getEffectivePrice(), line.getDiscount1()), line.getDiscount2()).setScale(Integer.valueOf(parts[2]), BigDecimal.ROUND_HALF_UP).toPlainString().replace(".",",");
                        else if (parts.length == 2)
                            returnValue = AppUtils.applyDiscount(AppUtils.applyDiscount(line.getEffectivePrice(), line.getDiscount1()), line.getDiscount2()).toPlainString().replace(".",",");
                        break;
                    case "price":
                        // With a digits argument, price prints the effective price rounded;
                        // without one it prints the modified price when non-zero and the rate
                        // price otherwise, so the two forms read from different getters.
                        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[2]))
                            returnValue = line.getEffectivePrice().setScale(Integer.valueOf(parts[2]), BigDecimal.ROUND_HALF_UP).toPlainString().replace(".",",");
                        else if (parts.length == 2)
                            if (BigDecimal.ZERO.compareTo(line.getPriceMod()) != 0)
                                returnValue = line.getPriceMod().toPlainString().replace(".",",");
                            else
                                returnValue = line.getPrice().toPlainString().replace(".",",");
                        break;
                    case "pricerate":
                        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[2]))
                            returnValue = line.getPrice().setScale(Integer.valueOf(parts[2]), BigDecimal.ROUND_HALF_UP).toPlainString().replace(".",",");
                        else if (parts.length == 2)
                            returnValue = line.getPrice().toPlainString().replace(".",",");
                        break;
                    case "pricemod":
                        // pricemod.no0 prints nothing for a zero modified price, while bare
                        // pricemod always prints it.
                        if (parts.length == 3 && parts[2].compareTo("no0") == 0){
                            if (BigDecimal.ZERO.compareTo(line.getPriceMod()) != 0)
                                returnValue = line.getPriceMod().toPlainString().replace(".",",");
                        }else if (parts.length == 2) {
                            returnValue = line.getPriceMod().toPlainString().replace(".",",");
                        }
                        break;
                    case "subtotal":
                        returnValue = (parts.length == 2 ? line.getSubtotal().toPlainString().replace(".",",") : "");
                        break;
                    case "total":
                        returnValue = (parts.length == 2 ? line.getTotal().toPlainString().replace(".",",") : "");
                        break;
                    case "bulk":
                        returnValue = (parts.length == 2 ? line.getBulk().toPlainString().replace(".",",") : "");
                        break;
                    case "boxes":
                        if (parts.length == 2){
                            returnValue = line.getBoxes().toPlainString().replace(".",",");
                            // Same trailing-zero rule as boxesunitsbyname, but rounding with
                            // setScale(0, HALF_UP): '3,0' becomes '3'.
                            if (AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2) == 1 && returnValue.endsWith("0")){
                                BigDecimal bxs = line.getBoxes().setScale(0, BigDecimal.ROUND_HALF_UP);
                                returnValue = bxs.toPlainString().replace(".",",");
                            }
                        }
                        break;
                    case "unitsperbox":
                        if (parts.length == 2){
                            returnValue = line.getUnitsPerBox().toPlainString().replace(".",",");
                            if (AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2) == 1 && returnValue.endsWith("0")){
                                BigDecimal bxs = line.getUnitsPerBox().setScale(0, BigDecimal.ROUND_HALF_UP);
                                returnValue = bxs.toPlainString().replace(".",",");
                            }
                        }
                        break;
                    case "units":
                        if (parts.length == 2) {
                            returnValue = line.getUnits().toPlainString().replace(".",",");
                            if (AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2) == 1 && returnValue.endsWith("0")){
                                BigDecimal bxs = line.getUnits().setScale(0, BigDecimal.ROUND_HALF_UP);
                                returnValue = bxs.toPlainString().replace(".",",");
                            }
                        }
                        break;
                    case "min_boxes":
                        returnValue = (parts.length == 2 ? line.getMinBoxes().toPlainString().replace(".",",") : "");
                        break;
                    case "weight":
                        returnValue = (parts.length == 2 ? line.getWeight().toPlainString().replace(".",",") : "");
                        break;
                    case "if":
                        if (parts.length == 5) {
                            if (parts[2].compareTo("linemod") == 0)
                                if (line_number % Integer.valueOf(parts[3]) == 0)
                                    returnValue = parts[4];
                        }
                        break;
                }
                return returnValue;
            }

            /**
             * Evaluates [il||left||operator||then||else] for one line, expanding braces with line
             * values. Unlike the order form it needs exactly six parts, so a missing else, or an
             * empty else dropped by split as a trailing empty string, makes it return the keyword
             * text itself.
             */
            private String resolveLineConditional(OrderHeader2 header, OrderLine2 line, String keyword){
                String[] parts = keyword.split("\\|\\|");
                if (parts.length == 6){
                    String left = expandLineBraces(header, line, parts[1]);
                    String operator = parts[2];
                    String right = expandLineBraces(header, line, parts[3]);
                    return(compareValues(left, right, operator) ? expandLineBraces(header, line, parts[4]) : expandLineBraces(header, line, parts[5]));
                }
                return keyword;
            }

            private String expandLineBraces(OrderHeader2 header, OrderLine2 line, String data){
                String returnValue = "";
                int idx = -1;
                int idx3 = 0;
                int idx2;
                int dataLen = data.length();

                while (idx < dataLen){
                    idx = data.indexOf("{", idx + 1);
                    if (idx >= 0){
                        idx2 = data.indexOf("}", idx);
                        if (idx2 >= 0 && (idx2 - idx) < 200){ //Longest field{}

                            String keyword = data.substring(idx + 1, idx2).toLowerCase(Locale.getDefault()); //The keyword itself without {}
                            String tmp = returnValue + data.substring(idx3, idx);

                            if(keyword.startsWith("line")){ //Resolve as replacable
                                tmp += AppUtils.emptyIfNull(resolveLineToken(header, line, keyword, 1));
                            }else if(keyword.startsWith("foot")){ //Resolve as replacable
                                tmp += AppUtils.emptyIfNull(resolveOrderToken(header, keyword));
                            }else{ //It's the name of an order field, marks it as field from the template.
                                tmp += "[" + keyword.toUpperCase(Locale.getDefault()) + "]";
                            }
                            returnValue = tmp;
                            idx3 = idx2 + 1;
                        }else{
                            idx = idx + 1;
                        }
                    }else{
                        break;
                    }
                }

                return (idx3 < data.length() ? returnValue += data.substring(idx3) : returnValue);
            }
        //endregion

        //region Handle Taxes
            private void writeOrderFooters(OrderEntry order, String taxes_template, BufferedWriter writer){
                // Writes the footer block once per entry of the order's footer map, in the map's
                // iteration order. Tokens starting with 'foot' are resolved against the current
                // entry by resolveFooterToken, 'line' tokens print nothing, and others go to
                // resolveOrderToken. Tokens here must close within 60 characters of their '[',
                // shorter than the 200 allowed in the order body and line blocks.
                int lineidx;
                int idx;
                int idx2;
                String keyword;
                int len = taxes_template.length();
                try {

                    for (OrderFooter taxLine : order.getFooters().values()){
                        // The search for '[' starts at position 1
                        idx2 = 0;
                        idx = 0;
                        while (idx2 < len) {
                            idx2 = taxes_template.indexOf("[", idx2 + 1);
                            if (idx2 >= 0) {
                                lineidx = taxes_template.indexOf("]", idx2);
                                if (lineidx >= 0 && (lineidx - idx2) < 60) { //Longest field[]

                                    keyword = taxes_template.substring(idx2 + 1, lineidx).toLowerCase(Locale.getDefault());
                                    writer.write(taxes_template.subSequence(idx, idx2).toString());

                                    if (keyword.startsWith("line") || keyword.startsWith("foot")) {
                                        if (keyword.startsWith("foot"))
                                            writer.write(AppUtils.emptyIfNull(resolveFooterToken(order.getHeader(), taxLine, keyword)));
                                    }else{
                                        writer.write(AppUtils.emptyIfNull(resolveOrderToken(order.getHeader(), keyword)));
                                    }
                                    idx = lineidx + 1;
                                } else {
                                    idx2 = idx2 + 1;
                                }
                            } else {
                                break;
                            }
                        }

                        // The tail text after the last token is written for each footer entry.
                        if (idx < len)
                            writer.write(taxes_template.substring(idx));
                        writer.flush();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Resolves foot.* tokens from one footer entry, except discount1, discount2 and
             * discount_early, which come from the order header and so print the same on every
             * entry. Only two-part forms print a value; other part counts give an empty string.
             */
            private String resolveFooterToken(OrderHeader2 order, OrderFooter taxLine, String keyword){
                String returnValue = "";
                String[] parts = keyword.split("\\.");
                if (parts.length == 0)
                    return "";

                switch (parts[1]){
                    case "id":
                        returnValue = (parts.length == 2 ? String.valueOf(taxLine.getFooterId()) : "");
                        break;
                    case "code":
                        returnValue = (parts.length == 2 ? taxLine.getCode() : "");
                        break;
                    case "taxes_name":
                        returnValue = (parts.length == 2 ? taxLine.getTaxesName() : "");
                        break;
                    case "tax_text":
                        StringBuilder text = new StringBuilder();
                        if (parts.length == 2) {
                            // A tax rate is listed only when both the rate and its amount are
                            // non-zero, so tax1 21 with a non-zero amount and tax2 0 give '21%'.
                            if ((BigDecimal.ZERO.compareTo(taxLine.getTax1()) != 0) && (BigDecimal.ZERO.compareTo(taxLine.getTax1Amount()) != 0)) {
                                text.append(taxLine.getTax1().toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            if ((BigDecimal.ZERO.compareTo(taxLine.getTax2()) != 0) && (BigDecimal.ZERO.compareTo(taxLine.getTax2Amount()) != 0)) {
                                if (text.length() > 0)
                                    text.append(" + ");
                                text.append(taxLine.getTax2().toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            returnValue = text.toString();
                        }
                        break;
                    case "discount_amount":
                        returnValue =  (parts.length == 2 ? taxLine.getDiscount().toPlainString().replace(".",",") : "");
                        break;
                    case "tax_total":
                        if (parts.length == 2){
                            returnValue = taxLine.getTotalTax().toPlainString().replace(".",",");
                        }
                        break;
                    case "tax1_amount":
                        returnValue = (parts.length == 2 ? taxLine.getTax1Amount().toPlainString().replace(".",",") : "");
                        break;
                    case "tax2_amount":
                        returnValue = (parts.length == 2 ? taxLine.getTax2Amount().toPlainString().replace(".",",") : "");
                        break;
                    case "tax1":
                        returnValue = (parts.length == 2 ? taxLine.getTax1().toPlainString().replace(".",",") : "");
                        break;
                    case "tax2":
                        returnValue = (parts.length == 2 ? taxLine.getTax2().toPlainString().replace(".",",") : "");
                        break;
                    case "discount1":
                        returnValue = (parts.length == 2 ? order.getDiscount1().toPlainString().replace(".",",") : "");
                        break;
                    case "discount2":
                        returnValue = (parts.length == 2 ? order.getDiscount2().toPlainString().replace(".",",") : "");
                        break;
                    case "discount_early":
                        returnValue = (parts.length == 2 ? order.getDiscountEarlyPayment().toPlainString().replace(".",",") : "");
                        break;
                    case "subtotal":
                        returnValue = (parts.length == 2 ? taxLine.getSubtotal().toPlainString().replace(".",",") : "");
                        break;
                    case "lines_subtotal":
                        returnValue = (parts.length == 2 ? taxLine.getLinesSubtotal().toPlainString().replace(".",",") : "");
                        break;
                    case "lines_total":
                        returnValue = (parts.length == 2 ? taxLine.getLinesTotal().toPlainString().replace(".",",") : "");
                        break;
                    case "total":
                        returnValue = (parts.length == 2 ? taxLine.getTotal().toPlainString().replace(".",",") : "");
                        break;
                }
                return returnValue;
            }
        //endregion

        //region Helpers
            private boolean compareValues(String exp1, String exp2, String operator){
                // Compares two strings after lowercasing them with the default locale. The
                // ordering operators are lexicographic, not numeric: '10' > '9' is false because
                // '1' sorts before '9'. begin, end and like test prefix, suffix and containment,
                // and the ! forms negate them. An unknown operator returns false, which selects
                // the else branch.
                boolean returnValue = false;
                String left = exp1.toLowerCase();
                String right = exp2.toLowerCase();
                switch (operator){
                    case "=":
                        returnValue = (left.compareTo(right) == 0);
                        break;
                    case ">=":
                        returnValue = (left.compareTo(right) >= 0);
                        break;
                    case ">":
                        returnValue = (left.compareTo(right) > 0);
                        break;
                    case "<=":
                        returnValue = (left.compareTo(right) <= 0);
                        break;
                    case "<":
                        returnValue = (left.compareTo(right) < 0);
                        break;
                    case "!=":
                        returnValue = (left.compareTo(right) != 0);
                        break;
                    case "begin":
                        returnValue = (left.startsWith(right));
                        break;
                    case "!begin":
                        returnValue = !(left.startsWith(right));
                        break;
                    case "like":
                        returnValue = (left.contains(right));
                        break;
                    case "!like":
                        returnValue = !(left.contains(right));
                        break;
                    case "end":
                        returnValue = (left.endsWith(right));
                        break;
                    case "!end":
                        returnValue = !(left.endsWith(right));
                        break;
                }
                return returnValue;
            }
        //endregion
    //endregion

    //region INVOICES

        //region Handle template
            private String renderInvoicesTemplate(long[] ids) {

                // Invoice counterpart of renderOrdersTemplate with the same template lookup,
                // output naming and marker split, but each id is read as a row of invoices_header
                // through a cursor instead of an OrderEntry. The cursor is passed to the token
                // resolvers and the line and footer writers, which read columns from its current
                // row, and is closed after each invoice. The 1-based invoice position goes along
                // as row for rowmod tokens.
                String template;
                String ext;
                String fn;
                int fe = fileName.indexOf(".");
                if (fe >= 0) {
                    ext = "." + fileName.toLowerCase(Locale.getDefault()).substring(fe + 1);
                    fn = fileName.substring(0, fe);
                } else {
                    ext = "";
                    fn = fileName;
                }
                String local = localDir + "/" + fileName;
                String remote = remoteDir + "/" + fileName;
                // Reduced to 1 below when there is no [REPORT_START] marker, as in the order
                // renderer.
                int invoiceCount = ids.length;
                boolean pageBreakAfter = false;
                String pageFooter = "";
                BufferedWriter writer;
                File f = new File(local);
                if (!f.exists()) {
                    f = new File(remote);
                    if (!f.exists()) {
                        MainDatabase.getInstance().execute("UPDATE datasources_tables SET date_filesdownload = 0, date_local_filesdownload = 0 WHERE name = 'reports' AND datasources_id = " + AppUtils.getCurrentDatasourceId());
                        lastError = "File doesn't exists. [" + remote + "]";
                        return "";
                    }
                }
                try {
                    StringBuilder sb = new StringBuilder();
                    // Read the same way as the order template: default charset, every line
                    // re-joined with CRLF.
                    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        sb.append("\r\n");
                    }
                    in.close();
                    template = sb.toString();
                } catch (Exception fex) {
                    lastError = "Error loading invoice. " + fex.getMessage();
                    return "";
                }

                Calendar c = Calendar.getInstance();
                String hour = AppUtils.padLeft(String.valueOf(c.get(Calendar.HOUR_OF_DAY)), 2);
                String minute = AppUtils.padLeft(String.valueOf(c.get(Calendar.MINUTE)), 2);
                String second = AppUtils.padLeft(String.valueOf(c.get(Calendar.SECOND)), 2);

                // Named like the order output from the base name and the hour, minute and second,
                // so the same rule applies when two renders fall in the same second.
                String target = tempDir + "/" + fn + "_" + hour + "_" + minute + "_" + second + ext;
                try {
                    writer = new BufferedWriter(new FileWriter(target));
                } catch (Exception fex) {
                    lastError = "Error creating file. " + fex.getMessage();
                    return "";
                }

                try {
                    Cursor header;
                    int idx = 0;
                    int idx2;

                    idx2 = template.indexOf("[REPORT_START]");
                    // Same marker split as the order renderer, with the same 14, 12 and 18
                    // character offsets for the start, end and paged end markers.
                    if (idx2 >= 0) {
                        writer.write(template.substring(0, idx2));
                        writer.flush();
                        idx = template.indexOf("[REPORT_END]");
                        if (idx >= 0) {
                            pageFooter = template.substring(idx + 12);
                            pageBreakAfter = false;
                            template = template.substring(idx2 + 14, idx);
                        } else {
                            idx = template.indexOf("[REPORT_END_PAGED]");
                            if (idx >= 0) {
                                pageFooter = template.substring(idx + 18);
                                pageBreakAfter = true;
                                template = template.substring(idx2 + 14, idx);
                            } else {
                                pageBreakAfter = false;
                                template = template.substring(idx2 + 14);
                            }
                        }
                    } else {
                        invoiceCount = 1;
                    }

                    // Each pass queries one invoices_header row by id and renders the body against
                    // it.
                    for (int invoice = 0; invoice < invoiceCount; invoice++) {
                        int templateLength = template.length();
                        int idx3 = 0;

                        // A null cursor or an empty result stops rendering with an error;
                        // moveToFirst puts the cursor on the invoice row that every resolver
                        // reads.
                        header = AppUtils.database.queryRow("SELECT * FROM invoices_header WHERE id = ?", new Long[]{ids[invoice]});
                        if (header != null) {
                            if (!header.moveToFirst()) {
                                header.close();
                                lastError = "Error loading invoice. [No data]";
                                return "";
                            }
                        } else {
                            lastError = "Error loading invoice. [Cursor null]";
                            return "";
                        }

                        idx2 = -1;
                        while (idx2 < templateLength) {
                            idx2 = template.indexOf("[", idx2 + 1);
                            if (idx2 >= 0) {
                                idx = template.indexOf("]", idx2);
                                // Tokens in the invoice body must close within 60 characters of
                                // their '[', against 200 in the order body.
                                if (idx >= 0 && (idx - idx2) < 60) { //Longest field[]

                                    String keyword2 = template.substring(idx2 + 1, idx).toLowerCase(Locale.getDefault());
                                    writer.write(template.substring(idx3, idx2));
                                    switch (keyword2) {
                                        case "line_start":
                                            idx = template.indexOf("[LINE_END]");
                                            if (idx > idx2) {
                                                // invoice + 1 is passed as the row number, so the
                                                // first invoice is row 1.
                                                writeInvoiceLines(header, template.substring(idx2 + 12, idx), writer, invoice + 1);
                                                idx2 = idx;
                                                idx = idx + 10 - 1;
                                            }
                                            break;
                                        case "foot_start":
                                            idx = template.indexOf("[FOOT_END]");
                                            if (idx > idx2) {
                                                writeInvoiceFooters(header, template.substring(idx2 + 12, idx), writer, invoice + 1);
                                                idx2 = idx;
                                                idx = idx + 10 - 1;
                                            }
                                            break;
                                        case "[ROWCOUNT]":
                                            writer.write(String.valueOf(invoice));
                                            break;
                                        default:
                                            // Every other keyword is resolved from the invoice
                                            // header cursor; unknown sources print nothing.
                                            writer.write(AppUtils.emptyIfNull(resolveInvoiceToken(header, keyword2, invoice + 1)));
                                            break;
                                    }
                                    idx3 = idx + 1;
                                } else {
                                    idx2 = idx2 + 1;
                                }
                            } else {
                                break;
                            }
                        }

                        if (idx3 < template.length())
                            writer.write(template.substring(idx3));

                        if (pageBreakAfter && invoice + 1 < invoiceCount)
                            writer.write("<div style='page-break-after: always;'> </div>");

                        // The header cursor is closed once its body is written; the line and
                        // footer cursors are opened and closed inside their writers.
                        header.close();
                    }

                    writer.write(pageFooter);
                    writer.flush();
                    writer.close();

                } catch (Exception fex) {
                    lastError = "Error creating temp files." + fex.getMessage();
                    fex.printStackTrace();
                    return "";
                }

                f = new File(target);
                if (!f.exists() || f.length() == 0) {
                    lastError = "Empty result.";
                    return "";
                }

                return target;
            }

            /**
             * Resolves invoice tokens from the header cursor: datasource, dealers,
             * dealers_contacts, customers, customers_contacts and header sources, plus an
             * if.rowmod form. There are no if|| conditionals, payment-mode, rate or country
             * lookups here, unlike the order resolver.
             */
            private String resolveInvoiceToken(Cursor invoice, String keyword, int row){
                String returnValue = "";
                String[] parts = keyword.split("\\.");
                if (parts.length == 0)
                    return "";

                // The ids are read before the switch, so every token, even a datasource one, needs
                // the header cursor positioned on a row.
                long dealerId = invoice.getLong(invoice.getColumnIndex("dealers_id"));
                long customerId = invoice.getLong(invoice.getColumnIndex("customers_id"));
                long customerContactId = invoice.getLong(invoice.getColumnIndex("customers_contacts_id"));

                Integer tmp;
                switch (parts[0]) {
                    case "datasource":
                        if (parts.length == 2){
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", "logo", "custom");
                            else
                                returnValue = resolveCompanyAttribute(parts[1]);
                        }
                        break;
                    case "dealers":
                        if (parts.length == 2)
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", String.valueOf(dealerId), "dealers/images_main");
                            else
                                returnValue = AppUtils.database.selectString("dealers", parts[1], "id", dealerId, "").replace("\n", "<br/>");
                        break;
                    case "dealers_contacts":
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("dealers_contacts", parts[1], new String[]{"dealers_id", "contacttype"},
                                                      new long[]{dealerId, 1}, "");
                        else if (parts.length == 3) {
                            tmp = 1;
                            if (contactTypes.containsKey(parts[1]))
                                tmp = contactTypes.get(parts[1]);
                            returnValue = AppUtils.database.selectString("dealers_contacts", parts[2], new String[]{"dealers_id", "contacttype"},
                                                        new long[]{dealerId, (tmp == null ? -1 : tmp)}, "");
                        }
                        break;
                    case "customers":
                        if (parts.length == 2)
                            if (parts[1].startsWith("img"))
                                returnValue = buildImageTag(parts[1].substring(3), "", String.valueOf(customerId), "customers/images_main");
                            else
                                returnValue = AppUtils.database.selectString("customers", parts[1], "id", customerId, "").replace("\n", "<br/>");
                        break;
                    case "customers_contacts":
                        if (parts.length == 2)
                            returnValue = AppUtils.database.selectString("customers_contacts", parts[1], "id", customerContactId, "");
                        else if (parts.length == 3) {
                            tmp = 1;
                            if (contactTypes.containsKey(parts[1]))
                                tmp = contactTypes.get(parts[1]);
                            returnValue = AppUtils.database.selectString("customers_contacts", parts[2], new String[]{"customers_id", "contacttype"},
                                                                   new long[]{customerId, (tmp == null ? -1 : tmp)}, "");
                        }
                        break;
                    case "header":
                        if (parts.length == 2)
                            returnValue = resolveInvoiceHeader(invoice, parts);
                        break;
                    case "if":
                        // Form if.rowmod.<n>.<text> prints text when the 1-based invoice position
                        // is a multiple of n, so n 2 prints it for the second and fourth invoices.
                        if (parts.length == 4) {
                            if (parts[1].compareTo("rowmod") == 0)
                                if (row % Integer.valueOf(parts[2]) == 0)
                                    returnValue = parts[3];
                        }
                        break;
                }

                return returnValue;
            }

            /**
             * Maps header.* names to invoices_header columns of the current row. Amount columns
             * are read as doubles and passed through toBigDecimal with the dealer's decimal
             * setting 0, discounts with setting 3, and then print with a comma decimal mark.
             * date_expiration builds the due-date list through formatPaymentDueDates.
             */
            private String resolveInvoiceHeader(Cursor invoice, String[] parts) {
                String returnValue = "";
                String f;

                // Both decimal settings are looked up on each call, so once per token.
                int decimalsValue = AppUtils.decimals.getDealerDecimals(invoice.getLong(invoice.getColumnIndex("dealers_id")), 0);
                int decimalsDiscount = AppUtils.decimals.getDealerDecimals(invoice.getLong(invoice.getColumnIndex("dealers_id")), 3);

                switch (parts[1]){
                    case "id":
                        returnValue = invoice.getString(invoice.getColumnIndex("id"));
                        break;
                    case "code":
                        returnValue = invoice.getString(invoice.getColumnIndex("code"));
                        break;
                    case "notes":
                        if (plainText)
                            returnValue = invoice.getString(invoice.getColumnIndex("notes")).replace("\\", "/").replace("\n", "\\n");
                        else
                            returnValue = invoice.getString(invoice.getColumnIndex("notes")).replace("\n", "<br/>");
                        break;
                    case "date_invoice":
                        returnValue = AppUtils.formatDate(invoice.getInt(invoice.getColumnIndex("date_invoice")), 2);
                        break;
                    case "date_charged":
                        returnValue = AppUtils.formatDate(invoice.getInt(invoice.getColumnIndex("date_charged")), 2);
                        break;
                    case "status":
                        returnValue = invoice.getString(invoice.getColumnIndex("status"));
                        break;
                    case "serie_name":
                        returnValue = invoice.getString(invoice.getColumnIndex("series_name"));
                        break;
                    case "customer_name":
                        returnValue = invoice.getString(invoice.getColumnIndex("customers_name"));
                        break;
                    case "dealer_name":
                        returnValue =  invoice.getString(invoice.getColumnIndex("dealers_name"));
                        break;
                    case "discount_text":
                        StringBuilder text = new StringBuilder();
                        BigDecimal d1 = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("discount1")), decimalsDiscount);
                        BigDecimal d2 = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("discount2")), decimalsDiscount);
                        BigDecimal d3 = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("discount_early_payment")), decimalsDiscount);
                        if (BigDecimal.ZERO.compareTo(d1) != 0){
                            text.append(d1.toPlainString().replace(".",","));
                            text.append("%");
                        }
                        if (BigDecimal.ZERO.compareTo(d2) != 0){
                            if (text.length() > 0)
                                text.append(" + ");
                            text.append(d2.toPlainString().replace(".",","));
                            text.append("%");
                        }
                        if (BigDecimal.ZERO.compareTo(d3) != 0){
                            if (text.length() > 0)
                                text.append(" + ");
                            text.append(d3.toPlainString().replace(".",","));
                            text.append("%");
                        }
                        returnValue = text.toString();
                        break;
                    case "total":
                        f = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("total")), decimalsValue).toPlainString();
                        f = f.replace(".",",");
                        returnValue = f;
                        break;
                    case "total_inwords":
                        // total_inwords spells out the rounded total through AppUtils.toWords.
                        BigDecimal value = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("total")), decimalsValue);
                        returnValue =  AppUtils.toWords(value);
                        break;
                    case "grand_total":
                        f = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("grandtotal")), decimalsValue).toPlainString();
                        f = f.replace(".",",");
                        returnValue = f;
                        break;
                    case "charged":
                        f = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("charged")), decimalsValue).toPlainString();
                        f = f.replace(".",",");
                        returnValue = f;
                        break;
                    case "shippings_amount":
                        f = AppUtils.toBigDecimal(invoice.getDouble(invoice.getColumnIndex("shippings_amount")), decimalsValue).toPlainString();
                        f = f.replace(".",",");
                        returnValue = f;
                        break;
                    case "date_expiration":
                        returnValue = formatPaymentDueDates(invoice);
                        break;
                }
                return returnValue;
            }
        //endregion

        //region Handle Lines
            private void writeInvoiceLines(Cursor header, String line_template, BufferedWriter writer, int row){
                // Queries invoices_line for the invoice in the header cursor, ordered by line, and
                // writes the line block once per row. 'line' tokens go to resolveInvoiceLineToken
                // with the line cursor, 'foot' tokens print nothing, and others go to
                // resolveInvoiceToken with the invoice's row number, which is the same for every
                // line. An invoice without lines writes nothing for the block.
                int lineidx;
                int idx;
                int idx2;
                String keyword;

                Cursor lines;
                int len = line_template.length();

                try {
                    long invoiceId = header.getLong(header.getColumnIndex("id"));
                    lines = AppUtils.database.queryRow("SELECT * FROM invoices_line WHERE invoices_header_id = ? ORDER BY line",
                            new Long[]{invoiceId});
                    if (lines != null) {
                        if (lines.moveToFirst()) {
                            // The loop runs until the cursor passes its last row; the moveToNext
                            // at the end of each pass advances it.
                            while (!lines.isAfterLast()) {

                                idx2 = -1;
                                idx = 0;

                                while (idx2 < len) {
                                    idx2 = line_template.indexOf("[", idx2 + 1);
                                    if (idx2 >= 0) {
                                        lineidx = line_template.indexOf("]", idx2);
                                        if (lineidx >= 0 && (lineidx - idx2) < 60) { //Longest field[]

                                            keyword = line_template.substring(idx2 + 1, lineidx).toLowerCase(Locale.getDefault());
                                            writer.write(line_template.subSequence(idx, idx2).toString());

                                            if (keyword.startsWith("line") || keyword.startsWith("foot")) {
                                                if (keyword.startsWith("line")) {
                                                    writer.write(AppUtils.emptyIfNull(resolveInvoiceLineToken(header, lines, keyword)));
                                                }
                                            }else{
                                                writer.write(AppUtils.emptyIfNull(resolveInvoiceToken(header, keyword, row)));
                                            }
                                            idx = lineidx + 1;
                                        } else {
                                            idx2 = idx2 + 1;
                                        }
                                    } else {
                                        break;
                                    }
                                }

                                if (idx < len)
                                    writer.write(line_template.substring(idx));
                                writer.flush();

                                lines.moveToNext();
                            }
                        }
                        lines.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Invoice version of resolveLineToken, reading columns of the current invoices_line
             * row. It covers fewer names, with no box, rate or size/colour lookups, and takes
             * decimal settings from the dealer in the header cursor. Barcode images print the bare
             * code in HTML reports where the order version adds a %CB: marker.
             */
            private String resolveInvoiceLineToken(Cursor header, Cursor line, String keyword){
                String returnValue = "";
                String[] parts = keyword.split("\\.");
                if (parts.length == 0)
                    return "";

                long productId = line.getLong(line.getColumnIndex("products_id"));

                switch (parts[1]){
                    case "id":
                        returnValue =  (parts.length == 2 ? line.getString(line.getColumnIndex("id")) : "");
                        break;
                    case "code":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("code")) : "");
                        break;
                    case "line":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("line")) : "");
                        break;
                    case "product_code":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("product_code")) : "");
                        break;
                    case "barcodes":
                        if (parts.length == 3){
                            if (parts[2].startsWith("img") || parts[2].startsWith("imb")){
                                String code = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{productId, (parts[2].startsWith("img") ? 1 : 0)}, "");
                                if (TextUtils.isEmpty(code))
                                    code = AppUtils.database.selectString("barcodes", "barcode", "products_id", productId, "");
                                if (!TextUtils.isEmpty(code)){
                                    if (plainText)
                                        returnValue = "[XBAR]" + code;
                                    else
                                        returnValue = code;
                                }
                            }else if (parts[2].compareTo("all") == 0){
                                String all = AppUtils.database.selectString("barcodes", "GROUP_CONCAT(DISTINCT barcode)", "products_id", productId, "");
                                if (!TextUtils.isEmpty(all)){
                                    if (plainText)
                                        returnValue = all.replace(",", "\n");
                                    else
                                        returnValue = all.replace(",", "<br>");
                                }
                            }else if (parts[2].compareTo("2nd") == 0){
                                returnValue = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{productId, 0}, "");
                            }else{
                                returnValue = AppUtils.database.selectString("barcodes", "barcode", new String[]{"products_id", "isdefault"}, new long[]{productId, 1}, "");
                            }
                        }
                        break;
                    case "products":
                        if (parts.length == 4){
                            if (parts[2].startsWith("img"))
                                returnValue = buildImageTag(parts[2].substring(3), parts[3], String.valueOf(productId), "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(header.getLong(header.getColumnIndex("dealers_id")))));
                            else
                                returnValue = AppUtils.toBigDecimal(AppUtils.database.selectDouble("products", parts[2], "id", productId, 0.0), Integer.valueOf(parts[3])).toPlainString().replace(".",",");
                        }else if (parts.length == 3){
                            if (parts[2].startsWith("img"))
                                returnValue = buildImageTag(parts[2].substring(3), "", String.valueOf(productId), "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(header.getLong(header.getColumnIndex("dealers_id")))));
                            else
                                returnValue = AppUtils.database.selectString("products", parts[2], "id", productId, "");
                        }
                        break;
                    case "full_name":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("name")) + " " + line.getString(line.getColumnIndex("description")) : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "full_name_bothlang":
                        String sname = AppUtils.database.selectString("products", "source_name", "id", productId, "");
                        // With a source_name, bothlang prints it, the description, a <br/> and the
                        // line name; unlike the order version no size/colour name is added.
                        if (TextUtils.isEmpty(sname))
                            returnValue = line.getString(line.getColumnIndex("name")) + " " + line.getString(line.getColumnIndex("description"));
                        else
                            returnValue = sname + " " + line.getString(line.getColumnIndex("description")) + "<br/>" + line.getString(line.getColumnIndex("name"));
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "full_name_lang":
                        // full_name_lang does not look at source_name and prints the line's name
                        // and description.
                        returnValue = line.getString(line.getColumnIndex("name")) + " " + line.getString(line.getColumnIndex("description"));
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("name")) : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name_bothlang":
                        String sname1 = AppUtils.database.selectString("products", "source_name", "id", productId, "");
                        if (TextUtils.isEmpty(sname1))
                            returnValue = line.getString(line.getColumnIndex("name"));
                        else
                            returnValue = sname1 + "<br/>" + line.getString(line.getColumnIndex("name"));
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "name_lang":
                        returnValue = line.getString(line.getColumnIndex("name"));
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "description":
                        returnValue = (parts.length == 2 ? line.getString(line.getColumnIndex("description")) : "");
                        if (!TextUtils.isEmpty(returnValue) && plainText)
                            returnValue = returnValue.replace("\"","\\\"");
                        break;
                    case "discount_text":
                        StringBuilder text = new StringBuilder();
                        if (parts.length == 2){
                            BigDecimal d1 = AppUtils.toBigDecimal(line.getDouble(line.getColumnIndex("discount1")), AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 3));
                            BigDecimal d2 = AppUtils.toBigDecimal(line.getDouble(line.getColumnIndex("discount2")), AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 3));
                            if (BigDecimal.ZERO.compareTo(d1) != 0){
                                text.append(d1.toPlainString().replace(".",","));
                                text.append("%");
                            }
                            if (BigDecimal.ZERO.compareTo(d2) != 0){
                                if (text.length() > 0)
                                    text.append(" + ");
                                text.append(d2.toPlainString().replace(".",","));
                                text.append("%");
                            }
                            returnValue = text.toString();
                        }
                        break;
                    case "discount1":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(line.getDouble(line.getColumnIndex("discount1")), AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 3)).toPlainString().replace(".",",") : "");
                        break;
                    case "discount2":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(line.getDouble(line.getColumnIndex("discount2")), AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 3)).toPlainString().replace(".",",") : "");
                        break;
                    case "price":
                        double val = line.getDouble(line.getColumnIndex("price"));
                        // Bare price is rounded to the dealer's decimal setting 1; a digits-only
                        // third part sets the number of places instead.
                        if (parts.length == 2)
                            returnValue =  AppUtils.toBigDecimal(val, AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 1)).toPlainString().replace(".",",");
                        else if (parts.length == 3 && TextUtils.isDigitsOnly(parts[2]))
                            returnValue =  AppUtils.toBigDecimal(val, Integer.valueOf(parts[2])).toPlainString().replace(".",",");
                        break;
                    case "units":
                        if (parts.length == 2) {
                            double vall = line.getDouble(line.getColumnIndex("price"));
                            // A whole value prints with no decimals when the dealer's decimal
                            // setting 2 is 1, so 4.0 prints '4'; otherwise it is rounded to that
                            // setting. The test uses % 1.0 on the double rather than the text's
                            // last digit as the order version does.
                            if (AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 2) == 1 && vall % 1.0 == 0.0){
                                BigDecimal vf = AppUtils.toBigDecimal(vall, 0);
                                returnValue = vf.toPlainString().replace(".", ",");
                            }else{
                                BigDecimal vf = AppUtils.toBigDecimal(vall, AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 2));
                                returnValue = vf.toPlainString().replace(".", ",");
                            }
                        }
                        break;
                    case "subtotal":
                        double vs = line.getDouble(line.getColumnIndex("subtotal"));
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(vs, AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 1)).toPlainString().replace(".",",") : "");
                        break;
                    case "total":
                        double vt = line.getDouble(line.getColumnIndex("total"));
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(vt, AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 0)).toPlainString().replace(".",",") : "");
                        break;
                    case "if":
                        // The 1-based position comes from the line cursor, so it follows the
                        // query's ORDER BY line.
                        if (parts.length == 5) {
                            if (parts[2].compareTo("linemod") == 0)
                                if ((line.getPosition() + 1) % Integer.valueOf(parts[3]) == 0)
                                    returnValue = parts[4];
                        }
                        break;
                }
                return returnValue;
            }
        //endregion

        //region Handle Taxes
            private void writeInvoiceFooters(Cursor header, String taxes_template, BufferedWriter writer, int row){
                // Queries the invoice's invoices_footer rows ordered by taxes_id and writes the
                // footer block once per row. 'foot' tokens are resolved with
                // resolveInvoiceFooterToken, 'line' tokens print nothing, and others go to
                // resolveInvoiceToken with the invoice row number.
                int lineidx;
                int idx;
                int idx2;
                String keyword;
                Cursor taxLine;
                int len = taxes_template.length();
                try {

                    long invoiceId = header.getLong(header.getColumnIndex("id"));
                    taxLine = AppUtils.database.queryRow("SELECT * FROM invoices_footer WHERE invoices_header_id = ? ORDER BY taxes_id",
                            new Long[]{invoiceId});
                    if (taxLine != null) {
                        if (taxLine.moveToFirst()) {

                            while (!taxLine.isAfterLast()) {
                                // The search for '[' starts at position 1
                                idx2 = 0;
                                idx = 0;
                                while (idx2 < len) {
                                    idx2 = taxes_template.indexOf("[", idx2 + 1);
                                    if (idx2 >= 0) {
                                        lineidx = taxes_template.indexOf("]", idx2);
                                        if (lineidx >= 0 && (lineidx - idx2) < 60) { //Longest field[]

                                            keyword = taxes_template.substring(idx2 + 1, lineidx).toLowerCase(Locale.getDefault());
                                            writer.write(taxes_template.subSequence(idx, idx2).toString());

                                            if (keyword.startsWith("line") || keyword.startsWith("foot")) {
                                                if (keyword.startsWith("foot"))
                                                    writer.write(AppUtils.emptyIfNull(resolveInvoiceFooterToken(header, taxLine, keyword)));
                                            }else{
                                                writer.write(AppUtils.emptyIfNull(resolveInvoiceToken(header, keyword, row)));
                                            }
                                            idx = lineidx + 1;
                                        } else {
                                            idx2 = idx2 + 1;
                                        }
                                    } else {
                                        break;
                                    }
                                }

                                if (idx < len)
                                    writer.write(taxes_template.substring(idx));
                                writer.flush();

                                taxLine.moveToNext();
                            }
                        }
                        taxLine.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Resolves foot.* tokens for one invoices_footer row. Tax rates and subtotal come from
             * the footer row, and tax amounts are recomputed here with AppUtils.percentOf from
             * that subtotal according to the header's taxestype: 1 computes tax1 only, 2 computes
             * both, and any other value leaves both at zero. discount1, discount2 and
             * discount_early come from the header row.
             */
            private String resolveInvoiceFooterToken(Cursor header, Cursor taxLine, String keyword){
                String returnValue = "";
                String[] parts = keyword.split("\\.");
                if (parts.length == 0)
                    return "";

                int decimalsPrice = AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 1);
                int decimalsDiscount = AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 3);
                int decimalsValue = AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 0);
                int decimalsFooter = AppUtils.decimals.getDealerDecimals(header.getLong(header.getColumnIndex("dealers_id")), 4);
                int taxesType = header.getInt(header.getColumnIndex("taxestype"));

                BigDecimal tax1 = AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("tax1")), decimalsFooter);
                BigDecimal tax2 = AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("tax2")), decimalsFooter);
                BigDecimal subtotal = AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("subtotal")), decimalsValue);

                BigDecimal tax1Amount = BigDecimal.ZERO;
                BigDecimal tax2Amount = BigDecimal.ZERO;

                // The zero defaults get the scale of the dealer's decimal setting 1, so tax types
                // without a computed amount still print zero with that many decimals.
                tax1Amount = tax1Amount.setScale(decimalsPrice, BigDecimal.ROUND_HALF_UP);
                tax2Amount = tax2Amount.setScale(decimalsPrice, BigDecimal.ROUND_HALF_UP);

                if (taxesType == 1 || taxesType == 2){
                    tax1Amount = AppUtils.percentOf(subtotal, tax1);
                    if (taxesType == 2)
                        tax2Amount = AppUtils.percentOf(subtotal, tax2);
                }

                switch (parts[1]) {

                    case "taxes_name":
                        returnValue = (parts.length == 2 ? taxLine.getString(taxLine.getColumnIndex("taxes_name")) : "");
                        break;
                    case "tax_text":
                        StringBuilder text = new StringBuilder();
                        if (parts.length == 2) {
                            // A rate is listed only when its recomputed amount is non-zero too, so
                            // with taxestype 1 tax2 never appears.
                            if ((BigDecimal.ZERO.compareTo(tax1) != 0) && (BigDecimal.ZERO.compareTo(tax1Amount) != 0)) {
                                text.append(tax1.toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            if ((BigDecimal.ZERO.compareTo(tax2) != 0) && (BigDecimal.ZERO.compareTo(tax2Amount) != 0)) {
                                if (text.length() > 0)
                                    text.append(" + ");
                                text.append(tax2.toPlainString().replace(".", ","));
                                text.append("%");
                            }
                            returnValue = text.toString();
                        }
                        break;
                    case "discount1":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(header.getDouble(header.getColumnIndex("discount1")), decimalsDiscount).toPlainString().replace(".",",") : "");
                        break;
                    case "discount2":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(header.getDouble(header.getColumnIndex("discount2")), decimalsDiscount).toPlainString().replace(".",",") : "");
                        break;
                    case "tax_total":
                        if (parts.length == 2)
                            returnValue = AppUtils.add(tax1Amount, tax2Amount).toPlainString().replace(".",",");
                        break;
                    case "tax1_amount":
                        returnValue = (parts.length == 2 ? tax1Amount.toPlainString().replace(".",",") : "");
                        break;
                    case "tax2_amount":
                        returnValue = (parts.length == 2 ? tax2Amount.toPlainString().replace(".",",") : "");
                        break;
                    case "tax1":
                        returnValue = (parts.length == 2 ? tax1.toPlainString().replace(".",",") : "");
                        break;
                    case "tax2":
                        returnValue = (parts.length == 2 ? tax2.toPlainString().replace(".",",") : "");
                        break;
                    case "subtotal":
                        returnValue = (parts.length == 2 ?  subtotal.toPlainString().replace(".",",") : "");
                        break;
                    case "discount_early":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(header.getDouble(header.getColumnIndex("discount_early_payment")), decimalsDiscount).toPlainString().replace(".",",") : "");
                        break;
                    case "total":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("total")), decimalsValue).toPlainString().replace(".",",") : "");
                        break;
                    case "lines_total":
                        returnValue = (parts.length == 2 ? AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("lines_total")), decimalsValue).toPlainString().replace(".",",") : "");
                        break;
                    case "discount_amount":
                        // discount_amount prints what subtract returns for lines_total and
                        // subtotal, both rounded to the dealer's decimal setting 0 first.
                        BigDecimal linesTotal = AppUtils.toBigDecimal(taxLine.getDouble(taxLine.getColumnIndex("lines_total")), decimalsValue);
                        returnValue = (parts.length == 2 ? AppUtils.subtract(linesTotal, subtotal).toPlainString().replace(".",",") : "");
                        break;
                }
                return returnValue;
            }
        //endregion

    //endregion

    //region Common
        private String buildNewCustomerInfo(OrderHeader2 orderHeader){
            // Lists extra customer data entered on the order. The dealer's new_customer_info is a
            // JSON array of objects with a code 'c' and a label 'n'; the order's new_customer_info
            // is a JSON object from code to value. Each defined code with a non-empty value
            // becomes 'label: value' plus the two characters backslash and n in plain text, or a
            // table row in HTML. Definitions [{"c":"vat","n":"VAT"}] with values {"vat":"X1"} give
            // 'VAT: X1\n'. A JSON error is printed and gives an empty result.
            StringBuilder returnValue = new StringBuilder();
            StringBuilder tmp = new StringBuilder();

            String r = AppUtils.database.selectString("dealers", "new_customer_info", "id", String.valueOf(orderHeader.getDealerId()));
            String newdata = AppUtils.emptyIfNull(r);

            r = AppUtils.database.selectString("orders_header", "new_customer_info", "id", String.valueOf(orderHeader.getOrderId()));
            String already = AppUtils.emptyIfNull(r);

            try {

                // Both the definitions and the order's values must be non-empty; otherwise nothing
                // is built.
                if (newdata.length() > 0 && already.length() > 0) {
                    JSONArray available = new JSONArray(newdata);
                    JSONObject provided = new JSONObject(already);

                    JSONObject objt;
                    String code;

                    for (int i = 0; i < available.length(); i++) {
                        objt = (JSONObject) available.get(i);
                        code = objt.getString("c");
                        // Codes missing from the order or with empty values are skipped, and the
                        // output follows the order of the definitions array.
                        if (provided.has(code)) {
                            if (provided.getString(code).length() > 0) {
                                if (plainText) {
                                    tmp.append(objt.getString("n"));
                                    tmp.append(": ");
                                    tmp.append(provided.getString(code));
                                    tmp.append("\\n");
                                }else{
                                    tmp.append("<tr>");
                                    tmp.append("<td>");
                                    tmp.append(objt.getString("n"));
                                    tmp.append("</td>");
                                    tmp.append("<td>");
                                    tmp.append(provided.getString(code));
                                    tmp.append("</td>");
                                    tmp.append("</tr>");
                                }
                            }
                        }
                    }

                    // The HTML wrapper is added only when at least one row was produced, so an
                    // order without answers prints nothing.
                    if (tmp.length() > 0) {
                        if (plainText){
                            returnValue.append(tmp);
                        }else{
                            returnValue.append("<div style='text-align:left;padding:2px;'>");
                            returnValue.append(AppGlobal.getAppContext().getString(R.string.new_customer_info));
                            returnValue.append("</div>");
                            returnValue.append("<div style='border:1px solid gray;'>");
                            returnValue.append("<table style='border:1px solid gray; width:100%;'>");
                            returnValue.append("<thead>");
                            returnValue.append("<tr>");
                            returnValue.append("<th>");
                            returnValue.append(AppGlobal.getAppContext().getString(R.string.requested_data));
                            returnValue.append("</th>");
                            returnValue.append("<th>");
                            returnValue.append(AppGlobal.getAppContext().getString(R.string.info));
                            returnValue.append("</th>");
                            returnValue.append("</tr>");
                            returnValue.append("</thead>");
                            returnValue.append("<tbody>");
                            returnValue.append(tmp);
                            returnValue.append("</tbody>");
                            returnValue.append("</table>");
                            returnValue.append("</div>");
                        }
                    }
                }

            } catch (Exception inf) {
                inf.printStackTrace();
            }

            return returnValue.toString();
        }

        /**
         * Resolves user.* tokens from the session: name gives the session name and code the
         * session user; anything else is empty.
         */
        private String resolveCompanyField(String keyword){
            String returnValue = "";
            if (keyword.compareTo("name") == 0){
                returnValue = AppUtils.session.name;
            }else if (keyword.compareTo("code") == 0){
                returnValue = AppUtils.session.user;
            }
            return returnValue;
        }

        /**
         * Resolves datasource.* tokens from the session's name, info, phone, email and web fields;
         * other names give an empty string.
         */
        private String resolveCompanyAttribute(String keyword){
            String returnValue = "";
            switch (keyword){
                case "name":
                    returnValue = AppUtils.session.name;
                    break;
                case "info":
                    returnValue = AppUtils.session.info;
                    break;
                case "phone":
                    returnValue = AppUtils.session.phone;
                    break;
                case "email":
                    returnValue = AppUtils.session.email;
                    break;
                case "web":
                    returnValue = AppUtils.session.web;
                    break;
            }
            return returnValue;
        }

        /**
         * Builds the invoice date followed by one entry per due date of the payment mode. Dates
         * are integer seconds, so each due date is the invoice date plus daystopayN times 86400.
         * With number 2 and 30 and 60 days the text is the invoice date, then 'V1: ' and the date
         * 30 days later with '. ', then 'V2: ' and the date 60 days later with '. '. No separator
         * comes between the invoice date and 'V1'.
         */
        private String formatPaymentDueDates(Cursor header) {
            StringBuilder returnValue = new StringBuilder();
            int idx;

            int invoiceDate = header.getInt(header.getColumnIndex("date_invoice"));
            long paymentId = header.getInt(header.getColumnIndex("paymentmodes_id"));

            returnValue.append(AppUtils.formatDate(header.getInt(header.getColumnIndex("date_invoice")), 2));

            // Without an invoice date or payment mode only the formatted invoice date is returned.
            if (invoiceDate > 0 && paymentId > 0){

                int val;
                String query = "SELECT number, daystopay1, daystopay2, daystopay3, daystopay4 FROM paymentmodes WHERE id = ?";

                Cursor c = AppUtils.database.queryRow(query, new Long[]{paymentId});
                if (c != null){
                    if (c.moveToFirst()) {
                        int numDueDates = c.getInt(c.getColumnIndex("number"));
                        // A count of 0 is treated as one due date. Only daystopay1 to daystopay4
                        // are selected, so the count must stay between 1 and 4 for the column
                        // lookups below.
                        if (numDueDates == 0)
                            numDueDates = 1;
                        for (idx = 1; idx <= numDueDates; idx++) {
                            val = c.getInt(c.getColumnIndex("daystopay" + idx));
                            val = invoiceDate + (val * 3600 * 24);
                            returnValue.append("V");
                            returnValue.append(idx);
                            returnValue.append(": ");
                            returnValue.append(AppUtils.formatDate(val, 2));
                            returnValue.append(". ");
                        }
                    }
                }

            }

            return returnValue.toString();
        }

        /**
         * Builds the image for an img token: w_size is the width text after 'img' and h_size an
         * optional height. Inline mode loads <datasource>/<imagePath>/<imageId>.jpg scaled by the
         * height if given or else the width, compresses it as JPEG at quality 50 and
         * base64-encodes it; a missing file or a load failure gives an empty string. Path mode
         * returns an <img> for ../<imagePath>/<imageId>.jpg without checking the file, using the
         * clamped width as the height attribute.
         */
        private String buildImageTag(String w_size, String h_size, String imageId, String imagePath){
            String returnValue = "";
            String width = clampImageSize(w_size);
            int intHeight = 0;

            // A non-numeric height throws NumberFormatException to the caller, which fails the
            // render.
            if (!TextUtils.isEmpty(h_size))
                intHeight = Integer.valueOf(h_size);

            if (embedImages){ //To memory
                String path = AppUtils.getCurrentDatasourcePath() + "/" + imagePath + "/" + imageId + ".jpg";
                if (new File(path).exists()) {
                    try {
                        Bitmap bitmap = AppUtils.loadBitmap(path, (intHeight > 0 ? intHeight : Integer.valueOf(width)));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The HTML form takes its size from the loaded bitmap's pixel dimensions,
                        // not from the requested size; a null bitmap leaves the token empty.
                        if (bitmap != null){
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                            byte[] byteArray = stream.toByteArray();
                            if (plainText){
                                // Plain-text output carries the width inside the marker only when
                                // an explicit height was given, as in [XIMGB64.120] followed by
                                // the base64 data.
                                if (intHeight > 0)
                                    returnValue = "[XIMGB64." + width + "]" + Base64.encodeToString(byteArray, Base64.NO_WRAP);
                                else
                                    returnValue = "[XIMGB64]" + Base64.encodeToString(byteArray, Base64.NO_WRAP);
                            }else
                                returnValue = "<img height='" + bitmap.getHeight() + "px' width='" + bitmap.getWidth() + "px' src='data:image/jpg;base64," + Base64.encodeToString(byteArray, Base64.NO_WRAP) + "'>";
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }else{ //Keep path to access the image
                String path = "../" + imagePath + "/";
                String name = imageId + ".jpg";
                returnValue = "<img height='" + width + "px' src='" + path + name + "'>";
            }
            return returnValue;
        }

        /**
         * Keeps an image size within 10 to 1000 and defaults non-numeric input to 60: '5' gives
         * '10', '1500' gives '1000', '120' stays '120' and 'abc' gives '60'.
         */
        private String clampImageSize(String size) {
            String returnValue;
            if (!AppUtils.isNumeric(size)) {
                returnValue = "60";
            } else {
                int s = Integer.valueOf(size);
                if (s < 10) {
                    s = 10;
                } else if (s > 1000) {
                    s = 1000;
                }
                returnValue = String.valueOf(s);
            }
            return returnValue;
        }
    //endregion

}
