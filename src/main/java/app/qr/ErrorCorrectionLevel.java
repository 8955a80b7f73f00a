package app.qr;

/**
 * The four error correction levels of a QR code.
 */
public enum ErrorCorrectionLevel {

    /**
     * Each level stores a two-bit code, and the codes do not follow declaration order.
     */
    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    private final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }

    // Levels indexed by their bit value.
    private static final ErrorCorrectionLevel[] levelsByBits =
            new ErrorCorrectionLevel[]{M, L, H, Q};

}
