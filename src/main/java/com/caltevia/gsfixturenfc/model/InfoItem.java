/*
 * Stores a name with a start and an end value as boxed integers, and prints them as a JSON-like
 * string with the two range values unquoted.
 */
package com.caltevia.gsfixturenfc.model;

public class InfoItem {
    private String Name;
    private Integer RangeStart;
    private Integer RangeEnd;

    public InfoItem(){
    }

    /**
     * Unboxes to int, so a non-null value must be set before this getter or toString is called; a
     * null throws NullPointerException.
     */
    public int getRangeStart(){
        return RangeStart;
    }

    public int getRangeEnd(){
        return RangeEnd;
    }

    @Override
    public String toString(){
        StringBuilder infoText = new StringBuilder();
        infoText.append("{\"Name\":\"").append(getName()).append("\",");
        infoText.append("\"RangeStart\":").append(getRangeStart()).append(",");
        infoText.append("\"RangeEnd\":").append(getRangeEnd()).append("}");

        return infoText.toString();
    }

    public String getName(){
        return Name;
    }

    public void setName(String name){
        Name = name;
    }

    public void setRangeEnd(Integer rangeEnd) {
        RangeEnd = rangeEnd;
    }

    public void setRangeStart(Integer rangeStart){
        RangeStart = rangeStart;
    }
}
