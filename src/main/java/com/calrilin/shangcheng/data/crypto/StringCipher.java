/*
 * Contract for reversible string transformation: text from encrypt is turned back by decrypt.
 */
package com.calrilin.shangcheng.data.crypto;

public interface StringCipher {

    String encrypt(String plaintext);

    String decrypt(String ciphertext);
}
