/*
 * Decodes a Data Matrix symbol from a binarized image through the ZXing Reader interface. Without
 * a PURE_BARCODE hint, the ZXing Detector finds and samples the symbol. With the hint,
 * extractPureBits assumes an unrotated symbol and reads one pixel per module. Either grid goes to
 * the shared Decoder, and the text, raw bytes, corner points and optional metadata are packed into
 * a Result.
 */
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
    /**
     * Shared empty array used as the result points for pure decodes, where no locator positions
     * are known.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One Decoder serves every decode call on this reader; reset has no state to clear.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public void reset() {
    }

    /**
     * Measures the module size as the length of the dark run that starts at the top-left dark
     * pixel and goes right along its row. For example, topLeft (10, 5) with dark pixels at x 10 to
     * 13 and light at 14 gives 4. It throws when the run reaches the right edge, or when the run
     * length is zero because the start pixel is light.
     */
    public static int findModuleSize(int[] topLeft, BitMatrix bitGrid) throws NotFoundException {
        int width = bitGrid.getWidth();
        int x = topLeft[0];
        int y = topLeft[1];
        while (x < width && bitGrid.get(x, y)) {
            x++;
        }
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - topLeft[0];
        if (moduleSize != 0) {
            return moduleSize;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Treats the dark bounding box as the whole symbol. The grid size is the box size divided by
     * the module size, rounded down, and each module is read at its centre pixel. Example: a box
     * from x 10 to 57 with module size 4 gives 48 / 4 = 12 columns, sampled at x 12, 16 and so on
     * up to 56.
     */
    public static BitMatrix extractPureBits(BitMatrix bitGrid) throws NotFoundException {
        int[] topLeft = bitGrid.getTopLeftOnBit();
        int[] bottomRight = bitGrid.getBottomRightOnBit();
        // Both are null when the image has no dark pixel.
        if (topLeft == null || bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = findModuleSize(topLeft, bitGrid);
        int top = topLeft[1];
        int bottom = bottomRight[1];
        int left = topLeft[0];
        // Integer division drops a partial trailing module, so a box narrower than one module
        // gives zero and reaches the throw below.
        int matrixWidth = ((bottomRight[0] - left) + 1) / moduleSize;
        int matrixHeight = ((bottom - top) + 1) / moduleSize;
        if (matrixWidth > 0 && matrixHeight > 0) {
            // Half a module of offset moves each sample from the module edge to its centre.
            int nudge = moduleSize / 2;
            int firstRowY = top + nudge;
            int firstColumnX = left + nudge;
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int rowY = (row * moduleSize) + firstRowY;
                for (int column = 0; column < matrixWidth; column++) {
                    if (bitGrid.get((column * moduleSize) + firstColumnX, rowY)) {
                        bits.set(column, row);
                    }
                }
            }
            return bits;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap) throws NotFoundException, ChecksumException, FormatException {
        return decode(binaryBitmap, null);
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap, Map hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the hint key matters; its value is never read.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // Any NotFoundException, ChecksumException or FormatException from detection or
            // decoding passes straight to the caller.
            DetectorResult detectorResult = new Detector(binaryBitmap.getBlackMatrix()).detect();
            decoderResult = this.decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        } else {
            decoderResult = this.decoder.decode(extractPureBits(binaryBitmap.getBlackMatrix()));
            points = NO_POINTS;
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        // Byte segments and error-correction level are attached only when the decoder supplied
        // them, so callers must treat both metadata keys as optional.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoderResult.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }
}
