/*
 * Stand-in for com.isnetworks.smime.SignedContent of the ISNetworks S/MIME toolkit, which no
 * registry serves: a received multipart/signed content, verified by BouncyCastle's S/MIME support.
 */
package com.isnetworks.smime;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMESigned;

public class SignedContent {

    private final MimeMultipart multipart;

    SignedContent(MimeMultipart multipart) {
        this.multipart = multipart;
    }

    /**
     * @return whether the signature of the certificate's signer holds for the content
     * @throws CertificateNotPresentException when the content is not signed by that certificate
     */
    public boolean verify(X509Certificate certificate) throws CertificateNotPresentException, MessagingException {
        try {
            for (SignerInformation signer : new SMIMESigned(multipart).getSignerInfos().getSigners()) {
                if (signer.getSID().match(new JcaX509CertificateHolder(certificate))) {
                    return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(certificate));
                }
            }
            throw new CertificateNotPresentException("not signed by '" + certificate.getSubjectX500Principal() + "'");
        } catch (CertificateNotPresentException e) {
            throw e;
        } catch (CMSSignerDigestMismatchException e) {
            return false;
        } catch (Exception e) {
            throw new MessagingException("could not verify the signature", e);
        }
    }

    /**
     * The content that was signed.
     */
    public Object getSignedContent() throws MessagingException, IOException {
        return multipart.getBodyPart(0).getContent();
    }
}
