package hello;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The MIDlet's connection to the Zoho Creator application, at the address
 * given by the setting zoho.url: reads the records of a view, a line of field
 * names and then one line a record, and adds records to a form.
 */
public class Zoho 
{
	/**
	 * The setting is read once, when the object is made, so it must be set before; MIDletTest sets
	 * it before it starts the MIDlet.
	 */
	private String url = System.getProperty("zoho.url");

	/**
	 * Returns the records of a view, each a Hashtable of field names and values:
	 * those whose field holds the value, or all when field is null.
	 */
	public Vector getRecords(String view, String field, String value) throws IOException
	{
		// Only the value is percent-encoded; view and field go into the address as they are, so
		// they must hold only characters an address allows.
		String path = "/view/" + view;
		if (field != null) {
			// For example, field SO_ID and value "Gupta & Sons" give "?SO_ID=Gupta%20%26%20Sons".
			path += "?" + field + "=" + encode(value);
		}
		Vector lines = split(request(HttpConnection.GET, path, null), '\n');
		Vector records = new Vector();
		// The first line holds the field names. An empty answer gives one empty line, so no
		// records.
		Vector names = split((String) lines.elementAt(0), ',');
		for (int i = 1; i < lines.size(); i++) {
			// An answer that ends in a newline leaves a last empty line, skipped here.
			if (((String) lines.elementAt(i)).length() == 0) {
				continue;
			}
			// Values are not quoted, so a value holding a comma shifts the fields after it. A line
			// with fewer values than names makes elementAt throw ArrayIndexOutOfBoundsException;
			// extra values are dropped.
			Vector values = split((String) lines.elementAt(i), ',');
			Hashtable record = new Hashtable();
			for (int j = 0; j < names.size(); j++) {
				record.put(names.elementAt(j), values.elementAt(j));
			}
			records.addElement(record);
		}
		return records;
	}

	/**
	 * Adds a record to a form: the fields hold the values of the same index.
	 */
	public void addRecord(String form, String[] fields, String[] values) throws IOException
	{
		// fields and values must be of equal length. For example, {"Retailer", "Amount"} and {"2",
		// "500"} give "Retailer=2&Amount=500".
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				data.append('&');
			}
			data.append(fields[i]).append('=').append(encode(values[i]));
		}
		// The body of the answer is not read by this method; only the status in request decides
		// success.
		request(HttpConnection.POST, "/form/" + form + "/record/add", data.toString());
	}

	private String request(String method, String path, String data) throws IOException
	{
		// The finally block closes the connection even when writing, the status or reading throws.
		HttpConnection connection = (HttpConnection) Connector.open(url + path);
		try {
			connection.setRequestMethod(method);
			// The body must be written before getResponseCode, which sends the request.
			if (data != null) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.openOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			// Any status but 200, even another 2xx, becomes an IOException, so callers see a
			// refusal as a failure.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("Zoho answered " + connection.getResponseCode() + " to " + path);
			}
			Reader in = new InputStreamReader(connection.openInputStream(), "UTF-8");
			StringBuffer answer = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				answer.append((char) c);
			}
			in.close();
			return answer.toString();
		} finally {
			connection.close();
		}
	}

	// percent-encodes all but letters and digits
	private static String encode(String value) throws IOException
	{
		// A null value throws NullPointerException here.
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask turns a signed byte into 0 to 255, so bytes above 127 are not negative. For
			// example, é is the bytes C3 A9 and becomes "%c3%a9".
			char c = (char) (bytes[i] & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				encoded.append(c);
			} else {
				// Or-ing with 0x100 gives three hex digits and substring keeps the last two with a
				// leading zero: a space, 0x20, gives "120", then "%20".
				encoded.append('%').append(Integer.toHexString(0x100 | c).substring(1));
			}
		}
		return encoded.toString();
	}

	// the parts of text between the separators
	private static Vector split(String text, char separator)
	{
		// At least one part is always returned. "a,,b" gives "a", "" and "b"; text without a
		// separator gives itself; a separator at the end gives a last empty part.
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		return parts;
	}
}
