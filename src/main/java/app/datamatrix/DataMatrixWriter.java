/*
 * Encodes text as a Data Matrix image through ZXing's Writer interface. encode checks its input,
 * turns the text into codewords with the high-level encoder and picks a symbol size for the chosen
 * shape. It then adds ECC 200 error correction and lets DefaultPlacement lay the codeword bits out
 * as a data grid. encodeToMatrix wraps each data region in its border patterns, and
 * renderBitMatrix scales and centres the finished symbol into the requested pixel size.
 */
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
     * Builds the full symbol row by row from the placed data bits. Each matrixWidth by
     * matrixHeight data region gets an alternating row above, a dark column on its left, an
     * alternating column on its right and a dark row below. For a 10 by 10 symbol with one 8 by 8
     * region: output row 0 is the alternating row, rows 1 to 8 hold dark, data and timing in
     * columns 0, 1 to 8 and 9, and row 9 is all dark.
     */
    public static BitMatrix encodeToMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int symbolDataWidth = symbolInfo.getSymbolDataWidth();
        int symbolDataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix byteMatrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        int outputRow = 0;
        for (int dataRow = 0; dataRow < symbolDataHeight; dataRow++) {
            // A new band of regions starts, so emit the row that is dark on even columns and light
            // on odd ones.
            if (dataRow % symbolInfo.matrixHeight == 0) {
                int patternColumn = 0;
                for (int column = 0; column < symbolInfo.getSymbolWidth(); column++) {
                    byteMatrix.set(patternColumn, outputRow, column % 2 == 0);
                    patternColumn++;
                }
                outputRow++;
            }
            int outputColumn = 0;
            for (int dataColumn = 0; dataColumn < symbolDataWidth; dataColumn++) {
                // Left edge of a region: one dark module before its first data column.
                if (dataColumn % symbolInfo.matrixWidth == 0) {
                    byteMatrix.set(outputColumn, outputRow, true);
                    outputColumn++;
                }
                byteMatrix.set(outputColumn, outputRow, placement.getBit(dataColumn, dataRow));
                outputColumn++;
                // Right edge of a region: dark on even data rows, so this column alternates down
                // the region.
                if (dataColumn % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                    byteMatrix.set(outputColumn, outputRow, dataRow % 2 == 0);
                    outputColumn++;
                }
            }
            outputRow++;
            // Last data row of a band: close it with a dark row across the whole symbol width.
            if (dataRow % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                int bottomColumn = 0;
                for (int column = 0; column < symbolInfo.getSymbolWidth(); column++) {
                    byteMatrix.set(bottomColumn, outputRow, true);
                    bottomColumn++;
                }
                outputRow++;
            }
        }
        return renderBitMatrix(byteMatrix, width, height);
    }

    /**
     * Scales every module to a scale×scale pixel square. scale is the largest whole scale that fits both
     * target sizes, and the symbol is centred. Example: a 12×12 symbol in 100×50 gives scale 4, x
     * offset 26, y offset 1.
     */
    public static BitMatrix renderBitMatrix(ByteMatrix byteMatrix, int requestedWidth, int requestedHeight) {
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        // The output is never smaller than the symbol, so scale is at least 1.
        int outputWidth = Math.max(requestedWidth, width);
        int outputHeight = Math.max(requestedHeight, height);
        int scale = Math.min(outputWidth / width, outputHeight / height);
        int leftOffset = (outputWidth - (width * scale)) / 2;
        BitMatrix bitGrid;
        int y;
        // If either requested size is below the symbol size, the image is exactly the symbol at
        // scale 1 with no margin.
        if (requestedHeight < height || requestedWidth < width) {
            bitGrid = new BitMatrix(width, height);
            leftOffset = 0;
            y = 0;
        } else {
            bitGrid = new BitMatrix(requestedWidth, requestedHeight);
            y = (outputHeight - (height * scale)) / 2;
        }
        bitGrid.clear();
        int row = 0;
        while (row < height) {
            int x = leftOffset;
            int column = 0;
            while (column < width) {
                // Each dark module becomes a scale by scale block at its position; light modules
                // stay cleared.
                if (byteMatrix.get(column, row) == 1) {
                    bitGrid.setRegion(x, y, scale, scale);
                }
                column++;
                x += scale;
            }
            row++;
            y += scale;
        }
        return bitGrid;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // Checks run in this order: empty contents, then format, then negative sizes. A width or
        // height of zero is allowed and gives the symbol at its natural size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        } else {
            // With FORCE_NONE the symbol lookup may pick a square or rectangular symbol, unless
            // the shape hint overrides it.
            SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
            if (hints != null) {
                // This cast throws ClassCastException if the hint value is not a SymbolShapeHint.
                SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (requestedShape != null) {
                    shape = requestedShape;
                }
                // size hints are read but not passed on to the symbol lookup
                hints.get(EncodeHintType.MIN_SIZE);
                hints.get(EncodeHintType.MAX_SIZE);
            }
            String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, null, null);
            // With the last argument true, lookup throws instead of returning null when no symbol
            // size can hold the encoded codewords.
            SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, null, null, true);
            DefaultPlacement placement = new DefaultPlacement(ErrorCorrection.encodeECC200(encoded, symbolInfo), symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
            // place must run before encodeToMatrix reads bits from the placement.
            placement.place();
            return encodeToMatrix(placement, symbolInfo, width, height);
        }
    }
}
