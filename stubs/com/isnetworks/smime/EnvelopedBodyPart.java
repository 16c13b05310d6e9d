/*
 * Stand-in for com.isnetworks.smime.EnvelopedBodyPart of the ISNetworks S/MIME toolkit, which no
 * registry serves: content encrypted to its recipients (application/pkcs7-mime), built and opened by
 * BouncyCastle's CMS support.
 */
package com.isnetworks.smime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class EnvelopedBodyPart {

    private static final String CONTENT_TYPE = "application/pkcs7-mime; smime-type=enveloped-data; name=smime.p7m";

    private SignedMultipart content;

    private final List<X509Certificate> recipients = new ArrayList<X509Certificate>();

    private byte[] encrypted;

    public EnvelopedBodyPart(SignedMultipart content) {
        this.content = content;
    }

    EnvelopedBodyPart(byte[] encrypted) {
        this.encrypted = encrypted;
    }

    public void addRecipient(X509Certificate certificate) {
        recipients.add(certificate);
    }

    /**
     * The signed content encrypted to every recipient added.
     */
    public DataHandler getDataHandler() throws Exception {
        if (encrypted == null) {
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            content.sign().writeTo(signed);
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            for (X509Certificate recipient : recipients) {
                generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(recipient).setProvider("BC"));
            }
            encrypted = generator.generate(new CMSProcessableByteArray(signed.toByteArray()),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).setProvider("BC").build()).getEncoded();
        }
        return new DataHandler(new ByteArrayDataSource(encrypted, CONTENT_TYPE));
    }

    /**
     * The decrypted content, e.g. a SignedContent for signed mail.
     *
     * @throws CertificateNotPresentException when the content is not encrypted to the certificate
     */
    public Object getUnencryptedContent(X509Certificate certificate, PrivateKey key)
            throws CertificateNotPresentException, NoSuchAlgorithmException, MessagingException {
        try {
            RecipientInformation recipient = new CMSEnvelopedData(encrypted).getRecipientInfos().get(new JceKeyTransRecipientId(certificate));
            if (recipient == null) {
                throw new CertificateNotPresentException("not encrypted to '" + certificate.getSubjectX500Principal() + "'");
            }
            byte[] decrypted = recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider("BC"));
            return new MimeBodyPart(new ByteArrayInputStream(decrypted)).getContent();
        } catch (CertificateNotPresentException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingException("could not decrypt the content", e);
        }
    }
}
