/*
 * Text assets carry their text alongside the common asset fields. TextStyle adds font size,
 * alignment, text color, maximum length and font families to the common style. The short asset
 * constructor fixes the second type as TEXT. The short style constructor fills in defaults and
 * delegates to the full one, which normalizes the color and caps the family list.
 */
package com.inmobi.ads;

import java.util.Locale;

public class TextAsset extends Asset {
    public TextAsset(String value, String type, Assets.AssetStyle style, String text) {
        super(value, type, "TEXT", style);
        this.text = text;
    }

    public TextAsset(String value, String type1, String type2, Assets.AssetStyle style, String text) {
        super(value, type1, type2, style);
        this.text = text;
    }

    public static class TextStyle extends Assets.AssetStyle {

        public int fontSize;
        public int alignment;
        public String textColor;
        public int maxLength;
        public String[] fontFamilies;

        public TextStyle(int top, int left, int width, int height, int marginTop, int marginLeft, int marginRight, int backgroundColor, String color, String style, String image, String type, TrackerPair trackers) {
            // Defaults are font size 12, alignment 0, no length limit (Integer.MAX_VALUE), opaque
            // black text and a single family named none.
            this(top, left, width, height, marginTop, marginLeft, marginRight, backgroundColor, color, style, image, type, 12, 0, 2147483647, "#ff000000", new String[] { "none" }, trackers);
        }

        @Override
        public final String getType() {
            // Lower-casing with Locale.US keeps the result independent of the device locale.
            return this.type.toLowerCase(Locale.US);
        }

        public final int getFontSize() {
            return this.fontSize;
        }

        public final String getTextColor() {
            return this.textColor.toLowerCase(Locale.US);
        }

        public final String[] getFontFamilies() {
            return this.fontFamilies;
        }

        public TextStyle(int top, int left, int width, int height, int marginTop, int marginLeft, int marginRight, int backgroundColor, String color, String style, String image, String type, int fontSize, int alignment, int maxLength, String textColor, String[] fontFamilies, TrackerPair trackers) {
            super(top, left, width, height, marginTop, marginLeft, marginRight, backgroundColor, color, style, image, type, trackers);

            this.fontSize = fontSize;
            // An empty color falls back to the opaque black default; textColor must not be null,
            // because length() is called on it.
            this.textColor = 0 == textColor.length() ?  "#ff000000" : textColor;
            this.maxLength = maxLength;
            // At most four font families are kept
            int length = Math.min(fontFamilies.length, 4);
            this.fontFamilies = new String[length];
            this.alignment = alignment;
            System.arraycopy(fontFamilies, 0, this.fontFamilies, 0, length);
        }
    }
}
