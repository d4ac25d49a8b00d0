package app.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();

    @Override
    public void reset() {
    }

    /**
     * Module size is the length of the black run going right from the top-left pixel. Example: a
     * start at x=10 with the first white at x=14 gives 4.
     */
    public static int findModuleSize(int[] iArr, BitMatrix bitGrid) throws NotFoundException {
        int width = bitGrid.getWidth();
        int i = iArr[0];
        int i2 = iArr[1];
        while (i < width && bitGrid.get(i, i2)) {
            i++;
        }
        // A run that reaches the right edge has no end, so it cannot give a size.
        if (i == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int i3 = i - iArr[0];
        // Zero means the start pixel itself is white.
        if (i3 != 0) {
            return i3;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Assumes an upright, unskewed symbol that fills the box from topLeft to bottomRight.
     */
    public static BitMatrix extractPureBits(BitMatrix bitGrid) throws NotFoundException {
        int[] topLeft = bitGrid.getTopLeftOnBit();
        int[] bottomRight = bitGrid.getBottomRightOnBit();
        if (topLeft == null || bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int findModuleSize = findModuleSize(topLeft, bitGrid);
        int i = topLeft[1];
        int i2 = bottomRight[1];
        int i3 = topLeft[0];
        // Size in modules; integer division drops leftover pixels. Example: x 10..49 is 40 px, and
        // with module 4 that makes 10 columns.
        int i4 = ((bottomRight[0] - i3) + 1) / findModuleSize;
        int i5 = ((i2 - i) + 1) / findModuleSize;
        if (i4 > 0 && i5 > 0) {
            // Samples each module at its centre, half a module in from its corner.
            int i6 = findModuleSize / 2;
            int i7 = i + i6;
            int i8 = i3 + i6;
            BitMatrix bitGrid2 = new BitMatrix(i4, i5);
            for (int i9 = 0; i9 < i5; i9++) {
                int i10 = (i9 * findModuleSize) + i7;
                for (int i11 = 0; i11 < i4; i11++) {
                    if (bitGrid.get((i11 * findModuleSize) + i8, i10)) {
                        bitGrid2.set(i11, i9);
                    }
                }
            }
            return bitGrid2;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap) throws NotFoundException, ChecksumException, FormatException {
        return decode(binaryBitmap, null);
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap, Map map) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decode;
        ResultPoint[] points;
        // Without PURE_BARCODE the detector locates the symbol and supplies corner points. The
        // pure path has no points to report.
        if (map == null || !map.containsKey(DecodeHintType.PURE_BARCODE)) {
            DetectorResult detect = new Detector(binaryBitmap.getBlackMatrix()).detect();
            decode = this.decoder.decode(detect.getBits());
            points = detect.getPoints();
        } else {
            decode = this.decoder.decode(extractPureBits(binaryBitmap.getBlackMatrix()));
            points = NO_POINTS;
        }
        Result result = new Result(decode.getText(), decode.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decode.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decode.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }
}
