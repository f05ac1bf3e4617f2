/*
 * Static helpers for the hex text and tag data this app handles. They turn hex text into bytes,
 * characters, bits and padded or reordered hex text, and build hex back from bytes and UTF-8 text.
 * They also check IPv4 lists and compare dotted version strings. No method keeps state, so they
 * can be called in any order. createNdefMessage chains asByteArray into a single NDEF record.
 */
package com.caltevia.gsfixturenfc.util;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class util {

    /**
     * Reads the string two characters at a time as base-16 bytes. An odd trailing character is
     * skipped because the loop stops at length/2. A non-hex pair makes Integer.parseInt throw
     * NumberFormatException. Example: "0AFF" gives {0x0A, (byte) 0xFF}, where 255 wraps to -1 in
     * the byte.
     */
    public static byte[] asByteArray(String hexString) {
        int l = hexString.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l/2; i++) {
            data[i] = (byte) Integer.parseInt(hexString.substring(2*i, 2*i+2), 16);
        }
        return data;
    }

    /**
     * Convert Hex string to byte[] format
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The high digit is shifted into the upper nibble and the low digit added, so "7F"
            // gives (7 << 4) + 15 = 127. An odd length makes charAt(i + 1) throw on the last pass.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Convert Hex string byte[] format to String format
     */
    public static String toStringHex(String inString) {
        // HEX conversion
        StringBuilder outString = new StringBuilder(inString.length() / 2);
        // Each pair becomes one char with that code, so "4142" gives "AB". Bytes above 0x7F become
        // chars in the 0x80–0xFF range rather than decoded UTF-8.
        for (int i = 0; i < inString.length(); i+=2) {
            String s = "" + inString.charAt(i) + inString.charAt(i + 1);
            outString.append((char) Integer.parseInt(s, 16));
        }
        return outString.toString();
    }

    /**
     * Get the final valid string
     */
    public static String getStringFromHexString(String f) {
        StringBuilder buf = new StringBuilder(f.length() / 2);
        for (int i = 0; i < f.length(); i+=2) {
            String s = "" + f.charAt(i) + f.charAt(i + 1);
            // Stops at the first "00" pair and treats it as a terminator, so "414200FF" gives "AB"
            // and everything after is dropped. Only pairs at even offsets are tested.
            if (s.equals("00")){
                break;
            }
            buf.append((char) Integer.parseInt(s, 16));
        }
        return buf.toString();
    }

    public static String reformatTimeHex(String reqTimeHex) {
        StringBuilder buf = new StringBuilder(reqTimeHex.length());

        // The index math only fits exactly eight hex characters and reverses their byte order.
        // "0A0B0C0D" reads offsets 6-7, 4-5, 2-3, 0-1 and gives "0D0C0B0A". Any other non-empty
        // length makes charAt throw.
        for (int i = 0; i < reqTimeHex.length(); i+=2) {
            String s = "" + reqTimeHex.charAt(6 - i) + reqTimeHex.charAt(7 - i);
            buf.append(s);
        }
        return buf.toString();
    }

    /**
     * Insert a colon after each of the first five hex pairs (MAC style)
     */
    public static String reformatMacHex(String inputStr) {
        StringBuilder buf = new StringBuilder(inputStr.length());
        for (int i = 0; i < inputStr.length(); i+=2) {
            String s = "" + inputStr.charAt(i) + inputStr.charAt(i + 1);
            // Only offsets 0 to 8 get a colon. A 12-character input "AABBCCDDEEFF" gives
            // "AA:BB:CC:DD:EE:FF", and any further pairs follow with no separator.
            if (i < 10) {
                s += ":";
            }
            buf.append(s);
        }
        return buf.toString();
    }


    /**
     * Convert int to four hex string
     */
    public static String intToFourHexStr(int value) {
        final StringBuffer sbHex = new StringBuffer(4);
        // Masking keeps the low 16 bits, so negatives wrap and -1 gives "ffff". The three range
        // checks left-pad to four lowercase digits: 300 = 0x12c gives "012c" and 5 gives "0005".
        final int intValue = value & 0xFFFF;

        if (intValue < 0x10) {
            sbHex.append("000");
        }

        if (intValue >= 0x10 && intValue < 0x100) {
            sbHex.append("00");
        }

        if (intValue >= 0x100 && intValue < 0x1000) {
            sbHex.append("0");
        }

        sbHex.append(Long.toString(intValue, 16));
        return sbHex.toString();
    }

    /**
     * Convert int to two hex string
     */
    public static String intToTwoHexStr(int value) {
        final StringBuffer sbHex = new StringBuffer(2);
        // Keeps the low byte only and pads to two lowercase digits: 10 gives "0a", and 0x1AB gives
        // "ab".
        final int intValue = value & 0xFF;

        if (intValue < 0x10) {
            sbHex.append("0");
        }

        sbHex.append(Long.toString(intValue, 16));
        return sbHex.toString();
    }

    /**
     * Convert int to one hex string
     */
    public static String intToOneHexStr(int value) {
        final StringBuffer sbHex = new StringBuffer(1);
        // Keeps only the low nibble, so the result is one lowercase digit: 0x1F gives "f".
        final int intValue = value & 0x0F;

        sbHex.append(Long.toString(intValue, 16));

        return sbHex.toString();
    }

    /**
     * Whether the field is an IP address format
     */
    public static boolean isValidIPAddress(String ip) {
        if (ip == null || ip.isEmpty()) {
            return false;
        }

        String regex = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";

        return Pattern.matches(regex, ip);
    }

    /**
     * Whether there are multiple IP addresses, separated by commas
     */
    public static boolean isValidIPAddressMore(String ip) {
        String regex = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";

        String[] ips = ip.split(",");
        for (String ipPart: ips) {
            boolean result = Pattern.matches(regex, ipPart);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Convert Hex string to binary string
     */
    public static String getBinaryFromHexString(String strValue) {
        StringBuilder buf = new StringBuilder(8);
        for (int i = 0; i < strValue.length(); i++) {
            String binaryStrValue =
                    Integer.toBinaryString(
                            Integer.parseInt(strValue.substring(i,i + 1), 16));
            // Integer.toBinaryString drops leading zeros, so each digit is padded back to four
            // bits: "A3" gives "1010" + "0011" = "10100011".
            while (binaryStrValue.length() < 4) {
                binaryStrValue = "0" + binaryStrValue;
            }
            buf.append(binaryStrValue);
        }
        return buf.toString();
    }

    /**
     * Get software version
     */
    public static String getTheSoftwareVersion(String softwareVersion) {
        // Drops only the first character, so "v1.0.2" gives "1.0.2". An empty string makes
        // substring throw.
        return  softwareVersion.substring(1);
    }

    /**
     * Bytearray to Hex string
     */
    public static String ByteArrayToHexString(byte[] byteArray) {
        StringBuilder hex = new StringBuilder();
        for (byte b : byteArray) {
            // Writes two uppercase digits per byte. Formatter treats a negative byte as unsigned,
            // so (byte) -1 gives "FF"; hexStringFromString writes lowercase instead.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Hexadecimal string - reverse the order of the hex pairs
     */
    public static String swapHexPairs(String hexString) {
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string length must be even.");
        }

        StringBuilder result = new StringBuilder();

        // Walks the pairs from the end while each pair keeps its own character order, so
        // "12345678" gives "78563412".
        for (int i = hexString.length() - 2; i >= 0; i -= 2) {
            result.append(hexString.substring(i, i + 2));
        }

        return result.toString();
    }

    /**
     * String to Hex string
     */
    public static String hexStringFromString(String input) {
        StringBuilder hexStringBuilder = new StringBuilder();
        // Encodes as UTF-8 first, so a non-ASCII character spans several pairs: "é" gives "c3a9".
        // The & 0xFF stops bytes above 0x7F from printing as negative values.
        for (byte b : input.getBytes(StandardCharsets.UTF_8)) {
            hexStringBuilder.append(String.format("%02x", b & 0xFF));
        }
        return hexStringBuilder.toString();
    }

    /**
     * Returns true when sv1 is the same as or newer than sv2. It compares major, then minor, then
     * the digits of the third part, then a single trailing letter. Examples: "2.0.1" vs "1.9.9" is
     * true; "1.2.3" vs "1.2.3a" is false because a missing letter counts as 0; "1.2.3b" vs
     * "1.2.3a" is true.
     */
    public static boolean isValidSoftwareVersion(String sv1, String sv2) {
        boolean flag = true;
        Integer letter_sv1 = 0;
        Integer letter_sv2 = 0;

        /* sv1 ***************************************/
        String[] parts = sv1.split("\\.");

        String major = parts[0];
        String minor = parts[1];
        String revisionWithLetter = parts[2];

        // Keep only the digits to get the number part
        String revisionNumericPart = revisionWithLetter.replaceAll("[^0-9]", "");
        // Remove everything but letters, only english characters remain
        String revisionAlphabeticPart = revisionWithLetter.replaceAll("[^a-zA-Z]", "");
        // Check whether the string length is only 1
        if (revisionAlphabeticPart.length() == 1) {
            // Calculate Unicode
            letter_sv1 = (int) revisionAlphabeticPart.charAt(0);
            // Letters compare by char code, so uppercase sorts below lowercase: 'B' (66) counts as
            // older than 'a' (97). A revision with no letter or with two or more letters keeps the
            // value 0.
            Log.d("SW2", revisionAlphabeticPart + "," + letter_sv1);
        }

        /* sv2 ***************************************/
        String[] parts2 = sv2.split("\\.");

        String major2 = parts2[0];
        String minor2 = parts2[1];
        String revisionWithLetter2 = parts2[2];

        // Keep only the digits to get the number part
        String revisionNumericPart2 = revisionWithLetter2.replaceAll("[^0-9]", "");
        // Remove everything but letters, only English characters remain
        String revisionAlphabeticPart2 = revisionWithLetter2.replaceAll("[^a-zA-Z]", "");
        // Check whether the string length is only 1
        if (revisionAlphabeticPart2.length() == 1) {
            // Calculate Unicode
            letter_sv2 = (int) revisionAlphabeticPart2.charAt(0);
            Log.d("SW2", revisionAlphabeticPart2 + "," + letter_sv2);
        }

        /* ********************************/
        // Parts are only parsed once the previous ones compare equal
        if (Integer.valueOf(major) > Integer.valueOf(major2)) {
            flag = true;
        } else if(Integer.valueOf(major) < Integer.valueOf(major2)) {
            flag = false;
        } else {
            if (Integer.valueOf(minor) > Integer.valueOf(minor2)) {
                flag = true;
            } else if(Integer.valueOf(minor) < Integer.valueOf(minor2)) {
                flag = false;
            } else {
                // A revision with no digits leaves an empty string here, and Integer.valueOf
                // throws NumberFormatException once this comparison is reached.
                if (Integer.valueOf(revisionNumericPart) > Integer.valueOf(revisionNumericPart2)) {
                    flag = true;
                } else if(Integer.valueOf(revisionNumericPart) < Integer.valueOf(revisionNumericPart2)) {
                    flag = false;
                } else {
                    // Equal letters fall through to true, including when both are missing, so
                    // identical versions pass.
                    if (letter_sv1 < letter_sv2) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    public static NdefMessage createNdefMessage(String content) {
        byte[] payload = asByteArray(content);

        // Explicitly set MIME type
        byte[] mimeBytes = "application/octet-stream".getBytes(Charset.forName("US-ASCII"));
        // One MIME-media record with an empty id and the decoded bytes as its payload. Content
        // goes through asByteArray, so it must be hex text.
        NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);

        return new NdefMessage(new NdefRecord[]{mimeRecord});
    }
}
