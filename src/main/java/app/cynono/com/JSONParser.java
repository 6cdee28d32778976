/*
 * Builds the form body by hand and writes it, with a 15-second connect limit and a 15-second read
 * limit. It then reads the whole reply line by line and parses it in one piece.
 */
package app.cynono.com;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts the pairs form-encoded to the backend and returns its reply parsed as a JSONObject. Any
 * failure is thrown to the caller, which treats it as no answer.
 */
public class JSONParser {

	public JSONParser() {}

	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) throws Exception
	{
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0)
				body.append('&');
			// A null value is sent as empty, e.g. tag=&email=x, and never as the text null.
			String value = pair.getValue() == null ? "" : pair.getValue();
			// Names and values are UTF-8 percent-encoded, so a space becomes + and & becomes %26,
			// and pairs stay unambiguous.
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		StringBuilder reply = new StringBuilder();
		// HttpURLConnection throws here for an error status of 400 or above, so such a reply
		// reaches the caller as an exception.
		InputStream in = conn.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null)
			reply.append(line).append('\n');
		reader.close();
		conn.disconnect();
		// A reply that is not a single JSON object throws JSONException.
		return new JSONObject(reply.toString());
	}
}
