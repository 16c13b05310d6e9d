/*
 * Wraps one char as a CharSequence of length 1, so code that takes a CharSequence can handle a
 * lone char without building a String. Equality and hashing look only at the char.
 */
package com.prisaza.common.io.iransystem;

/**
 * a {@link CharSequence} holding exactly one char.
 */
public class SingletonCharSequence implements CharSequence {
    private final char c;


    /**
     * Constructs instance of the {@link SingletonCharSequence}.
     *
     * @param c char.
     */
    public SingletonCharSequence(char c) {
        this.c = c;
    }


    public char charAt(int index) {
        if (index == 0) {
            return c;
        }
        throw new IndexOutOfBoundsException();
    }

    public int length() {
        return 1;
    }

    /**
     * Only the ranges [0,0), [1,1) and [0,1) are valid: the empty ones give "", and the full one
     * returns this instance itself.
     */
    public CharSequence subSequence(int start, int end) {
        if (start == end) {
            if (start == 0 || start == 1) {
                return "";
            }
            throw new IndexOutOfBoundsException();
        }
        if (start == 0 && end == 1) {
            return this;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public String toString() {
        return Character.toString(c);
    }

    @Override
    public int hashCode() {
        // The char's numeric value, e.g. 'a' gives 97, so equal instances hash alike.
        return (int) c;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SingletonCharSequence)) {
            return false;
        }

        SingletonCharSequence other = (SingletonCharSequence) obj;
        return this.c == other.c;
    }
}
