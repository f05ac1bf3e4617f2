/*
 * Holds the parsed form of a JSON document read with fastjson. The document has an app section
 * with an update date and a version, and a list of fixtures. Each fixture has a background color,
 * an image, a software-version limit, a model and a list of NFC version entries, and each entry
 * holds a version string and a list of firmware-start strings. The JSONField names map keys that
 * contain spaces, such as "Update date" or "NFC Version", onto Java fields, so editing an
 * annotation changes which key is read. The classes only store values, and any field whose key is
 * missing stays null.
 */
package com.caltevia.gsfixturenfc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Top-level object: app and fixtures carry no JSONField name, so fastjson's default property-name
 * matching decides which keys fill them.
 */
public class AppData {
    public static class App {
        /**
         * The key contains a space. version has no annotation and is read under its property name.
         */
        @JSONField(name = "Update date")
        private String updateDate;
        private String version;

        public String getUpdateDate(){
            return updateDate;
        }

        public String getVersion() {
            return version;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class Fixture {
        @JSONField(name = "BG HexColor")
        private String bgHexColor;
        @JSONField(name = "Image")
        private String image;
        @JSONField(name = "LimitSoftwareVersion")
        private String limitSoftwareVersion;
        @JSONField(name = "Model")
        private String model;
        @JSONField(name = "NFC Version")
        private List<NfcVersion> nfcVersions;

        public static class NfcVersion {
            /**
             * "Firmware Start" holds a list of strings for each NFC version, not a single value.
             */
            @JSONField(name = "Firmware Start")
            private List<String> firmwareStarts;
            @JSONField(name = "Version")
            private String version;

            public List<String> getFirmwareStarts(){
                return firmwareStarts;
            }

            public String getVersion() {
                return version;
            }

            public void setFirmwareStarts(List<String> firmwareStarts) {
                this.firmwareStarts = firmwareStarts;
            }

            public void setVersion(String version) {
                this.version = version;
            }

        }

        public String getBgHexColor(){
            return bgHexColor;
        }

        public String getImage(){
            return image;
        }

        public String getLimitSoftwareVersion(){
            return limitSoftwareVersion;
        }

        public String getModel(){
            return model;
        }

        public List<NfcVersion> getNfcVersions(){
            return nfcVersions;
        }

        public void setBgHexColor(String bgHexColor) {
            this.bgHexColor = bgHexColor;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLimitSoftwareVersion(String limitSoftwareVersion) {
            this.limitSoftwareVersion = limitSoftwareVersion;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setNfcVersions(List<NfcVersion> nfcVersions) {
            this.nfcVersions = nfcVersions;
        }
    }

    private App app;
    private List<Fixture> fixtures;

    public App getApp() {
        return app;
    }

    public List<Fixture> getFixtures() {
        return fixtures;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }
}
