package calsalio.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import calsalio.engine.Log;

/*
 * Column of a results table (ResultsTable.columns), and the resource opener.
 */
public final class TableColumn {
    // column width as a fraction of the table width
    public float widthFraction;
    // Graphics anchor of the cell text (20 left, 17 centred)
    public int anchor;

    public TableColumn(float widthFraction, int anchor) {
        this.widthFraction = widthFraction;
        this.anchor = anchor;
    }

    // the whole resource in memory, or null if it is missing
    public static InputStream openResource(String path) {
        // The resource is read fully into memory so its stream can be closed before returning.
        InputStream is = null;
        try {
            if ((is = TableColumn.class.getResourceAsStream(path)) == null) {
                Log.log(8, "missing resource " + path);
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // read blocks until it gets at least one byte or returns -1 at the end, so > 0 stops
            // only at end of stream.
            while ((n = is.read(buf, 0, buf.length)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new ByteArrayInputStream(bytes.toByteArray());
        } catch (Exception e) {
            Log.log(8, "resource not read " + path);
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
