/*
 * Unchecked exception that carries a message and an integer position; pos stays 0 unless the
 * two-argument constructor sets it.
 */
package net.melvetec.lang;

public class MyException extends RuntimeException {
    public int pos = 0;

    public MyException() {
    }

    public MyException(String message) {
        super(message);
    }

    public MyException(int pos, String message) {
        super(message);
        this.pos = pos;
    }
}
