/*
 * Wraps a connected NfcV tag and builds raw command frames for it, each passed to transceive.
 * Every frame is a two- or three-byte header followed by the tag's 8-byte ID, and block commands
 * add two-byte addresses sent low byte first. The constructor reads the ID, derives the hex UID
 * and at once sends a system-information request, whose reply fills the block count, block size,
 * AFI and DSFID that the getters expose. The read methods and extendedWriteBlocks return the reply
 * after its status byte as uppercase hex, or null when that byte is non-zero. writeBlock returns a
 * boolean, and extendedSingleWriteBlock throws on failure.
 */
package com.caltevia.gsfixturenfc.util;

import android.nfc.tech.NfcV;
import android.util.Log;

import java.io.IOException;

public class NfcVUtil {
    private NfcV mNfcV;

    /**
     * UID is the hex of the ID bytes in reverse order. ID keeps the tag's own order and is the
     * form copied into command frames.
     */
    private String UID;
    private byte[] ID;
    /**
     * Response flags byte read from the NfcV during construction.
     */
    private byte INVENTORY;
    /**
     * Reflected polynomial shared by both CRC routines, with PRESET_VALUE as the starting
     * register.
     */
    private static final int POLYNOMIAL = 0x8408;
    private static final int PRESET_VALUE = 0xFFFF;

    private byte[] mBuffer = null;
    /**
     * The last system-information reply; offsets 10 to 14 are parsed into the fields below.
     */
    private byte[] information;

    /**
     * blockNumber and oneBlockSize hold the raw reply values, and their getters add one to each.
     */
    private int blockNumber;
    private int oneBlockSize;
    private String AFI;
    private String DSFID;
    private String data;

    /**
     * The NfcV must already be connected, because construction ends by sending a command through
     * transceive. An IOException from that exchange escapes the constructor.
     */
    public NfcVUtil(NfcV nfcV) throws IOException{
        mNfcV = nfcV;
        ID = mNfcV.getTag().getId();
        byte[] ID_revert = new byte[ID.length];
        int i = 0;
        // Reverses the ID for display: an ID of 01 02 03 04 05 06 07 08 gives the UID
        // 0807060504030201.
        for (int j = ID.length-1; j >= 0; j--){
            ID_revert[i++] = ID[(j)];
        }
        UID = printHexString(ID_revert);
        byte[] inventory = {mNfcV.getResponseFlags()};
        INVENTORY = inventory[0];
        Log.d("UID: ", UID + "INVENTORY: " + printHexString(inventory));
        getInformation();
    }

    private byte[] getInformation() throws IOException{
        // The three header bytes are followed by the ID at positions 3 to 10, so the ID must be 8
        // bytes to fit the 11-byte array.
        byte[] cmdInfo = new byte[11];
        cmdInfo[0] = 0x22;
        cmdInfo[1] = 0x3B;
        cmdInfo[2] = 0x1F;
        for (int i = 0, j = 0;i < ID.length; i++, j++){
            cmdInfo[3 + j] = ID[i];
        }
        Log.d("Command", "Get system info: " + printHexString(cmdInfo));
        information = mNfcV.transceive(cmdInfo);
        Log.d("Response", printHexString(information));
        // The block count is read low byte first from offsets 12 and 13: 3F 00 gives 63, which
        // getBlockNumber reports as 64. The reply must be at least 15 bytes long or this indexing
        // throws.
        blockNumber = byteToInteger(information[13]) * 256 + byteToInteger(information[12]);
        oneBlockSize = byteToInteger(information[14]);
        // AFI is at offset 11 and DSFID at offset 10, and each is kept as a two-character hex
        // string.
        byte[] AFI_byte = new byte[]{information[11]};
        AFI = printHexString(AFI_byte);
        byte[] DSFID_byte = new byte[]{information[10]};
        DSFID = printHexString(DSFID_byte);
        return information;
    }

    /**
     * The block address goes low byte first, as in writeBlock: block 0x0102 is sent as 02 01.
     * Returns the hex of the response after its first byte, or null when that byte is non-zero.
     */
    public String readOneBlock(int block) throws IOException{
        // intToByteArray is big-endian, so index 3 is the low byte and index 2 the next one up,
        // which gives the low-first order.
        byte[] startBlock = new byte[]{intToByteArray(block)[3], intToByteArray(block)[2]};
        byte[] readCommand = new byte[12];
        readCommand[0] = 0x2A;
        readCommand[1] = 0x20;
        readCommand[10] = startBlock[0];
        readCommand[11] = startBlock[1];
        // The 8 ID bytes fill positions 2 to 9, between the two header bytes and the address at 10
        // and 11.
        System.arraycopy(ID, 0, readCommand, 2, 8);
        Log.d("Command", "Read block " + String.valueOf(block) + ": " + printHexString(readCommand));
        byte[] rawData = mNfcV.transceive(readCommand);
        // The first reply byte is the status and the rest is block data: a reply of 00 11 22 33 44
        // returns "11223344".
        if (rawData[0] == 0){
            byte[] data = new byte[rawData.length - 1];
            System.arraycopy(rawData, 1, data, 0, rawData.length - 1);
            return (printHexString(data));
        }
        else return null;
    }

    /**
     * As in readOneBlock, both values go low byte first: 0x0102 is sent as 02 01. Only the low 16
     * bits of each int are used.
     */
    public String extendedReadBlocks(int startBlock, int endBlock) throws IOException{
        byte[] startBlockBytes = new byte[2];
        startBlockBytes[1] = intToByteArray(startBlock)[2];
        startBlockBytes[0] = intToByteArray(startBlock)[3];
        byte[] endBlockBytes = new byte[2];
        endBlockBytes[1] = intToByteArray(endBlock)[2];
        endBlockBytes[0] = intToByteArray(endBlock)[3];

        // 14-byte frame: header at 0 and 1, ID at 2 to 9, start address at 10 and 11, end value at
        // 12 and 13.
        byte[] readCommand = new byte[14];
        readCommand[0] = 0x22;
        readCommand[1] = 0x33;
        readCommand[10] = startBlockBytes[0];
        readCommand[11] = startBlockBytes[1];
        readCommand[12] = endBlockBytes[0];
        readCommand[13] = endBlockBytes[1];
        System.arraycopy(ID, 0, readCommand, 2, 8);
        Log.d("Command", "Read blocks start from " + String.valueOf(startBlock) + ", cmd: " + printHexString(readCommand));
        byte[] rawData = mNfcV.transceive(readCommand);
        Log.d("Response", printHexString(rawData));
        if (rawData[0] == 0){
            byte[] data = new byte[rawData.length - 1];
            System.arraycopy(rawData, 1, data, 0, rawData.length - 1);
            return (printHexString(data));
        }
        else return null;
    }

    /**
     * dataInput must hold at least (endBlock + 1) * 4 bytes, or arraycopy throws. E.g. endBlock 3
     * copies 16 bytes. Any longer input is cut to that length.
     */
    public String extendedWriteBlocks(int startBlock, int endBlock, byte[] dataInput) throws IOException{
        byte[] startBlockBytes = new byte[2];
        startBlockBytes[1] = intToByteArray(startBlock)[2];
        startBlockBytes[0] = intToByteArray(startBlock)[3];
        byte[] endBlockBytes = new byte[2];
        endBlockBytes[1] = intToByteArray(endBlock)[2];
        endBlockBytes[0] = intToByteArray(endBlock)[3];

        // The payload length depends on endBlock alone, at a fixed 4 bytes per block, and follows
        // the 14-byte header. With startBlock 2 and endBlock 3 the frame is 30 bytes.
        byte[] writeCommand = new byte[14 + (endBlock + 1) * 4];
        byte[] header = new byte[14];
        header[0] = 0x22;
        header[1] = 0x34;
        header[10] = startBlockBytes[0];
        header[11] = startBlockBytes[1];
        header[12] = endBlockBytes[0];
        header[13] = endBlockBytes[1];
        System.arraycopy(ID, 0, header, 2, 8);
        // The header is built in its own array and then copied to the front of the frame.
        System.arraycopy(header, 0, writeCommand, 0, header.length);
        System.arraycopy(dataInput, 0, writeCommand, header.length, (endBlock + 1) * 4);
        Log.d("Command", "Write blocks start from " + String.valueOf(startBlock) + ", cmd: " + printHexString(writeCommand));
        byte[] rawData = mNfcV.transceive(writeCommand);
        Log.d("Response", printHexString(rawData));
        if (rawData[0] == 0){
            byte[] data = new byte[rawData.length - 1];
            System.arraycopy(rawData, 1, data, 0, rawData.length - 1);
            return (printHexString(data));
        }
        else return null;
    }

    /**
     * The count byte is blocks - 1, so blocks 4 sends 03, and the usable range is 1..256. The
     * address goes low byte first, as in readOneBlock.
     */
    public String readBlocks(int startBlock, int blocks) throws IOException{
        byte[] startBlockBytes = new byte[2];
        startBlockBytes[1] = intToByteArray(startBlock)[2];
        startBlockBytes[0] = intToByteArray(startBlock)[3];
        // Only the low byte of blocks - 1 is sent, so blocks 257 becomes 256, whose low byte is
        // 00, the same as blocks 1.
        byte numberOfBlock = intToByteArray(blocks - 1)[3];
        // 13-byte frame: two header bytes, the ID, two address bytes and the count byte.
        byte[] readCommand = new byte[13];
        readCommand[0] = 0x2A;
        readCommand[1] = 0x23;
        readCommand[10] = startBlockBytes[0];
        readCommand[11] = startBlockBytes[1];
        readCommand[12] = numberOfBlock;
        System.arraycopy(ID, 0, readCommand, 2, 8);
        Log.d("Command", "Read blocks start from " + String.valueOf(startBlock) + ": " + printHexString(readCommand));
        byte[] rawData = mNfcV.transceive(readCommand);
        Log.d("Response", printHexString(rawData));
        if (rawData[0] == 0){
            byte[] data = new byte[rawData.length - 1];
            System.arraycopy(rawData, 1, data, 0, rawData.length - 1);
            return (printHexString(data));
        }
        else return null;
    }

    /**
     * Each byte becomes two uppercase hex digits with no separator: 0A FF gives "0AFF". The & 0xff
     * stops negative bytes from sign-extending.
     */
    private String printHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i){
            String cur = Integer.toHexString(b[i] & 0xff);
            if (cur.length() == 1){
                cur = "0" + cur;
            }
            sb.append(cur.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Sends exactly the first 4 bytes of _dataInputIn, which must hold at least 4; any further
     * bytes are ignored. A non-zero status gives false, but an IOException from transceive still
     * propagates.
     */
    public boolean writeBlock(int block, byte[] _dataInputIn) throws IOException{
        byte[] _block = new byte[2];
        _block[1] = intToByteArray(block)[2];
        _block[0] = intToByteArray(block)[3];
        byte[] dataInput = new byte[16];
        dataInput[0] = 0x2A;
        dataInput[1] = 0x21;
        System.arraycopy(ID, 0, dataInput, 2, ID.length);
        dataInput[10] = _block[0];
        dataInput[11] = _block[1];
        dataInput[12] = _dataInputIn[0];
        dataInput[13] = _dataInputIn[1];
        dataInput[14] = _dataInputIn[2];
        dataInput[15] = _dataInputIn[3];
        Log.d("Command", "Write block " + String.valueOf(block) + ": " + printHexString(dataInput));
        byte[] writeResult = mNfcV.transceive(dataInput);
        if (writeResult[0] == 0){
            Log.d("Response", "Write operation successful.");
            return true;
        }
        else {
            Log.d("Response", "Write operation failed.");
            return false;
        }
    }

    // CRC-16/X-25 checksum
    public static int CRC16_X25(byte[] data){
        // Reflected CRC-16: the register starts at 0xFFFF, each byte is XORed into its low end and
        // shifted out one bit at a time with POLYNOMIAL, and the result is inverted. The ASCII
        // bytes of 123456789 give 0x906E, and an empty array gives 0. The register never goes
        // negative, so >>= acts as an unsigned shift.
        int wCrc = PRESET_VALUE;
        for (int i = 0; i < data.length; i++){
            wCrc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++){
                int lowBit = wCrc & 0x01;
                wCrc >>= 1;
                if (lowBit == 1){
                    wCrc ^= POLYNOMIAL;
                }
            }
            wCrc &= 0xffff;
        }
        wCrc ^= 0xffff;
        return wCrc;
    }

    /**
     * Computes the same value as CRC16_X25, using >>> and a final ~ masked to 16 bits, so both
     * return equal results in 0..0xFFFF for the same input.
     */
    public static int crc16(byte[] data) {
        int crc = PRESET_VALUE;
        int data_p = 0;
        int length = data.length;
        while (length > 0) {
            crc ^= (data[data_p] & 0xFF );
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >>> 1) ^ POLYNOMIAL;
                } else {
                    crc = (crc >>> 1);
                }
            }
            data_p++;
            length--;
        }
        return ~crc & 0xffff;
    }

    /**
     * An IOException from close is printed, not thrown, so callers can't tell that it failed.
     */
    public void close(){
        if (mNfcV != null){
            try {
                mNfcV.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dataBlock may hold at most 4 bytes, which fill positions 12..15. Shorter data leaves zeros.
     * The address goes low byte first. A failed or empty response throws an IOException.
     */
    public void extendedSingleWriteBlock(int blockAddress, byte[] dataBlock) throws IOException {
        // Takes the ID from getTag().getId() at call time rather than from the ID field set in the
        // constructor.
        byte[] _block = new byte[2];
        _block[1] = intToByteArray(blockAddress)[2];
        _block[0] = intToByteArray(blockAddress)[3];
        byte[] dataInput = new byte[16];
        dataInput[0] = 0x22;
        dataInput[1] = 0x31;
        System.arraycopy(mNfcV.getTag().getId(), 0, dataInput, 2, mNfcV.getTag().getId().length);
        dataInput[10] = _block[0];
        dataInput[11] = _block[1];
        System.arraycopy(dataBlock, 0, dataInput, 12, dataBlock.length);
        byte[] writeResult = mNfcV.transceive(dataInput);
        if (writeResult != null && writeResult.length >= 1 && writeResult[0] == 0) {
            Log.d("Response", "Write operation successful.");
        } else {
            Log.d("Response", "Write operation failed.");
            throw new IOException("Write operation failed.");
        }
    }


    /**
     * Masks to 0..255, so (byte) 0xFF gives 255 instead of -1; this is applied to the
     * system-information bytes.
     */
    public static int byteToInteger(byte input){
        return input & 0xff;
    }

    /**
     * Combines two bytes low first: 0x34 and 0x12 give 0x1234, which is 4660.
     */
    public static int bytesToInt(byte lowByte, byte highByte) {
        return ((highByte & 0xff) << 8) | (lowByte & 0xff);
    }

    /**
     * Splits big-endian: 0x0102 gives 00 00 01 02. This is why the command builders take index 3
     * and then index 2 to send an address low byte first.
     */
    public static byte[] intToByteArray(int a) {
        byte[] ret = new byte[4];
        ret[0] = (byte) ((a >> 24) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[3] = (byte) (a & 0xFF);
        return ret;
    }

    public String getAFI() {
        return AFI;
    }

    public int getBlockNumber() {
        return blockNumber + 1;
    }

    public String getDSFID() {
        return DSFID;
    }

    /**
     * The reply stores the block size minus one, so a raw 03 reports 4.
     */
    public int getOneBlockSize() {
        return oneBlockSize + 1;
    }

    public String getUID() {
        return UID;
    }
}
