/*
 * Checked exception, so callers must catch or declare it.
 */
package com.ralvalor.miping.exception;

public class CryptException extends Exception {
    /**
     * Leaves the message null.
     */
    public CryptException(){
        super();
    }
    public CryptException(String error){
        super(error);
    }

}
