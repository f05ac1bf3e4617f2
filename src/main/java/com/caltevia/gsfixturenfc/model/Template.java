/*
 * Describes one row of the SQLite table t_template and the SQL that creates it: an auto-increment
 * id, a unique device label, and model, NFC version and NFC data as text. CREATE_TABLE is
 * assembled from the same column constants, so renaming a constant changes the generated schema
 * too. The bean mirrors one row with getters, setters and a JSON-like toString.
 */
package com.caltevia.gsfixturenfc.model;

public class Template {

    /**
     * CREATE_TABLE uses IF NOT EXISTS, so running it on a database that already has the table
     * leaves the old schema as it was. devicelabel is UNIQUE, so SQLite rejects a second row with
     * the same label.
     */
    public static final String TABLE_NAME = "t_template";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DEVICE_LABEL = "devicelabel";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_NFC_VERSION = "nfcversion";
    public static final String COLUMN_NFC_DATA = "nfcdata";

    // Create table SQL query
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_DEVICE_LABEL + " TEXT UNIQUE,"
            + COLUMN_MODEL + " TEXT,"
            + COLUMN_NFC_VERSION + " TEXT,"
            + COLUMN_NFC_DATA + " TEXT"
            + ");";

    private int id;
    private String deviceLabel;
    private String model;
    private String nfcVersion;
    private String nfcData;

    public Template(){
    }

    /**
     * Sets all five fields, including id, which the schema otherwise fills through AUTOINCREMENT
     * when a row is inserted.
     */
    public Template(int id, String deviceLabel, String model, String nfcVersion, String nfcData) {
        this.id = id;
        this.deviceLabel = deviceLabel;
        this.model = model;
        this.nfcVersion = nfcVersion;
        this.nfcData = nfcData;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Every value is written in quotes, including the numeric id: id 5 becomes "id":"5".
        sb.append("{\"id\":\"").append(getId()).append("\",");
        sb.append("\"deviceLabel\":\"").append(getDeviceLabel()).append("\",");
        sb.append("\"model\":\"").append(getModel()).append("\",");
        sb.append("\"nfcVersion\":\"").append(getNfcVersion()).append("\",");
        sb.append("\"nfcData\":\"").append(getNfcData()).append("\"}");

        return sb.toString();
    }

    public String getDeviceLabel(){
        return deviceLabel;
    }

    public int getId(){
        return id;
    }

    public String getModel(){
        return model;
    }

    public String getNfcData(){
        return nfcData;
    }

    public String getNfcVersion(){
        return nfcVersion;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNfcData(String nfcData) {
        this.nfcData = nfcData;
    }

    public void setNfcVersion(String nfcVersion) {
        this.nfcVersion = nfcVersion;
    }
}
