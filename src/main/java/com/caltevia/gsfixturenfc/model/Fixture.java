/*
 * Pairs a model string with an NFC version string, read by fastjson from the keys Model and
 * NFCVersion, and renders them back as a small JSON-like string.
 */
package com.caltevia.gsfixturenfc.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Fixture {
    @JSONField(name = "Model", defaultValue = "")
    private String Model;
    @JSONField(name = "NFCVersion", defaultValue = "")
    private String NFC_Version;

    public Fixture(){
    }

    @Override
    public String toString(){
        // A null field appears as the text null between the quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"Model\":\"").append(getModel()).append("\",");
        sb.append("\"NFC Version\":\"").append(getNFCVersion()).append("\"");
        sb.append("}");
        return sb.toString();
    }

    public String getModel(){
        return Model;
    }

    public String getNFCVersion(){
        return NFC_Version;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public void setNFCVersion(String NFC_Version) {
        this.NFC_Version = NFC_Version;
    }
}
