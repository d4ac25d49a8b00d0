// Stands in for the device SDK's data class OPFileBean (the OPFile transfer header).
package com.lib.sdk.bean;

public class OPFileBean {
    private int fileType;
    private int fileSize;
    private String fileName;
    private int fileNumber;
    private Parameter parameter;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public OPFileBean() {
        parameter = new Parameter();
    }

    public static class Parameter {
        private AudioFormat audioFormat = new AudioFormat();

        public AudioFormat getAudioFormat() {
            return audioFormat;
        }

        public void setAudioFormat(AudioFormat audioFormat) {
            this.audioFormat = audioFormat;
        }

        public static class AudioFormat {
            private int bitRate;
            private int sampleBit;
            private int sampleRate;

            public int getBitRate() {
                return bitRate;
            }

            public void setBitRate(int bitRate) {
                this.bitRate = bitRate;
            }

            public int getSampleBit() {
                return sampleBit;
            }

            public void setSampleBit(int sampleBit) {
                this.sampleBit = sampleBit;
            }

            public int getSampleRate() {
                return sampleRate;
            }

            public void setSampleRate(int sampleRate) {
                this.sampleRate = sampleRate;
            }
        }
    }
}
