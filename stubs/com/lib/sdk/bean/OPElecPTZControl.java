// Stands in for the device SDK's data class OPElecPTZControl (the OPElecPTZControl command (electronic PTZ)).
package com.lib.sdk.bean;

public class OPElecPTZControl {
    private String command;
    private Parameter parameter;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public OPElecPTZControl() {
        parameter = new Parameter();
    }

    public static class Parameter {
        private int step;
        private Point pOINT = new Point();

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public Point getPOINT() {
            return pOINT;
        }

        public void setPOINT(Point pOINT) {
            this.pOINT = pOINT;
        }
    }

    public static class Point {
        private int pixelsX;
        private int pixelsY;

        public int getPixelsX() {
            return pixelsX;
        }

        public void setPixelsX(int pixelsX) {
            this.pixelsX = pixelsX;
        }

        public int getPixelsY() {
            return pixelsY;
        }

        public void setPixelsY(int pixelsY) {
            this.pixelsY = pixelsY;
        }
    }
}
