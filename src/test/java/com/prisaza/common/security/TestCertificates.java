/*
 * Issues RSA key pairs and X.509 certificates for the security tests. issue makes a certificate
 * self-signed when no CA is given; otherwise it is signed by the CA's key with the CA's subject as
 * its issuer.
 */
package com.prisaza.common.security;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Key pairs and certificates as a deployment's CA would issue them. */
public class TestCertificates {

	/**
	 * Starts at the current time in milliseconds and increases with each certificate, so
	 * certificates issued in one run carry distinct serial numbers.
	 */
	private static long serial = System.currentTimeMillis();

	public static KeyPair keyPair() throws Exception {
		return KeyPairGenUtil.getInstance().generate();
	}

	/** A certificate for the e-mail address, issued by the given CA (or self-signed when null). */
	public static X509Certificate issue(KeyPair subject, String email, X509Certificate ca, PrivateKey caKey) throws Exception {
		// The email must contain '@': the CN is the part before it, and the whole address becomes
		// the EMAILADDRESS attribute.
		X500Name name = new X500Name("EMAILADDRESS=" + email + ", CN=" + email.substring(0, email.indexOf('@')));
		X500Name issuer = ca == null ? name : X500Name.getInstance(ca.getSubjectX500Principal().getEncoded());
		Date now = new Date();
		// The certificate is valid from one minute before now until one day after now (60000 and
		// 86400000 ms).
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(serial++), new Date(now.getTime() - 60000),
				new Date(now.getTime() + 86400000L), name, subject.getPublic());
		// Signs with SHA256withRSA, using the subject's own private key when self-signed and caKey
		// otherwise.
		return new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca == null ? subject.getPrivate() : caKey)));
	}
}
