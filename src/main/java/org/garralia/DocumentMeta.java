/*
 * Two shared constants: the document type's column name and the fallback file icon.
 */
package org.garralia;

import android.provider.DocumentsContract;

public class DocumentMeta {
    public static final String MIME_TYPE = DocumentsContract.Document.COLUMN_MIME_TYPE;
    public static final int DEFAULT_ICON = R.drawable.ic_file;
}
