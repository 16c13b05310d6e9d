/*
 * Generates key pairs and loads keys and certificates from keystore files, Base64 text, raw PKCS#8
 * bytes or X.509 encodings. It also compares keys, copies one JKS key entry into a new PKCS#12
 * file, finds an alias by the email address in a certificate subject, and validates a certificate
 * against a set of trust anchors. Only generate uses instance state, so an instance must come from
 * one of the getInstance factories, which create and initialize the KeyPairGenerator before
 * returning it. Every other method is static and opens, reads and closes its own stream, so calls
 * share nothing.
 */
package com.prisaza.common.security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class KeyPairGenUtil {

    /**
     * Set only by the getInstance factories; the private constructor leaves it null, which
     * generate checks.
     */
    private KeyPairGenerator generator;

    private KeyPairGenUtil() {
    }

    /**
     * Same steps as the overload below, using the algorithm from
     * KeyPairAlgorithm.getDefaultAlgorithm. Both throw NoSuchAlgorithmException if the runtime
     * knows neither the key algorithm code nor the SecureRandom algorithm name.
     */
    public static KeyPairGenUtil getInstance() throws NoSuchAlgorithmException {
        KeyPairAlgorithm algorithm = KeyPairAlgorithm.getDefaultAlgorithm();

        KeyPairGenUtil genUtil = new KeyPairGenUtil();
        genUtil.generator = KeyPairGenerator.getInstance(algorithm.getCode());

        SecureRandom secureRandom = SecureRandom.getInstance(algorithm.getSecureRandom());
        // Initialize must run before generateKeyPair; the length and random source set here apply
        // to every pair this instance produces.
        genUtil.generator.initialize(algorithm.getLength(), secureRandom);
        return genUtil;
    }

    public static KeyPairGenUtil getInstance(KeyPairAlgorithm algorithm) throws NoSuchAlgorithmException {

        KeyPairGenUtil genUtil = new KeyPairGenUtil();
        genUtil.generator = KeyPairGenerator.getInstance(algorithm.getCode());

        SecureRandom secureRandom = SecureRandom.getInstance(algorithm.getSecureRandom());
        genUtil.generator.initialize(algorithm.getLength(), secureRandom);
        return genUtil;
    }

    /**
     * Each call draws a new pair from the shared generator. Through the factories the field is
     * always set, so the null check only guards the field itself.
     */
    public KeyPair generate() throws Exception {

        if (generator == null) throw new Exception("Generator not initialized!");

        return generator.generateKeyPair();
    }

    /**
     * Loads a keystore of the JVM default type and uses the same password for both the store and
     * the entry. The private key comes from the entry under alias, and the public key comes from
     * the certificate stored with that alias. A missing alias makes getEntry return null and the
     * method then throws NullPointerException. An entry that is not a private key entry fails the
     * cast.
     */
    public static KeyPair loadKeyPair(String fileName, String password, String alias) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableEntryException {
        InputStream inputStream = new FileInputStream(fileName);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(inputStream, password.toCharArray());
        inputStream.close();

        KeyStore.ProtectionParameter parameter = new KeyStore.PasswordProtection(password.toCharArray());
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, parameter);

        PrivateKey privateKey = privateKeyEntry.getPrivateKey();
        PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();

        return new KeyPair(publicKey, privateKey);
    }

    /**
     * Unlike loadKeyPair and loadKeyStore, this overload always uses the JKS type, so a store in
     * another format fails in load. It returns null when the alias has no certificate.
     */
    public static X509Certificate loadCertificate(String fileName, String password, String alias) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableEntryException {
        InputStream inputStream = new FileInputStream(fileName);

        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(inputStream, password.toCharArray());
        inputStream.close();

        return (X509Certificate) keyStore.getCertificate(alias);
    }

    /**
     * Parses the first X.509 certificate in the file through the default provider; the keystore
     * password and alias are not involved.
     */
    public static X509Certificate loadCertificate(String fileName) throws IOException, CertificateException {
        InputStream inputStream = new FileInputStream(fileName);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        inputStream.close();
        return certificate;
    }

    public static X509Certificate loadCertificate(byte[] bytes) throws IOException, CertificateException, NoSuchProviderException {

        InputStream inputStream = new ByteArrayInputStream(bytes);
        // Needs a security provider registered under the name BC; without it, getInstance throws
        // NoSuchProviderException.
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
        X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        inputStream.close();
        return certificate;

    }

    /**
     * Returns the whole loaded store, so callers can read several entries, for example with
     * loadPrivateKey(KeyStore, ...), without reopening the file.
     */
    public static KeyStore loadKeyStore(String fileName, String password) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableEntryException {
        InputStream inputStream = new FileInputStream(fileName);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(inputStream, password.toCharArray());
        inputStream.close();

        return keyStore;
    }

    public static PrivateKey loadPrivateKey(String fileName) throws IOException, CertificateException, InvalidKeySpecException, NoSuchAlgorithmException {
        // The file holds a Base64 encoded PKCS#8 key, possibly spread over several lines
        Reader fileReader = new FileReader(new File(fileName));
        BufferedReader reader = new BufferedReader(fileReader);
        String key = "";
        String str = "";
        // Lines are joined without separators, so the decoder sees one continuous string; the MIME
        // decoder also skips characters outside the Base64 alphabet.
        while((str = reader.readLine())!=null){
            key += str;
        }

        byte[] keyBytes = java.util.Base64.getMimeDecoder().decode(key);

        // Only RSA keys are accepted; a PKCS#8 key for another algorithm fails with
        // InvalidKeySpecException.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(keyBytes);
        return keyFactory.generatePrivate(privSpec);
    }


    /**
     * Unlike loadPrivateKey(String), this reads the file as raw binary PKCS#8 bytes rather than
     * Base64 text.
     */
    public static PrivateKey loadPrivateKey2(String fileName) throws IOException, CertificateException, InvalidKeySpecException, NoSuchAlgorithmException {
        DataHandler dataHandler = new DataHandler(new FileDataSource(fileName));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        InputStream is = dataHandler.getInputStream();
        int available = is.available();
        byte[] buffer = new byte[1024];

        // Copies in chunks of at most 1024 bytes and shrinks the buffer for the last chunk, so the
        // full-buffer write adds no trailing bytes. For example, 1200 available bytes give one
        // 1024 chunk and then a 176-byte buffer.
        while(available > 0){
            if(available < buffer.length){
                buffer = new byte[available];
            }
            is.read(buffer);
            outputStream.write(buffer);
            available = is.available();
        }

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(outputStream.toByteArray());
        return keyFactory.generatePrivate(privSpec);
    }

    /**
     * Same entry lookup as loadKeyPair, but on a store that is already loaded. The password
     * unlocks only the entry, and a missing alias makes getEntry return null.
     */
    public static PrivateKey loadPrivateKey(KeyStore keyStore, String password, String alias) throws UnrecoverableEntryException, KeyStoreException, NoSuchAlgorithmException {
        KeyStore.ProtectionParameter parameter = new KeyStore.PasswordProtection(password.toCharArray());
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, parameter);

        return privateKeyEntry.getPrivateKey();
    }

    /**
     * Returns true when either equals or the encoded forms match. Both keys must be non-null, and
     * two keys whose encodings are both null also compare equal through Arrays.equals.
     */
    public static boolean keyEqual(Key key1, Key key2) {
        if (key1.equals(key2)) return true;

        // They are still the same. Because equals may not compare the byte[] correctly.
        if (Arrays.equals(key1.getEncoded(), key2.getEncoded())) return true;

        return false;
    }

    /**
     * Copies the key entry named alias, together with its certificate chain, from a JKS file into
     * a new PKCS#12 file. The JKS password opens both the store and the key.
     */
    public static void convertJKS2PKCS12(
            String jksFileName,
            String alias,
            String jksPassword,
            String pkcs12FileName,
            String pkcs12Password) throws Exception {

        KeyStore ksInput = KeyStore.getInstance("JKS");
        FileInputStream fis = new FileInputStream(jksFileName);
        ksInput.load(fis, jksPassword.toCharArray());
        fis.close();

        X509Certificate[] certChain = null;
        PrivateKey privateKey = null;
        Enumeration<String> e = ksInput.aliases();
        // Stops at the first key entry whose name equals alias and passes over certificate-only
        // entries. If nothing matches, both locals stay null and the method throws at the end.
        while (e.hasMoreElements()) {
            String entryAlias = e.nextElement();
            if (ksInput.isKeyEntry(entryAlias)) {
                if (entryAlias.equals(alias)) {
                    // The cast accepts only RSA keys; any other private key type throws
                    // ClassCastException.
                    privateKey = (RSAPrivateKey) ksInput.getKey(alias, jksPassword.toCharArray());
                    Certificate[] chain = ksInput.getCertificateChain(alias);
                    certChain = new X509Certificate[chain.length];
                    for (int i = 0; i < chain.length; i++) {
                        certChain[i] = (X509Certificate) chain[i];
                    }
                    System.out.println("Exporting key entry with serverKeyAlias: " + alias);
                    break;
                }
            }
        }

        if (certChain != null && privateKey != null) {
            KeyStore ksOutput = KeyStore.getInstance("pkcs12");
            // Loading with null creates an empty PKCS#12 store in memory before the single entry
            // is added.
            ksOutput.load(null, null);
            // The JKS alias is not carried over. The PKCS#12 password protects both this entry
            // and, in store, the file.
            ksOutput.setKeyEntry("", privateKey, pkcs12Password.toCharArray(), certChain);
            FileOutputStream fos = new FileOutputStream(pkcs12FileName);
            ksOutput.store(fos, pkcs12Password.toCharArray());
            fos.close();
            return;
        }

        throw new Exception("Sorry, no key entry found in JKS file: " + jksFileName);
    }

    /**
     * Returns the first alias whose certificate subject contains emailaddress= followed by the
     * given address, compared case-insensitively, or null if none matches. Every alias must have a
     * certificate; otherwise getCertificate returns null and the getSubjectDN call throws.
     */
    public static String lookupKeyPair(KeyStore keyStore, String emailAddress) throws Exception {
        Enumeration<String> e = keyStore.aliases();
        while (e.hasMoreElements()) {
            String alias = e.nextElement();
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
            String name = certificate.getSubjectDN().getName();
            if (name.toLowerCase().indexOf("emailaddress=" + emailAddress.toLowerCase()) > -1) {
                return alias;
            }
        }
        return null;
    }

    /**
     * Builds a one-element path that holds only the given certificate and runs PKIX validation
     * with every certificate in certCollection as a trust anchor. Elements must be X509Certificate
     * or the toArray call fails. Any failure is printed and reported as false, including an empty
     * collection, which PKIXParameters rejects.
     */
    public static boolean verifyCertificate(X509Certificate certificate, Collection certCollection) {
        try {
            ArrayList<X509Certificate> certList = new ArrayList<X509Certificate>();
            certList.add(certificate);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            CertPath certPath = certificateFactory.generateCertPath(certList);
            X509Certificate[] cacs = (X509Certificate[]) certCollection.toArray(new X509Certificate[0]);

            Set<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();
            for (X509Certificate ca : cacs) {
                // A null name-constraints argument means the anchor carries no name constraints.
                trustAnchors.add(new TrustAnchor(ca, null));
            }
            PKIXParameters parameters = new PKIXParameters(trustAnchors);
            // Without this, PKIX validation expects revocation data such as CRLs and fails when
            // none is supplied.
            parameters.setRevocationEnabled(false);

            CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
            certPathValidator.validate(certPath, parameters);

            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

}
