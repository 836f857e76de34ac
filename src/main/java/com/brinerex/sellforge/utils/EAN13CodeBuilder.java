/*
 * Turns a 12-digit number into the character string that draws an EAN-13 barcode. getCode first
 * appends the check digit, then encodeBarcode maps the 13 digits to characters. The first digit
 * picks a two-character prefix and which of the next six digits stay as digits or become
 * upper-case letters, following the EAN-13 parity pattern. The last six digits always become
 * lower-case letters. For example "400638133393" gets check digit 1 and encodes as
 * "'!0A63IB-dddjdb!".
 */
package com.brinerex.sellforge.utils;

public class EAN13CodeBuilder {

    /**
     * Maps digit 0 to "a" through 9 to "j"; any other input throws, from Integer.valueOf or
     * substring.
     */
    private static String toLowerLetter(String digit) {
        int pos = Integer.valueOf(digit);
        String lowerLetters = "abcdefghij";
        return lowerLetters.substring(pos, pos + 1);
    }

    private static String toUpperLetter(String digit) {
        int pos = Integer.valueOf(digit);
        String upperLetters = "ABCDEFGHIJ";
        return upperLetters.substring(pos, pos + 1);
    }

    private static String encodeBarcode(String barcode) {
        // Get values
        int firstNumber = Integer.valueOf(barcode.substring(0, 1));
        // Left part is digits 2 to 7; the right part is the remaining six, including the check
        // digit.
        String leftCode = barcode.substring(1, 7);
        String rightCode = barcode.substring(7);

        // Codify right code
        String rightBarcode = "";
        for (int i = 0; i < 6; i++) {
            rightBarcode += toLowerLetter(rightCode.substring(i, i + 1));
        }

        // Codify left code
        String leftBarcode = "";
        // Exactly one of these ten branches matches a single leading digit; digits kept as is and
        // digits passed to toUpperLetter follow the parity pattern for that leading digit.
        if (firstNumber == 0) {
            leftBarcode = "#!" + leftCode.substring(0, 1) + leftCode.substring(1, 2) + leftCode.substring(2, 3) +
                    leftCode.substring(3, 4) + leftCode.substring(4, 5) + leftCode.substring(5);
        }
        if (firstNumber == 1) {
            leftBarcode = "$!" + leftCode.substring(0, 1) + leftCode.substring(1, 2) + toUpperLetter(leftCode.substring(2, 3)) +
                    leftCode.substring(3, 4) + toUpperLetter(leftCode.substring(4, 5)) + toUpperLetter(leftCode.substring(5));
        }
        if (firstNumber == 2) {
            leftBarcode = "%!" + leftCode.substring(0, 1) + leftCode.substring(1, 2) + toUpperLetter(leftCode.substring(2, 3)) +
                    toUpperLetter(leftCode.substring(3, 4)) + leftCode.substring(4, 5) + toUpperLetter(leftCode.substring(5));
        }
        if (firstNumber == 3) {
            leftBarcode = "&!" + leftCode.substring(0, 1) + leftCode.substring(1, 2) + toUpperLetter(leftCode.substring(2, 3)) +
                    toUpperLetter(leftCode.substring(3, 4)) + toUpperLetter(leftCode.substring(4, 5)) + leftCode.substring(5);
        }
        if (firstNumber == 4) {
            leftBarcode = "'!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) + leftCode.substring(2, 3) +
                    leftCode.substring(3, 4) + toUpperLetter(leftCode.substring(4, 5)) + toUpperLetter(leftCode.substring(5));
        }
        if (firstNumber == 5) {
            leftBarcode = "(!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) +
                    toUpperLetter(leftCode.substring(2, 3)) + leftCode.substring(3, 4) +
                    leftCode.substring(4, 5) + toUpperLetter(leftCode.substring(5));
        }
        if (firstNumber == 6) {
            leftBarcode = ")!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) +
                    toUpperLetter(leftCode.substring(2, 3)) + toUpperLetter(leftCode.substring(3, 4)) +
                    leftCode.substring(4, 5) + leftCode.substring(5);
        }
        if (firstNumber == 7) {
            leftBarcode = "*!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) +
                    leftCode.substring(2, 3) + toUpperLetter(leftCode.substring(3, 4)) +
                    leftCode.substring(4, 5) + toUpperLetter(leftCode.substring(5));
        }
        if (firstNumber == 8) {
            leftBarcode = "+!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) +
                    leftCode.substring(2, 3) + toUpperLetter(leftCode.substring(3, 4)) +
                    toUpperLetter(leftCode.substring(4, 5)) + leftCode.substring(5);
        }
        if (firstNumber == 9) {
            leftBarcode = ",!" + leftCode.substring(0, 1) + toUpperLetter(leftCode.substring(1, 2)) +
                    toUpperLetter(leftCode.substring(2, 3)) + leftCode.substring(3, 4) +
                    toUpperLetter(leftCode.substring(4, 5)) + leftCode.substring(5);
        }

        // The left and right halves are joined by "-" and the string ends with "!".
        return leftBarcode + "-" + rightBarcode + "!";
    }

    /**
     * Expects at least 12 digits and reads only the first 12. Digits at odd indices get weight 3
     * and those at even indices weight 1. For "400638133393" the even-index sum is 20, the
     * odd-index sum 23, giving 69 + 20 = 89; 10 - 9 = 1, so "1" is appended.
     */
    private static  String appendCheckDigit(String barcode) {
        int sumImpares = 0;
        int sumPares = 0;
        for (int i = 0; i < 6; i++) {
            sumImpares += Integer.valueOf(barcode.substring((i * 2) + 1, (i * 2) + 2));
            sumPares += Integer.valueOf(barcode.substring(i * 2, (i * 2) + 1));
        }
        int result = (sumImpares * 3) + sumPares;
        result = 10 - (result % 10);
        // A total that is a multiple of 10 gives 10 here, which the check digit turns into 0.
        if (result == 10) { result = 0; }

        return barcode + String.valueOf(result);
    }

    public static String getCode(String barcode) {
        // Empty input returns an empty string; any other input shorter than 12 digits throws from
        // substring.
        if (barcode.length() == 0) return "";

        barcode = appendCheckDigit(barcode);

        return encodeBarcode(barcode);
    }
}
