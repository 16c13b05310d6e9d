/*
 * Stand-in for com.isnetworks.smime.SMIMEUtils of the ISNetworks S/MIME toolkit, which no registry
 * serves. configureSMIME registers BouncyCastle's provider and the content handlers through which a
 * received S/MIME message reads as an EnvelopedBodyPart (application/pkcs7-mime) or a SignedContent
 * (multipart/signed).
 */
package com.isnetworks.smime;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Security;

import javax.activation.DataContentHandler;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SMIMEUtils {

    private static boolean configured;

    public static synchronized void configureSMIME() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        if (!configured) {
            DataHandler.setDataContentHandlerFactory(mimeType -> {
                String type = mimeType.toLowerCase();
                return type.equals("multipart/signed") || type.endsWith("pkcs7-mime") ? new ContentHandler() : null;
            });
            configured = true;
        }
    }

    /**
     * Reads multipart/signed as SignedContent and application/pkcs7-mime as EnvelopedBodyPart, and
     * writes a signed multipart.
     */
    static class ContentHandler implements DataContentHandler {

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[0];
        }

        public Object getTransferData(DataFlavor flavor, DataSource source) throws IOException {
            return getContent(source);
        }

        public Object getContent(DataSource source) throws IOException {
            try {
                if (source.getContentType().toLowerCase().startsWith("multipart/signed")) {
                    return new SignedContent(new MimeMultipart(source));
                }
                return new EnvelopedBodyPart(source.getInputStream().readAllBytes());
            } catch (MessagingException e) {
                throw new IOException(e);
            }
        }

        public void writeTo(Object content, String mimeType, OutputStream out) throws IOException {
            try {
                ((MimeMultipart) content).writeTo(out);
            } catch (MessagingException e) {
                throw new IOException(e);
            }
        }
    }
}
