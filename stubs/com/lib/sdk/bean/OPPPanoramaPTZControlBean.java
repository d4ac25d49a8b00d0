// Stands in for the device SDK's data class OPPPanoramaPTZControlBean (the panorama PTZ command (GoToPosition)).
package com.lib.sdk.bean;

public class OPPPanoramaPTZControlBean {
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

    public OPPPanoramaPTZControlBean() {
        parameter = new Parameter();
    }

    public static class Parameter {
        private Point point = new Point();

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }
    }

    public static class Point {
        private int left;
        private int top;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }
}
