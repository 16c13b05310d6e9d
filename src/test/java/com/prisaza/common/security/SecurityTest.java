/*
 * Exercises the security utilities end to end: symmetric and key-pair ciphers as round trips,
 * signing over bytes and over Base64 text, RSA key generation, and storing and reloading key
 * material as JKS, DER, MIME Base64 and PKCS12. It also covers certificate chain checks, digests,
 * and the alphabet and length of generated passwords. Certificates come from TestCertificates, and
 * key files are written under target/keys.
 */
package com.prisaza.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class SecurityTest {

	@Test
	public void encryptsAndDecryptsWithEachAlgorithm() throws Exception {
		// Both DES ciphers take the same 8-byte key.
		byte[] key8 = "k3y-8byt".getBytes();
		// no parameters, an IV, and a key pair
		CipherUtil[] ciphers = { new CipherUtil(CipherAlgorithm.DES, key8), new CipherUtil(CipherAlgorithm.DES4Mobile, key8),
				new CipherUtil(TestCertificates.keyPair()) };
		// Each cipher must return text that differs from the input and decrypts back exactly; the
		// input spans more than one block.
		for (CipherUtil util : ciphers) {
			String encrypted = util.encrypt("a secret text, longer than one block");
			assertNotEquals("a secret text, longer than one block", encrypted);
			assertEquals("a secret text, longer than one block", util.decrypt(encrypted));
		}

		DesEncryptor padded = new DesEncryptor("k3y-8byt");
		// "password" is exactly 8 bytes and must come back unchanged from the round trip.
		assertArrayEquals("password".getBytes(), padded.decrypt(padded.encrypt("password".getBytes())));
		DesEncryptor custom = new DesEncryptor("init-vec", "k3y-8byt");
		byte[] encrypted = custom.encrypt("pass".getBytes());
		// The four input bytes grow to one full 8-byte block, so the encryptor pads its input.
		assertEquals(8, encrypted.length);
		assertArrayEquals("pass".getBytes(), custom.decrypt(encrypted));
	}

	@Test
	public void signsAndVerifies() throws Exception {
		KeyPair keys = TestCertificates.keyPair();
		X509Certificate certificate = TestCertificates.issue(keys, "signer@localhost", null, null);
		byte[] data = "pay 100 to reza".getBytes();
		byte[] signature = SignatureUtil.sign(SignatureAlgorithm.SHA512RSA, keys.getPrivate(), data);
		assertTrue(SignatureUtil.verify(SignatureAlgorithm.SHA512RSA, keys.getPublic(), data, signature));
		// The same signature must fail against data whose amount has changed.
		assertFalse(SignatureUtil.verify(SignatureAlgorithm.SHA512RSA, keys.getPublic(), "pay 900 to reza".getBytes(), signature));
		String text = Base64.getEncoder().encodeToString(data);
		// The String form signs the Base64 text and returns a String; verify checks it with the
		// certificate's public key.
		String signed = SignatureUtil.sign(SignatureAlgorithm.MD5RSA, keys.getPrivate(), text);
		assertTrue(SignatureUtil.verify(SignatureAlgorithm.MD5RSA, certificate, text, signed));
		assertFalse(SignatureUtil.verify(SignatureAlgorithm.MD5RSA, certificate, Base64.getEncoder().encodeToString("pay 900".getBytes()), signed));
	}

	@Test
	public void generatesStoresAndLoadsKeyMaterial() throws Exception {
		// Registers the Bouncy Castle provider before any key material is generated, stored or
		// converted.
		Security.addProvider(new BouncyCastleProvider());
		File folder = new File("target/keys");
		folder.mkdirs();
		KeyPair caKeys = KeyPairGenUtil.getInstance(KeyPairAlgorithm.RSA).generate();
		X509Certificate ca = TestCertificates.issue(caKeys, "ca@localhost", null, null);
		// Called without an algorithm, generate gives an RSA key whose modulus is 2048 bits long.
		KeyPair keys = KeyPairGenUtil.getInstance().generate();
		assertEquals(2048, ((RSAPublicKey) keys.getPublic()).getModulus().bitLength());
		X509Certificate certificate = TestCertificates.issue(keys, "owner@localhost", ca, caKeys.getPrivate());

		KeyStore jks = KeyStore.getInstance("JKS");
		jks.load(null, null);
		// The owner's entry holds its private key with the chain of its own certificate followed
		// by the CA's certificate.
		jks.setKeyEntry("owner", keys.getPrivate(), "storepass".toCharArray(), new Certificate[] { certificate, ca });
		jks.setCertificateEntry("ca", ca);
		FileOutputStream out = new FileOutputStream("target/keys/store.jks");
		jks.store(out, "storepass".toCharArray());
		out.close();

		KeyPair loaded = KeyPairGenUtil.loadKeyPair("target/keys/store.jks", "storepass", "owner");
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPrivate(), loaded.getPrivate()));
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPublic(), loaded.getPublic()));
		assertEquals(certificate, KeyPairGenUtil.loadCertificate("target/keys/store.jks", "storepass", "owner"));
		KeyStore store = KeyPairGenUtil.loadKeyStore("target/keys/store.jks", "storepass");
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPrivate(), KeyPairGenUtil.loadPrivateKey(store, "storepass", "owner")));
		// the owner's certificate is found by its subject, not by its issuer
		assertEquals("owner", KeyPairGenUtil.lookupKeyPair(store, "owner@localhost"));
		// A subject that no entry carries gives null.
		assertNull(KeyPairGenUtil.lookupKeyPair(store, "nobody@localhost"));

		// getEncoded gives the certificate's DER bytes, which each loader must read back into an
		// equal certificate.
		Files.write(new File(folder, "owner.cer").toPath(), certificate.getEncoded());
		assertEquals(certificate, KeyPairGenUtil.loadCertificate("target/keys/owner.cer"));
		assertEquals(certificate, KeyPairGenUtil.loadCertificate(certificate.getEncoded()));
		// A private key's getEncoded bytes are PKCS#8 DER; loadPrivateKey2 reads those raw bytes,
		// while loadPrivateKey reads the same bytes written as MIME Base64.
		Files.write(new File(folder, "owner.key").toPath(), keys.getPrivate().getEncoded());
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPrivate(), KeyPairGenUtil.loadPrivateKey2("target/keys/owner.key")));
		Files.write(new File(folder, "owner.pem").toPath(), Base64.getMimeEncoder().encode(keys.getPrivate().getEncoded()));
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPrivate(), KeyPairGenUtil.loadPrivateKey("target/keys/owner.pem")));

		// Converts the owner entry into a PKCS12 file under a new password; the test then reads
		// its first alias and compares the key.
		KeyPairGenUtil.convertJKS2PKCS12("target/keys/store.jks", "owner", "storepass", "target/keys/store.p12", "p12pass");
		KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
		pkcs12.load(new java.io.FileInputStream("target/keys/store.p12"), "p12pass".toCharArray());
		String alias = pkcs12.aliases().nextElement();
		assertTrue(KeyPairGenUtil.keyEqual(keys.getPrivate(), (PrivateKey) pkcs12.getKey(alias, "p12pass".toCharArray())));

		assertTrue(KeyPairGenUtil.verifyCertificate(certificate, Arrays.asList(ca)));
		// any of the CAs given may be the issuer
		assertTrue(KeyPairGenUtil.verifyCertificate(certificate, Arrays.asList(TestCertificates.issue(keys, "other@localhost", null, null), ca)));
		// The certificate cannot verify itself, because the CA's key, not its own, signed it.
		assertFalse(KeyPairGenUtil.verifyCertificate(certificate, Arrays.asList(certificate)));
	}

	@Test
	public void digestsAndGeneratesPasswords() {
		// The String form returns the digest as lowercase hex, 40 characters long for SHA1.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MessageDigestUtil.makeDigest(DigestAlgorithm.SHA1, "abc"));
		byte[] digest = MessageDigestUtil.makeDigest(DigestAlgorithm.SHA1, "abc".getBytes());
		// isEqual digests its third argument and compares the result with the given digest.
		assertTrue(MessageDigestUtil.isEqual(DigestAlgorithm.SHA1, digest, "abc".getBytes()));
		assertFalse(MessageDigestUtil.isEqual(DigestAlgorithm.SHA1, digest, "abd".getBytes()));

		assertEquals(PasswordGenerator.PASSWORD_DEFAULT_LENGTH, PasswordGenerator.generatePassword().length());
		StringBuilder simple = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			simple.append(PasswordGenerator.generateSimplePassword(50));
		}
		// 100 passwords of 50 characters make 5000.
		assertEquals(5000, simple.length());
		assertTrue(simple.toString().matches("[a-zA-Z0-9]+"));
		// every letter of the alphabet can appear
		for (char c = 'a'; c <= 'z'; c++) {
			// Using the letter as the message names any letter that never appears.
			assertTrue(String.valueOf(c), simple.indexOf(String.valueOf(c)) >= 0);
		}
		assertTrue(PasswordGenerator.generatePassword(5000).indexOf("w") >= 0);
	}
}
