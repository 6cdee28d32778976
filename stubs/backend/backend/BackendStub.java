/*
 * Stand-in for cynoNo's backend at https://backend.example/, which can't be had here. A small HTTPS
 * server that takes the form fields UserFunctions posts (a "tag" names the request) and answers
 * the JSON that the app's screens read. It keeps users and each user's cases in memory.
 * The app reaches it through the JVM's proxy settings: -Dhttps.proxyHost=127.0.0.1
 * -Dhttps.proxyPort=<port>. That port takes the proxy's CONNECT and tunnels it to the server, whose
 * certificate for backend.example is in stubs/backend/backend.p12 (password changeit), which the
 * app must trust (javax.net.ssl.trustStore, as pom.xml sets for the tests).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

	public static class User {
		public String name, email, phoneno, password, uid, createdAt;
		public final Map<String, Map<String, String>> cases = new LinkedHashMap<>();
	}

	public final Map<String, User> users = new HashMap<>();
	private HttpsServer server;
	private ServerSocket proxy;
	private int nextUid = 1;

	public BackendStub start(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/backend/backend.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accepter = new Thread(this::tunnel);
		accepter.setDaemon(true);
		accepter.start();
		return this;
	}

	public int port() {
		return proxy.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Answers each CONNECT and then copies bytes both ways between the app and the server. */
	private void tunnel() {
		while (!proxy.isClosed()) {
			try {
				Socket app = proxy.accept();
				InputStream in = app.getInputStream();
				int last = 0, c;
				while (last != 0x0d0a0d0a && (c = in.read()) >= 0)
					last = (last << 8) | c;
				app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket tls = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
				copy(in, tls.getOutputStream(), tls);
				copy(tls.getInputStream(), app.getOutputStream(), app);
			} catch (IOException e) {
				// closed by stop(), or the app hung up
			}
		}
	}

	private static void copy(InputStream from, OutputStream to, Socket closeAtEnd) {
		Thread t = new Thread(() -> {
			try {
				from.transferTo(to);
			} catch (IOException e) {
				// the other side hung up
			}
			try {
				closeAtEnd.close();
			} catch (IOException e) {
				// already closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		byte[] reply;
		try {
			reply = answer(form).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	public synchronized JSONObject answer(Map<String, String> f) throws JSONException {
		String tag = String.valueOf(f.get("tag"));
		String email = f.get("email");
		User user = email == null ? null : users.get(email);
		if (tag.equals("register")) {
			if (user != null)
				return refused("User already existed");
			user = new User();
			user.name = f.get("name");
			user.email = email;
			user.phoneno = f.get("phoneno");
			user.password = f.get("password");
			user.uid = "uid" + nextUid++;
			user.createdAt = new Timestamp(System.currentTimeMillis()).toString();
			users.put(email, user);
			return userReply(user);
		}
		if (tag.equals("login"))
			return user != null && user.password.equals(f.get("password")) ? userReply(user)
					: refused("Incorrect email or password!");
		if (user == null)
			return refused("No account is registered with this email");
		switch (tag) {
		case "userExists":
			return ok();
		case "getPswrd":
			return ok().put("Password", user.password);
		case "changePassword":
			user.password = f.get("password");
			return ok();
		case "delAccount":
			users.remove(email);
			return ok();
		case "DeletedCase":
			for (String caseno : f.getOrDefault("Delcases", "").trim().split(" +"))
				user.cases.remove(caseno);
			return ok();
		case "sync": {
			String caseno = f.get("caseno");
			Map<String, String> stored = user.cases.get(caseno);
			if (stored == null)
				return ok().put("resp", 4).put("case", new JSONObject().put("Case_number", caseno));
			int order = Timestamp.valueOf(stored.get("updated_at")).compareTo(Timestamp.valueOf(f.get("updatedAt")));
			return ok().put("resp", order > 0 ? 1 : order == 0 ? 2 : 3).put("case", new JSONObject(stored));
		}
		case "Casesinfo": {
			List<String> app = Arrays.asList(f.getOrDefault("cases", "").split("[|]"));
			StringBuilder difference = new StringBuilder();
			for (String caseno : user.cases.keySet())
				if (!app.contains(caseno))
					difference.append(difference.length() > 0 ? "|" : "").append(caseno);
			return ok().put("Difference", difference.toString());
		}
		case "CaseDetails": {
			Map<String, String> stored = user.cases.get(f.get("caseno"));
			return stored == null ? refused("No such case") : ok().put("case", new JSONObject(stored));
		}
		case "sendCase":
		case "updateCase": {
			Map<String, String> stored = new LinkedHashMap<>(f);
			stored.remove("tag");
			stored.remove("email");
			// the app sends Updated_at and reads updated_at
			stored.put("updated_at", stored.remove("Updated_at"));
			user.cases.put(stored.get("Case_number"), stored);
			return ok();
		}
		default:
			return refused("Unknown request " + tag);
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", 1).put("error", 0);
	}

	private static JSONObject refused(String message) throws JSONException {
		return new JSONObject().put("success", 0).put("error", 1).put("error_msg", message);
	}

	private static JSONObject userReply(User user) throws JSONException {
		return ok().put("uid", user.uid).put("user", new JSONObject().put("name", user.name).put("email", user.email)
				.put("phoneno", user.phoneno).put("created_at", user.createdAt));
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
		new BackendStub().start(port);
		System.out.println("Backend stand-in on 127.0.0.1:" + port
				+ "; start the app with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port);
	}
}
