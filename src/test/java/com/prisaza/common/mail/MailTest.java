/*
 * Runs both mail services against an in-process GreenMail SMTP and IMAP server. Setup issues a CA
 * and a server certificate and writes the files the settings name. The plain service sends HTML
 * mail with CC and attachments and fetches only unread mail. Each S/MIME provider signs and
 * encrypts what it sends, reports whether a received signature verified, and leaves out unsigned
 * mail from unknown senders.
 */
package com.prisaza.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.mail.smime.SMIMEUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prisaza.common.mail.SecureMailFactory.SecureMailProvider;
import com.prisaza.common.security.KeyPairGenUtil;
import com.prisaza.common.security.TestCertificates;

public class MailTest {

	private static final String SETTINGS = "test-mail.properties";
	/**
	 * Shared by all tests; started once for the class and stopped afterwards.
	 */
	private static GreenMail greenMail;
	private static X509Certificate server;
	/**
	 * The server's key pair, whose private key decrypts what the services send and signs the
	 * altered mail.
	 */
	private static KeyPair serverKeys;
	private static KeyPair ca;
	/**
	 * Issues the server certificate and every client certificate.
	 */
	private static X509Certificate caCertificate;

	@BeforeClass
	public static void startMailServer() throws Exception {
		// the files the settings name, as a deployment provides them
		new File("target/mail/certs").mkdirs();
		ca = TestCertificates.keyPair();
		caCertificate = TestCertificates.issue(ca, "ca@localhost", null, null);
		serverKeys = TestCertificates.keyPair();
		server = TestCertificates.issue(serverKeys, "server@localhost", caCertificate, ca.getPrivate());
		Files.write(new File("target/mail/server.cer").toPath(), server.getEncoded());
		// The certificate and the private key go to disk in their encoded forms.
		Files.write(new File("target/mail/server.key").toPath(), serverKeys.getPrivate().getEncoded());
		// An empty JKS keystore saved with the password changeit, which the JKS provider later
		// fills.
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(null, null);
		FileOutputStream out = new FileOutputStream("target/mail/keystore.jks");
		keyStore.store(out, "changeit".toCharArray());
		out.close();

		// SMTP on 3025 and IMAP on 143 on the loopback address; the services reach them through
		// the host and ports in the settings file.
		greenMail = new GreenMail(new ServerSetup[] { new ServerSetup(3025, "127.0.0.1", "smtp"), new ServerSetup(143, "127.0.0.1", "imap") });
		greenMail.start();
		for (String user : new String[] { "bob", "carol", "client1", "client2" }) {
			// Each user logs in with its address and the password secret.
			greenMail.setUser(user + "@localhost", user + "@localhost", "secret");
		}
	}

	@AfterClass
	public static void stopMailServer() {
		greenMail.stop();
	}

	/**
	 * A plain mail with the fixed subject Greetings, used by every test.
	 */
	private static MailInfo mail(String from, String to, String text) {
		MailInfo mail = new MailInfo();
		mail.setFrom(from);
		mail.setTo(to);
		mail.setSubject("Greetings");
		mail.setMessage(text);
		return mail;
	}

	@Test
	public void sendsHtmlMailAndFetchesItUnread() throws Exception {
		File attachment = new File("target/mail/note.txt");
		Files.write(attachment.toPath(), "attached".getBytes());
		MailInfo mail = mail("alice@localhost", "bob@localhost", "Hello\nBob");
		mail.setToCC(Arrays.asList("carol@localhost"));
		mail.setAttachments(Arrays.asList(attachment.getPath()));
		SimpleMailService service = SimpleMailService.getInstance(SETTINGS);
		int before = greenMail.getReceivedMessages().length;
		service.send(mail);
		// delivered to bob and to carol
		assertTrue(greenMail.waitForIncomingEmail(5000, before + 2));
		MimeMessage received = greenMail.getReceivedMessagesForDomain("bob@localhost")[0];
		// Part 0 holds the text and part 1 the attached file, under its plain name.
		assertEquals("note.txt", ((Multipart) received.getContent()).getBodyPart(1).getFileName());
		assertEquals("carol@localhost", received.getRecipients(Message.RecipientType.CC)[0].toString());

		// Fetches only unread mail and leaves it read, so a second call finds nothing; the line
		// break comes back as <br>.
		List<MailInfo> unread = service.recieveMany("bob@localhost", "secret");
		assertEquals(1, unread.size());
		assertEquals("Hello<br>Bob", unread.get(0).getMessage());
		assertEquals("Greetings", unread.get(0).getSubject());
		assertEquals("alice@localhost", unread.get(0).getFrom());
		assertEquals(0, service.recieveMany("bob@localhost", "secret").size());

		// a mail from another client, its text first as plain text and HTML
		MimeMultipart alternative = new MimeMultipart("alternative");
		MimeBodyPart plain = new MimeBodyPart();
		plain.setText("Hi Erin");
		alternative.addBodyPart(plain);
		MimeBodyPart wrapper = new MimeBodyPart();
		// The text sits two multiparts deep, and the alternative offers only the plain part, which
		// the service still finds.
		wrapper.setContent(alternative);
		MimeMessage other = new MimeMessage(Session.getInstance(new Properties()));
		other.setFrom(new InternetAddress("frank@localhost"));
		other.setContent(new MimeMultipart(wrapper));
		other.saveChanges();
		// Delivered straight into the mailbox, not through SMTP.
		greenMail.setUser("erin@localhost", "erin@localhost", "secret").deliver(other);
		assertEquals("Hi Erin", service.recieveMany("erin@localhost", "secret").get(0).getMessage());

		// settings without the protocols or the host keep their defaults
		Properties defaults = new MailServerInfo("test-service.properties").getJavaMailProp();
		assertEquals("smtp", defaults.get("mail.transport.protocol"));
		assertEquals("127.0.0.1", defaults.get("mail.smtp.host"));
	}

	@Test
	public void sendsAndReceivesSignedAndEncryptedMail() throws Exception {
		// Each provider, one keystore-backed and one file-based, mails its own recipient, so their
		// mailboxes stay apart.
		String[][] providers = { { "IS_NETWORKS_SMIME_JKS", "client1@localhost" }, { "IS_NETWORKS_SMIME_FILE_BASED", "client2@localhost" } };
		for (String[] provider : providers) {
			SecureMailService service = SecureMailFactory.getInstance(SecureMailProvider.valueOf(provider[0]), SETTINGS);
			X509Certificate client = TestCertificates.issue(TestCertificates.keyPair(), provider[1], caCertificate, ca.getPrivate());
			// Both certificates are registered before sending, as the mail is encrypted to the
			// recipient and to the server.
			service.addCertificate(provider[1], client.getEncoded());
			service.addCertificate("server@localhost", server.getEncoded());
			int before = greenMail.getReceivedMessages().length;
			service.send(mail("server@localhost", provider[1], "Secret\nplan"));
			assertTrue(greenMail.waitForIncomingEmail(5000, before + 1));
			// signed with SHA-512, read back as the server, to whom each mail is encrypted too
			SMIMEEnveloped sent = new SMIMEEnveloped(greenMail.getReceivedMessagesForDomain(provider[1])[0]);
			// Picks the recipient entry for the server certificate, decrypts it with the server's
			// private key, and unwraps the signed MIME part whose micalg parameter names the
			// digest.
			MimeBodyPart signedPart = SMIMEUtil.toMimeBodyPart(sent.getRecipientInfos().get(new JceKeyTransRecipientId(server))
					.getContent(new JceKeyTransEnvelopedRecipient(serverKeys.getPrivate()).setProvider("BC")));
			assertTrue(signedPart.getContentType(), signedPart.getContentType().contains("micalg=sha-512"));

			List<MailInfo> received = service.recieveMany(provider[1], "secret");
			assertEquals(provider[0], 1, received.size());
			assertEquals("Secret<br>plan", received.get(0).getMessage());
			// isCertified is true once the signature checks out.
			assertTrue(received.get(0).isCertified());
		}
		KeyStore keyStore = KeyPairGenUtil.loadKeyStore("target/mail/keystore.jks", "changeit");
		// The JKS provider kept client1's certificate, and the lookup gives back client1's
		// address, the alias its entry is stored under.
		assertEquals("client1@localhost", KeyPairGenUtil.lookupKeyPair(keyStore, "client1@localhost"));
		// The file-based provider wrote one file for each certificate it was given: client2's and
		// the server's.
		assertTrue(new File("target/mail/certs").list().length == 2);
	}

	@Test
	public void leavesOutUnknownSendersAndReportsAlteredSignedMail() throws Exception {
		// The stranger's unsigned mail comes from an address with no registered certificate.
		SecureMailService service = SecureMailFactory.getInstance(SecureMailProvider.IS_NETWORKS_SMIME_FILE_BASED, SETTINGS);
		service.addCertificate("server@localhost", server.getEncoded());
		Session session = Session.getInstance(new Properties());
		MimeMessage stranger = new MimeMessage(session);
		stranger.setFrom(new InternetAddress("stranger@localhost"));
		stranger.setText("Hi");
		stranger.saveChanges();
		GreenMailUser dave = greenMail.setUser("dave@localhost", "dave@localhost", "secret");
		dave.deliver(stranger);

		SMIMESignedGenerator generator = new SMIMESignedGenerator();
		// Signed with SHA256withRSA under the server's key and certificate.
		generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").build("SHA256withRSA", serverKeys.getPrivate(), server));
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Pay 10");
		MimeMessage signed = new MimeMessage(session);
		signed.setContent(generator.generate(text));
		signed.saveChanges();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		signed.writeTo(raw);
		// altered after signing, then encrypted to the server as the services send it
		CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
		envelope.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(server).setProvider("BC"));
		// Replacing the text inside the signed MIME leaves the signature over the old text; the
		// result is then encrypted with AES-128 in CBC mode to the server certificate.
		byte[] encrypted = envelope.generate(new CMSProcessableByteArray(raw.toString().replace("Pay 10", "Pay 99").getBytes()),
				new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider("BC").build()).getEncoded();
		MimeMessage altered = new MimeMessage(session);
		altered.setFrom(new InternetAddress("server@localhost"));
		// This content type marks the message as S/MIME enveloped data, so the service decrypts it
		// before checking the signature.
		altered.setDataHandler(new DataHandler(new ByteArrayDataSource(encrypted, "application/pkcs7-mime; smime-type=enveloped-data")));
		altered.saveChanges();
		dave.deliver(altered);

		List<MailInfo> received = service.recieveMany("dave@localhost", "secret");
		// Only the altered mail comes back, and the stranger's is left out; its text is still
		// delivered, but it is marked as not certified.
		assertEquals(1, received.size());
		assertEquals("Pay 99", received.get(0).getMessage());
		assertFalse(received.get(0).isCertified());
	}
}
