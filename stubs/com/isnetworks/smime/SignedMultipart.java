/*
 * Stand-in for com.isnetworks.smime.SignedMultipart of the ISNetworks S/MIME toolkit, which no
 * registry serves: a multipart to be signed, as multipart/signed, by BouncyCastle's S/MIME support.
 */
package com.isnetworks.smime;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;

public class SignedMultipart {

    private final MimeMultipart content;

    private final SMIMESignedGenerator generator = new SMIMESignedGenerator();

    private final List<X509Certificate> certificates = new ArrayList<X509Certificate>();

    public SignedMultipart(MimeMultipart content) {
        this.content = content;
    }

    public void addSigner(PrivateKey key, X509Certificate certificate, String algorithm) throws Exception {
        generator.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("BC").build(algorithm, key, certificate));
    }

    public void addCertificate(X509Certificate certificate) {
        certificates.add(certificate);
    }

    /**
     * The content signed by every signer added, as a multipart/signed body part carrying the
     * certificates added.
     */
    MimeBodyPart sign() throws Exception {
        generator.addCertificates(new JcaCertStore(certificates));
        return bodyPart(generator.generate(bodyPart(content)));
    }

    static MimeBodyPart bodyPart(final MimeMultipart multipart) throws MessagingException {
        return new MimeBodyPart() {
            {
                setContent(multipart);
                updateHeaders();
            }
        };
    }
}
