/*
 * Stores one byte record in the MIDP record store with the given name. A reader calls openInput,
 * which opens the store without creating it, reads the first enumerated record into a stream and
 * closes the store before returning. A writer calls openOutput, writes to the returned stream,
 * then calls close, which creates the store if needed and replaces the first record or adds one.
 * openForRead and openForWrite build the same object; which methods are called decides the mode.
 */
package calsalio.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/*
 * One record of the record store with this name, read or written as a whole.
 */
public final class SaveStore {
    private String name;
    private ByteArrayOutputStream bytes = null;
    private DataOutputStream output = null;

    private SaveStore(String name) { this.name = name; }

    public static SaveStore openForRead(String name) { return new SaveStore(name); }

    public static SaveStore openForWrite(String name) { return new SaveStore(name); }

    // the record's data, or null if there is none yet
    public DataInputStream openInput() throws IOException {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            // An empty store returns null here; the finally block still closes the store.
            if (!records.hasNextElement()) { return null; }
            byte[] data = rs.getRecord(records.nextRecordId());
            // The bytes are already in memory, so the stream stays readable after the finally
            // block closes the store.
            return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (RecordStoreException e) {
            // Store errors are rethrown as IOException so callers handle a single exception type.
            throw new IOException(e.toString());
        } finally {
            closeStore(rs);
        }
    }

    public DataOutputStream openOutput() {
        bytes = new ByteArrayOutputStream();
        output = new DataOutputStream(bytes);
        return output;
    }

    // a writer stores what was written to openOutput() as the record
    public void close() throws IOException {
        // Without a prior openOutput, or on a second close, there is nothing to write.
        if (output == null) { return; }
        output.flush();
        byte[] data = bytes.toByteArray();
        // Cleared before the store is touched, so a failed write is not retried by calling close
        // again.
        output = null;
        bytes = null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            // This class only ever writes the first record, so the store keeps a single record
            // that readers find first.
            if (records.hasNextElement()) { rs.setRecord(records.nextRecordId(), data, 0, data.length); } else { rs.addRecord(data, 0, data.length); }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        } finally {
            closeStore(rs);
        }
    }

    private static void closeStore(RecordStore rs) {
        // Failures to close are ignored so they cannot hide the result or error of the read or
        // write.
        if (rs != null) { try { rs.closeRecordStore(); } catch (RecordStoreException e) {} }
    }
}
