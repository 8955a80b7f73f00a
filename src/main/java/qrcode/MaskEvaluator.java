package qrcode;

/**
 * Scores a finished module matrix against the four mask penalty rules; each method reads only the
 * first getWidth() columns and getHeight() rows.
 */
final class MaskEvaluator {

  // Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
  // give penalty to them. Example: 00000 or 11111.
  static int penalty(final ByteMatrix matrix) {
    // Rows and columns are scored separately, so one cell can add to both a horizontal and a
    // vertical run.
    return runPenalty(matrix, true) + runPenalty(matrix, false);
  }

  /**
   * Counts runs of five or more cells of the same color in each line.
   *
   * @param horiz Whether or not to count horizontally. When false, evaluates vertically instead.
   */
  private static int runPenalty(ByteMatrix matrix, final boolean horiz) {
    final int numLines = horiz ? matrix.getHeight() : matrix.getWidth();
    final int lineLength = horiz ? matrix.getWidth() : matrix.getHeight();
    final byte[][] array = matrix.getArray();
    int total = 0;

    for (int line = 0; line < numLines; line++) {
      // prevBit starts at -1 so the first cell of each line begins a fresh run of length 1.
      int numSameBitCells = 0,
          prevBit = -1;
      for (int pos = 0; pos < lineLength; pos++) {
        byte bit = horiz ? array[line][pos] : array[pos][line];
        if (bit == prevBit) {
          numSameBitCells++;
          continue;
        }
        if (numSameBitCells >= 5) {
          // A run of n >= 5 scores n - 2. A run of 5 gives 3 and a run of 7 gives 5.
          total += numSameBitCells - 5 + 3;
        }
        numSameBitCells = 1;  // Include the cell itself.
        prevBit = bit;
      }
      // Flushes a run that reaches the end of the line, since no differing cell follows it.
      if (numSameBitCells >= 5) {
        total += numSameBitCells - 5 + 3;
      }
    }
    return total;
  }

  // Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the same color and give
  // penalty to them.
  static int countBlock2x2Penalty(ByteMatrix matrix) {
    final byte[][] array = matrix.getArray();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    int total = 0;

    // Don't use array.length which is physical capacity but use our real dimensions.
    for (int y = 0; y < height - 1; y++) {
      final byte[] arrayY = array[y];
      for (int x = 0; x < width - 1; x++) {
        byte value = arrayY[x];
        // Overlapping blocks each count. A 3x3 area of one color holds four 2x2 blocks, so it
        // scores 12.
        if (value == arrayY[x + 1] && value == array[y + 1][x] &&
            value == array[y + 1][x + 1]) {
          total++;
        }
      }
    }

    return 3 * total;
  }

  // Apply mask penalty rule 3 and return the penalty. Find the pattern 1011101 with four light
  // cells on either side, horizontally or vertically, and give penalty to them.
  static int countFinderPatternPenalty(ByteMatrix matrix) {
    final byte[][] array = matrix.getArray();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    int total = 0;

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] arrayY = array[y];
        // horizontal
        if (x + 6 < width &&
            arrayY[x] == 1 &&
            arrayY[x + 1] == 0 &&
            arrayY[x + 2] == 1 &&
            arrayY[x + 3] == 1 &&
            arrayY[x + 4] == 1 &&
            arrayY[x + 5] == 0 &&
            arrayY[x + 6] == 1 &&
            (isLightRun(arrayY, x - 4, x) || isLightRun(arrayY, x + 7, x + 11))) {
          total++;
        }
        // vertical
        if (y + 6 < height &&
            array[y][x] == 1 &&
            array[y + 1][x] == 0 &&
            array[y + 2][x] == 1 &&
            array[y + 3][x] == 1 &&
            array[y + 4][x] == 1 &&
            array[y + 5][x] == 0 &&
            array[y + 6][x] == 1 &&
            (isLightColumnRun(array, x, y - 4, y) || isLightColumnRun(array, x, y + 7, y + 11))) {
          total++;
        }
      }
    }

    // Each match scores 40. Horizontal and vertical matches are counted separately.
    return total * 40;
  }

  // Apply mask penalty rule 4 and return the penalty. Calculate the ratio of dark cells and give
  // penalty if the ratio is far from 50%. It gives 10 penalty for 5% distance. Examples:
  // - 0% => 100
  // - 40%/60% => 20
  // - 45%/55% => 10
  // - 50% => 0
  // - etc.
  static int balancePenalty(ByteMatrix matrix) {
    final byte[][] array = matrix.getArray();
    final int width = matrix.getWidth();
    final int height = matrix.getHeight();
    int numDarkCells = 0;

    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          numDarkCells++;
        }
      }
    }
    // |2 * dark - total| * 10 / total counts whole 5% steps away from half dark. With 441 cells
    // and 265 dark: |530 - 441| * 10 / 441 = 2, so the penalty is 20. The division floors, so
    // 54.9% still scores 0. A matrix with zero cells throws ArithmeticException here.
    int twiceDark = numDarkCells << 1;
    numDarkCells = twiceDark - (matrix.getHeight() * matrix.getWidth());
    if (numDarkCells < 0) {
      numDarkCells = -numDarkCells;
    }
    numDarkCells *= 10;
    int penalty = 10 * (numDarkCells / (matrix.getHeight() * matrix.getWidth()));

    return penalty;
  }

  // Return the mask bit for the given mask pattern at "x" and "y".
  static boolean isMaskBitSet(int maskPattern, int x, int y) {
    switch (maskPattern) {
      case 0:
        y += x;
        return (y & 1) == 0;
      case 1:
        return (y & 1) == 0;
      case 2:
        return x % 3 == 0;
      case 3:
        y += x;
        return y % 3 == 0;
      case 4:
        // Integer division floors y / 2 and x / 3 only for non-negative coordinates.
        y /= 2;
        x /= 3;
        y += x;
        return (y & 1) == 0;
      case 5:
        int temp = y * x;
        return temp % 3 + ((temp & 1)) == 0;
      case 6:
        temp = y * x;
        return (((temp & 1) + (temp % 3)) & 1) == 0;
      case 7:
        temp = y * x;
        return ((temp % 3 + ((y + x) & 1)) & 1) == 0;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + (maskPattern));
    }
  }

  /**
   * Checks the half-open range [start, end) after clamping it to the array. Out-of-range positions
   * count as light, and an empty range returns true.
   */
  private static boolean isLightRun(byte[] array, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, array.length);
    for (int i = start; i < end; i++) {
      if (array[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Same as isLightRun down one column; the clamp uses the number of rows.
   */
  private static boolean isLightColumnRun(byte[][] array, int column, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, array.length);
    for (int i = start; i < end; i++) {
      if (array[i][column] == 1) {
        return false;
      }
    }
    return true;
  }
}
