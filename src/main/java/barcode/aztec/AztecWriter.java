/*
 * Produces a scaled Aztec barcode bitmap through ZXing's Writer interface. encode reads optional
 * hints for the character set, the error-correction percentage and the layer count. encodeAztec
 * rejects every format except AZTEC, turns the text into bytes and passes them to the ZXing
 * encoder. renderMatrix then enlarges the resulting module grid to the requested pixel size. The
 * defaults are ISO-8859-1, 33 percent correction and zero layers, which lets the encoder pick the
 * smallest symbol that fits.
 */
package barcode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

    private static BitMatrix encodeAztec(String paramString, BarcodeFormat paramBarcodeFormat, int paramInt1, int paramInt2, Charset paramCharset, int paramInt3, int paramInt4) {
        if (paramBarcodeFormat != BarcodeFormat.AZTEC)
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + paramBarcodeFormat);
        return renderMatrix(Encoder.encode(paramString.getBytes(paramCharset), paramInt3, paramInt4), paramInt1, paramInt2);
    }

    // Scales the symbol by a whole factor and centres it in the requested size.
    private static BitMatrix renderMatrix(AztecCode paramAztecCode, int paramInt1, int paramInt2) {
        int i = 0;
        BitMatrix bitMatrix1 = paramAztecCode.getMatrix();
        if (bitMatrix1 == null)
            throw new IllegalStateException();
        int j = bitMatrix1.getWidth();
        int k = bitMatrix1.getHeight();
        // The output is never smaller than the symbol; a smaller request falls back to the symbol
        // size with a scale of 1.
        int m = Math.max(paramInt1, j);
        int n = Math.max(paramInt2, k);
        // Example: a 15x15 symbol in a 100x80 request gives scale min(6, 5) = 5, a 75x75 image, a
        // left margin of (100-75)/2 = 12 and a top margin of (80-75)/2 = 2.
        int i1 = Math.min(m / j, n / k);
        int i2 = (m - j * i1) / 2;
        int i3 = (n - k * i1) / 2;
        BitMatrix bitMatrix2 = new BitMatrix(m, n);
        int i4 = 0;
        int i5 = i3;
        // Walks symbol rows i4 and columns i7, with i5 and i6 as the pixel origin of the current
        // module; each dark module fills an i1-by-i1 square.
        while (true) {
            if (i4 >= k)
                return bitMatrix2;
            int i6 = i2;
            int i7 = i;
            while (i7 < j) {
                if (bitMatrix1.get(i7, i4))
                    bitMatrix2.setRegion(i6, i5, i1, i1);
                ++i7;
                i6 += i1;
            }
            ++i4;
            i5 += i1;
        }
    }

    @Override
    public BitMatrix encode(String paramString, BarcodeFormat paramBarcodeFormat, int paramInt1, int paramInt2, Map<EncodeHintType, ?> paramMap) {
        Charset localCharset = StandardCharsets.ISO_8859_1;
        int i = 33;
        int j = 0;
        if (paramMap != null) {
            if (paramMap.containsKey(EncodeHintType.CHARACTER_SET))
                localCharset = Charset.forName(paramMap.get(EncodeHintType.CHARACTER_SET).toString());
            EncodeHintType localEncodeHintType1 = EncodeHintType.ERROR_CORRECTION;
            if (paramMap.containsKey(localEncodeHintType1))
                i = Integer.parseInt(paramMap.get(localEncodeHintType1).toString());
            EncodeHintType localEncodeHintType2 = EncodeHintType.AZTEC_LAYERS;
            if (paramMap.containsKey(localEncodeHintType2))
                j = Integer.parseInt(paramMap.get(localEncodeHintType2).toString());
        }
        return encodeAztec(paramString, paramBarcodeFormat, paramInt1, paramInt2, localCharset, i, j);
    }
}
