/*
 * Describes a product model: model number, product name, background color, image and a list of
 * NfcVersion entries, each holding a version string and a list of firmware-start strings. Both
 * toString methods build JSON-like text by hand, quoting every string value and writing lists as
 * bracketed, comma-separated arrays.
 */
package com.caltevia.gsfixturenfc.model;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Model {
    public static class NfcVersion {
        private String version;
        private List<String> firmwareStarts;

        public String getVersion() {
            return version;
        }

        public List<String> getFirmwareStarts() {
            return firmwareStarts;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setFirmwareStarts(List<String> firmwareStarts) {
            this.firmwareStarts = firmwareStarts;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Objects.toString prints a null version as nothing between the quotes, but
            // firmwareStarts must be non-null because it is streamed. E.g. version "2" with
            // ["A","B"] gives {"version":"2", "firmwareStarts":["A", "B"]}.
            sb.append("{")
                    .append("\"version\":\"").append(Objects.toString(version, ""))
                    .append("\", ")
                    .append("\"firmwareStarts\":")
                    .append(firmwareStarts.stream()
                            .map(firmwareStart -> "\"" + firmwareStart + "\"")
                            .collect(Collectors.joining(", ", "[", "]")))
                    .append("}");
            return sb.toString();
        }
    }

    private String modelNumber;
    private String productName;
    private List<NfcVersion> nfcVersions;
    private String bgHexColor;
    private String image;

    @Override
    public String toString() {
        // Null string fields print as nothing between the quotes, but nfcVersions must be non-null
        // because it is streamed. Each entry goes through NfcVersion.toString, so every entry also
        // needs a non-null firmwareStarts. An empty list prints as [].
        return "{" +
                "\"modelNumber\":\"" + Objects.toString(modelNumber, "") + "\", " +
                "\"productName\":\"" + Objects.toString(productName, "") + "\", " +
                "\"nfcVersions\":" + nfcVersions.stream()
                .map(NfcVersion::toString)
                .collect(Collectors.joining(", ", "[", "]")) + ", " +
                "\"bgHexColor\":\"" + Objects.toString(bgHexColor, "") + "\", " +
                "\"image\":\"" + Objects.toString(image, "") + "\"" +
                "}";
    }

    public String getBgHexColor() {
        return bgHexColor;
    }

    public String getImage() {
        return image;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public List<NfcVersion> getNfcVersions() {
        return nfcVersions;
    }

    public String getProductName() {
        return productName;
    }

    public void setBgHexColor(String bgHexColor) {
        this.bgHexColor = bgHexColor;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setNfcVersions(List<NfcVersion> nfcVersions) {
        this.nfcVersions = nfcVersions;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
