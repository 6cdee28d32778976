/*
 * Sends plain-text mail over SMTP with authentication, using JavaMail. The session is configured
 * once per instance, and the instance answers its own credential requests by acting as the
 * session's Authenticator.
 */
package app.cynono.com;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through JavaMail over SMTP with the given login. The server is Gmail's unless the
 * settings cynono.mail.host and cynono.mail.port name another one.
 */
public class GmailSender extends javax.mail.Authenticator {
	private String user;
	private String password;
	private Session session;

	public GmailSender(String user, String password) {
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		// The system properties are read here, at construction, so they must be set before the
		// sender is created; the tests point them at a local server this way.
		props.setProperty("mail.smtp.host", System.getProperty("cynono.mail.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("cynono.mail.port", "587"));
		props.setProperty("mail.smtp.auth", "true");
		// Gmail upgrades the connection to TLS; a server that offers no STARTTLS is used as it is.
		props.setProperty("mail.smtp.starttls.enable", "true");
		// Passing this makes getPasswordAuthentication the session's source of credentials.
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	// recipients may hold several addresses separated by commas
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		MimeMessage message = new MimeMessage(session);
		// The From address is given per message and is separate from the login user.
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setText(body);
		// InternetAddress.parse splits the comma list. A malformed address throws before anything
		// is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		Transport.send(message);
	}
}
