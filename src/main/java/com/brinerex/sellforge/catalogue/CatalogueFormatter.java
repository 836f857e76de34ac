package com.brinerex.sellforge.catalogue;

import androidx.annotation.NonNull;

import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;

/**
 * Helpers of the catalogue grid built on CatalogueModel and OrderLineViewModel (the generation the
 * catalogue screen runs on): the category/collection/brand sources counted by ProductCatalogueIndex
 * and the "{{n}}" placeholders of the column templates.
 */
public class CatalogueFormatter {

    /**
     * A category, collection or brand with its counts in the grid. ProductCatalogueIndex counts the
     * grid entries (count), the active (bodyCount) and inactive (footerCount) product rows, and sets
     * the first grid position (position) and first product row (rowPosition).
     */
    public static class BasicSwatchSource {
        public long id;
        public String name;
        public String code;
        /** The fourth column read with the item (color_code). */
        public String previewUrl;
        public int count = 0;
        public int bodyCount = 0;
        public int footerCount = 0;
        public int position = 0;
        public int rowPosition = 0;

        public BasicSwatchSource(long id, String name, String code, String previewUrl) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.previewUrl = previewUrl;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + id + "][" + name + "]: pos [" + position + ", " + rowPosition + "], count [" + count + ", " + bodyCount + ", " + footerCount + "]";
        }
    }

    /**
     * A subcategory: a source under the category parentId. A named one (id not 0) heads its products
     * with a cell of its own (the loader's NamedSwatchEntry), so its count starts at that cell; the
     * products without subcategory (id 0) follow the category's cell.
     */
    public static class CatalogueSubitem extends BasicSwatchSource {
        public long parentId;

        public CatalogueSubitem(long parentId, long id, String name, String code, String previewUrl) {
            super(id, name, code, previewUrl);
            this.parentId = parentId;
            // A named subitem counts its own heading cell, so it starts at 1.
            this.count = (id != 0) ? 1 : 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + parentId + "." + id + "][" + name + "]: pos [" + position + ", " + rowPosition + "], count [" + count + ", " + bodyCount + ", " + footerCount + "]";
        }
    }

    /**
     * Replaces each "{{n}}" with the line's value of grid column n (CatalogueModel.getColumns()),
     * as CatalogueHelper.replaceCustomFields does for the custom fields. A placeholder of an unknown
     * or non-numeric column stops the replacement and the value is returned as it stands.
     */
    public static String formatValue(String value, OrderLineViewModel line, CatalogueModel model) {
        // Example: "{{2}} cm", with column 2 read from the line as "40", gives "40 cm".
        int startIndex = value.indexOf("{{");
        while (startIndex >= 0) {
            int endIndex = value.indexOf("}}", startIndex);
            // An unclosed "{{" ends the search and leaves the rest of the text as it is.
            if (endIndex < 0) {
                break;
            }
            String index = value.substring(startIndex + 2, endIndex);
            CatalogueModel.CatalogueColumn column;
            try {
                column = model.getColumns().get(Integer.valueOf(index));
            } catch (NumberFormatException e) {
                // A non-numeric index such as "{{a}}" or "{{}}" ends here; any placeholders
                // already handled stay filled in the returned value.
                return value;
            }
            if (column == null) {
                return value;
            }
            String field = line.getValue(column.index);
            // Every occurrence of the same placeholder is filled at once, and a null field becomes
            // empty text.
            value = value.replace("{{" + index + "}}", field == null ? "" : field);
            // The search starts again from the beginning, because the replacement has shifted the
            // positions.
            startIndex = value.indexOf("{{");
        }
        return value;
    }

    /**
     * A column's prefix or postfix with its placeholders filled from the line (see formatValue).
     */
    public static String formatAffix(String affix, OrderLineViewModel line, CatalogueModel model) {
        return formatValue(affix, line, model);
    }
}
