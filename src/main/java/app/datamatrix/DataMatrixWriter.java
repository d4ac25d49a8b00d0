package app.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements Writer {
    /**
     * Adds alignment patterns around each data region. Each region gets an alternating top row and
     * a solid left column. On the right it gets a column that is set on even data rows. Below it
     * comes a solid row. Example: 10 data columns in one region give 12-module rows.
     */
    public static BitMatrix encodeToMatrix(DefaultPlacement defaultPlacement, SymbolInfo symbolInfo, int i, int i2) {
        int symbolDataWidth = symbolInfo.getSymbolDataWidth();
        int symbolDataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix bitMatrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        // Output row counter. It advances once per data row plus twice per region.
        int i3 = 0;
        for (int i4 = 0; i4 < symbolDataHeight; i4++) {
            if (i4 % symbolInfo.matrixHeight == 0) {
                int i5 = 0;
                for (int i6 = 0; i6 < symbolInfo.getSymbolWidth(); i6++) {
                    bitMatrix.set(i5, i3, i6 % 2 == 0);
                    i5++;
                }
                i3++;
            }
            int i7 = 0;
            for (int i8 = 0; i8 < symbolDataWidth; i8++) {
                if (i8 % symbolInfo.matrixWidth == 0) {
                    bitMatrix.set(i7, i3, true);
                    i7++;
                }
                bitMatrix.set(i7, i3, defaultPlacement.getBit(i8, i4));
                i7++;
                int i9 = symbolInfo.matrixWidth;
                if (i8 % i9 == i9 - 1) {
                    bitMatrix.set(i7, i3, i4 % 2 == 0);
                    i7++;
                }
            }
            i3++;
            int i10 = symbolInfo.matrixHeight;
            if (i4 % i10 == i10 - 1) {
                int i11 = 0;
                for (int i12 = 0; i12 < symbolInfo.getSymbolWidth(); i12++) {
                    bitMatrix.set(i11, i3, true);
                    i11++;
                }
                i3++;
            }
        }
        return renderBitMatrix(bitMatrix, i, i2);
    }

    /**
     * Scales every module to a min×min pixel square. min is the largest whole scale that fits both
     * target sizes, and the symbol is centred. Example: a 12×12 symbol in 100×50 gives min 4, x
     * offset 26, y offset 1.
     */
    public static BitMatrix renderBitMatrix(ByteMatrix bitMatrix, int i, int i2) {
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int max = Math.max(i, width);
        int max2 = Math.max(i2, height);
        int min = Math.min(max / width, max2 / height);
        int i3 = (max - (width * min)) / 2;
        BitMatrix bitGrid;
        int i4;
        // If either requested size is smaller than the symbol, output is exactly one pixel per
        // module with no margin. A request of 0×0 therefore gives the natural size.
        if (i2 < height || i < width) {
            bitGrid = new BitMatrix(width, height);
            i3 = 0;
            i4 = 0;
        } else {
            bitGrid = new BitMatrix(i, i2);
            int i5 = (max2 - (height * min)) / 2;
            i4 = i5;
        }
        bitGrid.clear();
        int i6 = 0;
        while (i6 < height) {
            int i7 = i3;
            int i8 = 0;
            while (i8 < width) {
                if (bitMatrix.get(i8, i6) == 1) {
                    bitGrid.setRegion(i7, i4, min, min);
                }
                i8++;
                i7 += min;
            }
            i6++;
            i4 += min;
        }
        return bitGrid;
    }

    @Override
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, int i, int i2) {
        return encode(str, barcodeFormat, i, i2, null);
    }

    @Override
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, int i, int i2, Map map) {
        if (str.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (barcodeFormat != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + barcodeFormat);
        } else if (i < 0 || i2 < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + i + 'x' + i2);
        } else {
            // With no DATA_MATRIX_SHAPE hint, any symbol shape may be chosen.
            SymbolShapeHint symbolShapeHint2 = SymbolShapeHint.FORCE_NONE;
            if (map != null) {
                SymbolShapeHint symbolShapeHint3 = (SymbolShapeHint) map.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (symbolShapeHint3 != null) {
                    symbolShapeHint2 = symbolShapeHint3;
                }
                // size hints are read but not passed on to the symbol lookup
                map.get(EncodeHintType.MIN_SIZE);
                map.get(EncodeHintType.MAX_SIZE);
            }
            String encoded = HighLevelEncoder.encodeHighLevel(str, symbolShapeHint2, null, null);
            // The symbol is sized from the encoded codeword count, so the requested pixel size
            // never affects which symbol is chosen.
            SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), symbolShapeHint2, null, null, true);
            DefaultPlacement defaultPlacement = new DefaultPlacement(ErrorCorrection.encodeECC200(encoded, symbolInfo), symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
            // Bits must be placed before encodeToMatrix reads them.
            defaultPlacement.place();
            return encodeToMatrix(defaultPlacement, symbolInfo, i, i2);
        }
    }
}
