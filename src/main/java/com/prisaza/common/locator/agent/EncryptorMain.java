/*
 * Command-line helper that reads a password from standard input, encrypts it with the
 * ServiceLocator key and prints the result in the form that ContextHolder.login decrypts.
 */
package com.prisaza.common.locator.agent;

import com.prisaza.common.security.DesEncryptor;

public class EncryptorMain {
    public static void main(String[] args) {
        try {
            byte[] readBytes = new byte[200];
            System.out.print("Please enter your password to be encrypted: ");
            // A single read of at most 200 bytes, so longer input is cut off; the copy below trims
            // the buffer to the bytes actually read.
            int numberOfReadBytes = System.in.read(readBytes);
            if (numberOfReadBytes > 0) {
                byte[] plainPassword = new byte[numberOfReadBytes];
                DesEncryptor encryptor = new DesEncryptor(ServiceLocator.getEncryptionKey());
                System.arraycopy(readBytes, 0, plainPassword, 0, numberOfReadBytes);
                byte[] encryptedPassword = encryptor.encrypt(plainPassword);
                System.out.println("Encrypted password is '" + new String(encryptedPassword) + "'");
            } else {
                System.out.println("No input");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("cannot encrypt password");
        }
    }
}
