/*
 * Holds a case char plus a begin and end char; the begin and end chars default to zero.
 */
package com.prisaza.common.io.iransystem;

public class Win_EBCDIC {
    char Case;
    char BegChr = 0;
    char EndChr = 0;

    public Win_EBCDIC() {
    }


    public Win_EBCDIC(char aCase, char begChr, char endChr) {
        Case = aCase;
        BegChr = begChr;
        EndChr = endChr;
    }
}
