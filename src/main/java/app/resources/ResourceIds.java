/*
 * Publishes two kinds of static data for other code to look up: int constants that are positions,
 * and int arrays whose elements are attribute ids. A caller picks one array and one position and
 * reads array[position]; nothing in this class ties a given constant to a given array, so that
 * pairing lives entirely in the calling code. Positions start at 0 and restart at 0 across several
 * runs of constants, and the same id can sit at different positions in different arrays. The class
 * has no instance state and no methods, so every use goes through its static fields.
 */
package app.resources;

/** Styleable attribute indices and the attribute id arrays they index into. */
public final class ResourceIds {
    /**
     * Each index constant is a compile-time constant, so the compiler copies its value into every
     * class that reads it; a change here reaches those classes only after they are recompiled. A
     * position is usable with an array only when 0 <= position < length; any other value makes the
     * read throw ArrayIndexOutOfBoundsException. For example, 8 is valid for the 29-element IDS_a
     * but not for the 8-element IDS_g, whose last position is 7.
     */
    public static final int ID_A0 = 8;
    public static final int ID_A1 = 2;
    public static final int ID_A3 = 8;
    /**
     * The constants ending in 6 do not form one counting sequence: ID_A6..ID_Z6 run 1..26,
     * ID_a6..ID_h6 run 18..25, ID_j6..ID_t6 restart at 0..10, ID_u6 = 12 and ID_v6 = 14 follow
     * with gaps, and ID_x6 and ID_z6 are both 0. The suffix alone therefore does not tell which
     * array a constant is read against.
     */
    public static final int ID_A6 = 1;
    /**
     * The constants ending in 7 take the values 0..2, 27..56 and 59..66; no constant here holds
     * 3..26, 57 or 58 (ID_D7 = 56 is followed by ID_E7 = 59). An index of 53 is in range only for
     * an array of at least 54 elements.
     */
    public static final int ID_A7 = 53;
    public static final int ID_B0 = 9;
    public static final int ID_B1 = 3;
    public static final int ID_B3 = 9;
    public static final int ID_B6 = 2;
    public static final int ID_B7 = 54;
    /**
     * ID_A0..ID_Z0 count up from 8 to 33 in step with the letters, so ID_C0 = 10 follows ID_A0 = 8
     * and ID_B0 = 9.
     */
    public static final int ID_C0 = 10;
    public static final int ID_C1 = 4;
    /**
     * Several constants share the value 0 (ID_C5, ID_E5, ID_I5, ID_b5 and ID_n5 among them). A
     * constant is only a position, so equal values are harmless as long as each one is read
     * against its own array.
     */
    public static final int ID_C5 = 0;
    public static final int ID_C6 = 3;
    public static final int ID_C7 = 55;
    public static final int ID_D0 = 11;
    public static final int ID_D1 = 5;
    public static final int ID_D3 = 0;
    public static final int ID_D6 = 4;
    public static final int ID_D7 = 56;
    /**
     * The constants without a digit form runs that each restart at 0: ID_E..ID_P are 0..11,
     * ID_U..ID_Z are 0..5, ID_l..ID_s are 0..7 and ID_v..ID_x are 0..2.
     */
    public static final int ID_E = 0;
    public static final int ID_E0 = 12;
    public static final int ID_E1 = 6;
    public static final int ID_E3 = 1;
    public static final int ID_E5 = 0;
    public static final int ID_E6 = 5;
    public static final int ID_E7 = 59;
    public static final int ID_F = 1;
    public static final int ID_F0 = 13;
    public static final int ID_F1 = 7;
    public static final int ID_F3 = 2;
    public static final int ID_F5 = 1;
    public static final int ID_F6 = 6;
    public static final int ID_F7 = 60;
    public static final int ID_G = 2;
    public static final int ID_G0 = 14;
    public static final int ID_G1 = 8;
    public static final int ID_G3 = 3;
    public static final int ID_G5 = 2;
    public static final int ID_G6 = 7;
    public static final int ID_G7 = 61;
    public static final int ID_H = 3;
    public static final int ID_H0 = 15;
    public static final int ID_H1 = 9;
    public static final int ID_H3 = 4;
    /**
     * Suffix 4 restarts at 0 several times: ID_H4 and ID_N4 are 0, ID_Q4..ID_Z4 run 0..9,
     * ID_a4..ID_c4 run 0..2, ID_e4..ID_g4 run 0..2 and ID_j4..ID_n4 run 0..4.
     */
    public static final int ID_H4 = 0;
    public static final int ID_H6 = 8;
    public static final int ID_H7 = 62;
    public static final int ID_I = 4;
    public static final int ID_I0 = 16;
    public static final int ID_I1 = 10;
    public static final int ID_I3 = 5;
    /**
     * ID_I5..ID_Z5 run 0..17 without gaps, so ID_Z5 = 17 needs an array of at least 18 elements;
     * the earlier ID_E5..ID_G5 form a separate 0..2 run.
     */
    public static final int ID_I5 = 0;
    public static final int ID_I6 = 9;
    public static final int ID_I7 = 63;
    public static final int ID_J = 5;
    public static final int ID_J0 = 17;
    public static final int ID_J1 = 11;
    public static final int ID_J3 = 6;
    public static final int ID_J5 = 1;
    public static final int ID_J6 = 10;
    public static final int ID_J7 = 64;
    public static final int ID_K = 6;
    public static final int ID_K0 = 18;
    public static final int ID_K1 = 12;
    public static final int ID_K3 = 7;
    public static final int ID_K5 = 2;
    public static final int ID_K6 = 11;
    public static final int ID_K7 = 65;
    public static final int ID_L = 7;
    public static final int ID_L0 = 19;
    public static final int ID_L1 = 13;
    public static final int ID_L3 = 8;
    public static final int ID_L5 = 3;
    public static final int ID_L6 = 12;
    public static final int ID_L7 = 66;
    public static final int ID_M = 8;
    public static final int ID_M0 = 20;
    public static final int ID_M1 = 14;
    public static final int ID_M3 = 9;
    public static final int ID_M5 = 4;
    public static final int ID_M6 = 13;
    public static final int ID_N = 9;
    public static final int ID_N0 = 21;
    public static final int ID_N1 = 15;
    public static final int ID_N4 = 0;
    public static final int ID_N5 = 5;
    public static final int ID_N6 = 14;
    /**
     * The suffix-7 run restarts here at 0 and climbs through ID_O7 = 1 and ID_P7 = 2 before the
     * lower-case run picks up at ID_a7 = 27.
     */
    public static final int ID_N7 = 0;
    public static final int ID_O = 10;
    public static final int ID_O0 = 22;
    public static final int ID_O1 = 16;
    public static final int ID_O5 = 6;
    public static final int ID_O6 = 15;
    public static final int ID_O7 = 1;
    public static final int ID_P = 11;
    public static final int ID_P0 = 23;
    public static final int ID_P1 = 17;
    public static final int ID_P3 = 0;
    public static final int ID_P5 = 7;
    public static final int ID_P6 = 16;
    public static final int ID_P7 = 2;
    public static final int ID_Q0 = 24;
    public static final int ID_Q1 = 18;
    public static final int ID_Q3 = 1;
    public static final int ID_Q4 = 0;
    public static final int ID_Q5 = 8;
    public static final int ID_Q6 = 17;
    public static final int ID_R0 = 25;
    public static final int ID_R1 = 19;
    public static final int ID_R3 = 2;
    public static final int ID_R4 = 1;
    public static final int ID_R5 = 9;
    public static final int ID_R6 = 18;
    public static final int ID_S0 = 26;
    public static final int ID_S1 = 20;
    /**
     * Suffix 2 is split into short runs: ID_S2..ID_U2 are 0..2, ID_W2..ID_Z2 are 0..3, ID_l2 and
     * ID_m2 are 0 and 1, ID_w2..ID_y2 are 0..2, while ID_r2 = 9 and ID_s2 = 10 stand apart and
     * need an array of at least 11 elements.
     */
    public static final int ID_S2 = 0;
    public static final int ID_S4 = 2;
    public static final int ID_S5 = 10;
    public static final int ID_S6 = 19;
    public static final int ID_T0 = 27;
    public static final int ID_T1 = 21;
    public static final int ID_T2 = 1;
    public static final int ID_T4 = 3;
    public static final int ID_T5 = 11;
    public static final int ID_T6 = 20;
    public static final int ID_U = 0;
    public static final int ID_U0 = 28;
    public static final int ID_U1 = 22;
    public static final int ID_U2 = 2;
    public static final int ID_U3 = 0;
    public static final int ID_U4 = 4;
    public static final int ID_U5 = 12;
    public static final int ID_U6 = 21;
    public static final int ID_V = 1;
    public static final int ID_V0 = 29;
    public static final int ID_V3 = 1;
    public static final int ID_V4 = 5;
    public static final int ID_V5 = 13;
    public static final int ID_V6 = 22;
    public static final int ID_W = 2;
    public static final int ID_W0 = 30;
    /**
     * Suffix-1 values climb from ID_A1 = 2 to ID_U1 = 22 and then restart here at 0 with ID_X1 =
     * 1. Later, ID_a1..ID_g1 run 34..41 with 38 skipped (ID_d1 = 37, ID_e1 = 39), and
     * ID_i1..ID_o1, ID_r1..ID_s1, ID_u1..ID_w1 and ID_y1..ID_z1 each restart at 0.
     */
    public static final int ID_W1 = 0;
    public static final int ID_W2 = 0;
    public static final int ID_W4 = 6;
    public static final int ID_W5 = 14;
    public static final int ID_W6 = 23;
    public static final int ID_X = 3;
    public static final int ID_X0 = 31;
    public static final int ID_X1 = 1;
    public static final int ID_X2 = 1;
    public static final int ID_X3 = 0;
    public static final int ID_X4 = 7;
    public static final int ID_X5 = 15;
    public static final int ID_X6 = 24;
    public static final int ID_Y = 4;
    public static final int ID_Y0 = 32;
    public static final int ID_Y2 = 2;
    public static final int ID_Y3 = 1;
    public static final int ID_Y4 = 8;
    public static final int ID_Y5 = 16;
    public static final int ID_Y6 = 25;
    public static final int ID_Z = 5;
    public static final int ID_Z0 = 33;
    public static final int ID_Z2 = 3;
    public static final int ID_Z4 = 9;
    public static final int ID_Z5 = 17;
    public static final int ID_Z6 = 26;
    public static final int ID_a0 = 6;
    public static final int ID_a1 = 34;
    public static final int ID_a3 = 4;
    public static final int ID_a4 = 0;
    public static final int ID_a6 = 18;
    public static final int ID_a7 = 27;
    public static final int ID_b0 = 7;
    public static final int ID_b1 = 35;
    public static final int ID_b3 = 5;
    public static final int ID_b4 = 1;
    public static final int ID_b5 = 0;
    public static final int ID_b6 = 19;
    public static final int ID_b7 = 28;
    public static final int ID_c0 = 8;
    public static final int ID_c1 = 36;
    public static final int ID_c3 = 6;
    public static final int ID_c4 = 2;
    public static final int ID_c5 = 1;
    public static final int ID_c6 = 20;
    public static final int ID_c7 = 29;
    public static final int ID_d0 = 9;
    public static final int ID_d1 = 37;
    public static final int ID_d3 = 7;
    public static final int ID_d5 = 2;
    public static final int ID_d6 = 21;
    public static final int ID_d7 = 30;
    public static final int ID_e0 = 10;
    /**
     * 39 follows ID_d1 = 37, so no constant in this run holds 38; an index of 39 still needs at
     * least 40 elements in the array it is read from.
     */
    public static final int ID_e1 = 39;
    public static final int ID_e3 = 8;
    public static final int ID_e4 = 0;
    public static final int ID_e5 = 3;
    public static final int ID_e6 = 22;
    public static final int ID_e7 = 31;
    public static final int ID_f0 = 11;
    public static final int ID_f1 = 40;
    public static final int ID_f3 = 9;
    public static final int ID_f4 = 1;
    public static final int ID_f5 = 4;
    public static final int ID_f6 = 23;
    public static final int ID_f7 = 32;
    public static final int ID_g0 = 12;
    public static final int ID_g1 = 41;
    public static final int ID_g3 = 10;
    public static final int ID_g4 = 2;
    public static final int ID_g5 = 5;
    public static final int ID_g6 = 24;
    public static final int ID_g7 = 33;
    public static final int ID_h0 = 13;
    public static final int ID_h3 = 11;
    public static final int ID_h5 = 6;
    public static final int ID_h6 = 25;
    public static final int ID_h7 = 34;
    public static final int ID_i0 = 14;
    public static final int ID_i1 = 0;
    public static final int ID_i3 = 12;
    /**
     * After ID_h5 = 6 this run resumes at 9, with ID_j5 = 10 next; 7 and 8 belong to no constant
     * in this run.
     */
    public static final int ID_i5 = 9;
    public static final int ID_i7 = 35;
    public static final int ID_j0 = 15;
    public static final int ID_j1 = 1;
    public static final int ID_j3 = 13;
    public static final int ID_j4 = 0;
    public static final int ID_j5 = 10;
    public static final int ID_j6 = 0;
    public static final int ID_j7 = 36;
    public static final int ID_k0 = 16;
    public static final int ID_k1 = 2;
    public static final int ID_k3 = 14;
    public static final int ID_k4 = 1;
    public static final int ID_k6 = 1;
    public static final int ID_k7 = 37;
    public static final int ID_l = 0;
    public static final int ID_l0 = 17;
    public static final int ID_l1 = 3;
    public static final int ID_l2 = 0;
    public static final int ID_l3 = 15;
    public static final int ID_l4 = 2;
    public static final int ID_l6 = 2;
    public static final int ID_l7 = 38;
    public static final int ID_m = 1;
    public static final int ID_m0 = 18;
    public static final int ID_m1 = 4;
    public static final int ID_m2 = 1;
    public static final int ID_m3 = 16;
    public static final int ID_m4 = 3;
    public static final int ID_m6 = 3;
    public static final int ID_m7 = 39;
    public static final int ID_n = 2;
    public static final int ID_n0 = 19;
    public static final int ID_n1 = 5;
    /**
     * ID_a3..ID_m3 climb 4..16, and this run then jumps to 19 and 20 (ID_n3, ID_o3), so no
     * constant here holds 17 or 18.
     */
    public static final int ID_n3 = 19;
    public static final int ID_n4 = 4;
    public static final int ID_n5 = 0;
    public static final int ID_n6 = 4;
    public static final int ID_n7 = 40;
    public static final int ID_o = 3;
    public static final int ID_o0 = 20;
    public static final int ID_o1 = 6;
    public static final int ID_o3 = 20;
    public static final int ID_o5 = 1;
    public static final int ID_o6 = 5;
    public static final int ID_o7 = 41;
    public static final int ID_p = 4;
    public static final int ID_p2 = 0;
    public static final int ID_p5 = 2;
    public static final int ID_p6 = 6;
    public static final int ID_p7 = 42;
    public static final int ID_q = 5;
    public static final int ID_q3 = 0;
    public static final int ID_q5 = 3;
    public static final int ID_q6 = 7;
    public static final int ID_q7 = 43;
    public static final int ID_r = 6;
    public static final int ID_r1 = 0;
    public static final int ID_r2 = 9;
    public static final int ID_r3 = 1;
    public static final int ID_r5 = 4;
    public static final int ID_r6 = 8;
    public static final int ID_r7 = 44;
    public static final int ID_s = 7;
    /**
     * ID_a0..ID_o0 run 6..20, and here ID_s0..ID_z0 restart at 0..7, so ID_s0 and ID_A0 differ
     * even though both end in 0.
     */
    public static final int ID_s0 = 0;
    public static final int ID_s1 = 1;
    public static final int ID_s2 = 10;
    public static final int ID_s3 = 2;
    public static final int ID_s5 = 5;
    public static final int ID_s6 = 9;
    public static final int ID_s7 = 45;
    public static final int ID_t0 = 1;
    public static final int ID_t5 = 6;
    public static final int ID_t6 = 10;
    public static final int ID_t7 = 46;
    public static final int ID_u0 = 2;
    public static final int ID_u1 = 0;
    public static final int ID_u3 = 1;
    public static final int ID_u5 = 7;
    public static final int ID_u6 = 12;
    public static final int ID_u7 = 47;
    public static final int ID_v = 0;
    public static final int ID_v0 = 3;
    public static final int ID_v1 = 1;
    public static final int ID_v3 = 2;
    public static final int ID_v6 = 14;
    public static final int ID_v7 = 48;
    public static final int ID_w = 1;
    public static final int ID_w0 = 4;
    public static final int ID_w1 = 2;
    public static final int ID_w2 = 0;
    public static final int ID_w3 = 3;
    public static final int ID_w7 = 49;
    public static final int ID_x = 2;
    public static final int ID_x0 = 5;
    public static final int ID_x2 = 1;
    public static final int ID_x3 = 4;
    public static final int ID_x6 = 0;
    public static final int ID_x7 = 50;
    public static final int ID_y0 = 6;
    public static final int ID_y1 = 0;
    public static final int ID_y2 = 2;
    /**
     * ID_x3 = 4 is followed by 6 here, so the suffix-3 run ending in ID_z3 = 7 has no constant for
     * 5.
     */
    public static final int ID_y3 = 6;
    public static final int ID_y7 = 51;
    public static final int ID_z0 = 7;
    public static final int ID_z1 = 1;
    public static final int ID_z3 = 7;
    public static final int ID_z6 = 0;
    public static final int ID_z7 = 52;
    /**
     * Unlike the int constants, array fields are read at run time, and every reader gets the same
     * array object through the static final reference. IDS_a has 29 elements, so positions 0..28
     * are valid; the id 2130969052 sits at position 12 here.
     */
    public static final int[] IDS_a = new int[]{2130968662, 2130968669, 2130968670, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949,
            2130968950, 2130968989, 2130969015, 2130969016, 2130969052, 2130969202, 2130969209, 2130969217,
            2130969218, 2130969222, 2130969246, 2130969269, 2130969404, 2130969567, 2130969633, 2130969654,
            2130969655, 2130969861, 2130969865, 2130970000, 2130970013};
    /**
     * A single-element array: only position 0 is valid, and any nonzero index throws. Its one
     * value also opens IDS_f2, IDS_M2 and IDS_A4, each at position 0.
     */
    public static final int[] IDS_b = new int[]{16842931};
    /**
     * Single-element array whose value also opens IDS_q0; only position 0 is in range.
     */
    public static final int[] IDS_c = new int[]{16843071};
    /**
     * A zero-length array: a loop over it runs zero times, and reading any position, 0 included,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] IDS_d = new int[0];
    /**
     * Six elements, the first two being the same ids as IDS_a's first two; 2130969202 is at
     * position 3 here but at position 13 in IDS_a, so a position read for one array cannot be
     * reused for the other.
     */
    public static final int[] IDS_e = new int[]{2130968662, 2130968669, 2130968865, 2130969202, 2130969865, 2130970013};
    public static final int[] IDS_f = new int[]{2130969080, 2130969252};
    /**
     * Eight elements, so positions 0..7.
     */
    public static final int[] IDS_g = new int[]{16842994, 2130968727, 2130968728, 2130969393, 2130969394, 2130969562, 2130969798, 2130969810};
    /**
     * Holds the same six values in the same order as IDS_x5, but the two fields are separate array
     * objects: == between them is false while java.util.Arrays.equals is true.
     */
    public static final int[] IDS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two elements; the second equals the only element of IDS_y5 and the first element of IDS_j.
     */
    public static final int[] IDS_i = new int[]{16842960, 16843161};
    public static final int[] IDS_j = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Eight elements; 2130969052 appears at position 3 here, the same id that IDS_a holds at 12.
     */
    public static final int[] IDS_k = new int[]{16842964, 16843919, 16844096, 2130969052, 2130969081, 2130969383, 2130969384, 2130969851};
    public static final int[] IDS_t = new int[]{2130969842, 2130969843, 2130969848, 2130969849};
    public static final int[] IDS_u = new int[]{2130969378, 2130969379, 2130969380};
    public static final int[] IDS_y = new int[]{16843033, 2130969833, 2130969998, 2130969999};
    public static final int[] IDS_z = new int[]{16843074, 2130969993, 2130969994, 2130969995};
    /**
     * Seven elements, so positions 0..6.
     */
    public static final int[] IDS_A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 elements, so positions 0..21; its last two ids, 2130969914 and 2130969969, also close
     * IDS_i6.
     */
    public static final int[] IDS_B = new int[]{16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969036, 2130969037, 2130969038, 2130969039, 2130969056, 2130969135,
            2130969176, 2130969187, 2130969298, 2130969386, 2130969914, 2130969969};
    /**
     * One of the few arrays here long enough for the largest index constants; it begins with two
     * low-range values, 16842839 and 16842926, before the run of higher ids.
     */
    public static final int[] IDS_C = new int[]{16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
            2130968612, 2130968613, 2130968618, 2130968626, 2130968627, 2130968628, 2130968629, 2130968653,
            2130968699, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968730, 2130968731,
            2130968804, 2130968814, 2130968878, 2130968879, 2130968880, 2130968883, 2130968884, 2130968885,
            2130968886, 2130968903, 2130968905, 2130968917, 2130968960, 2130969006, 2130969011, 2130969012,
            2130969021, 2130969026, 2130969043, 2130969044, 2130969048, 2130969049, 2130969051, 2130969217,
            2130969239, 2130969389, 2130969390, 2130969391, 2130969392, 2130969395, 2130969396, 2130969397,
            2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969595, 2130969596,
            2130969597, 2130969632, 2130969634, 2130969662, 2130969664, 2130969665, 2130969666, 2130969743,
            2130969751, 2130969753, 2130969754, 2130969821, 2130969822, 2130969878, 2130969937, 2130969939,
            2130969940, 2130969941, 2130969943, 2130969944, 2130969945, 2130969946, 2130969957, 2130969958,
            2130970015, 2130970016, 2130970018, 2130970019, 2130970068, 2130970083, 2130970084, 2130970085,
            2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092};
    /**
     * Twelve elements, so positions 0..11.
     */
    public static final int[] IDS_D = new int[]{2130968663, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969219, 2130969220,
            2130969452, 2130969574, 2130970065, 2130970066};
    /**
     * Nine elements, so positions 0..8.
     */
    public static final int[] IDS_Q = new int[]{16843065, 2130969207, 2130969247, 2130969523, 2130969785, 2130969787, 2130970029, 2130970032,
            2130970034};
    /**
     * Twelve elements; 2130969052 sits at position 1 here.
     */
    public static final int[] IDS_R = new int[]{2130968671, 2130969052, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969210,
            2130969566, 2130969588, 2130969590, 2130969591};
    public static final int[] IDS_S = new int[]{16843072, 2130969263};
    /**
     * 22 elements. The seven ids at positions 13..19 (2130969409 through 2130969594) are exactly
     * IDS_E2, so position 3 of IDS_E2 (2130969588) corresponds to position 16 here.
     */
    public static final int[] IDS_T = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968686, 2130968687, 2130968688, 2130968689,
            2130968690, 2130968692, 2130968693, 2130968694, 2130969194, 2130969409, 2130969410, 2130969411,
            2130969588, 2130969590, 2130969591, 2130969594, 2130969758, 2130969761};
    public static final int[] IDS_p0 = new int[]{2130968635};
    /**
     * Thirteen elements; it opens with the single value of IDS_c followed by the first value of
     * IDS_S.
     */
    public static final int[] IDS_q0 = new int[]{16843071, 16843072, 2130968734, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740,
            2130968951, 2130968952, 2130968954, 2130968955, 2130968957};
    /**
     * 42 elements, so positions 0..41; the pair 2130969758, 2130969761 sits at positions 37 and
     * 38.
     */
    public static final int[] IDS_r0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968807, 2130968808,
            2130968812, 2130968813, 2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821,
            2130968822, 2130968823, 2130968824, 2130968825, 2130968830, 2130968831, 2130968832, 2130968834,
            2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130969070,
            2130969208, 2130969224, 2130969230, 2130969725, 2130969758, 2130969761, 2130969793, 2130969959,
            2130969974};
    /**
     * Seven elements; its last two ids, 2130969755 and 2130969813, are also the last two of
     * IDS_p3.
     */
    public static final int[] IDS_h1 = new int[]{2130968806, 2130968826, 2130968827, 2130968828, 2130969755, 2130969811, 2130969813};
    public static final int[] IDS_p1 = new int[]{2130969248, 2130969250, 2130969251};
    public static final int[] IDS_q1 = new int[]{2130968854, 2130968857};
    /**
     * Three elements; the middle one, 2130969440, is the only element of IDS_G4.
     */
    public static final int[] IDS_t1 = new int[]{2130968855, 2130969440, 2130969756};
    /**
     * 23 elements, so positions 0..22.
     */
    public static final int[] IDS_x1 = new int[]{2130968869, 2130968870, 2130968871, 2130968958, 2130969083, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090, 2130969099, 2130969189, 2130969456, 2130969733,
            2130969735, 2130969852, 2130970000, 2130970002, 2130970003, 2130970010, 2130970014};
    public static final int[] IDS_V1 = new int[]{2130969308, 2130969309};
    /**
     * Five elements, so positions 0..4.
     */
    public static final int[] IDS_Y1 = new int[]{16843173, 16843551, 16844359, 2130968636, 2130969294};
    public static final int[] IDS_Z1 = new int[]{16843015, 2130968725, 2130968732, 2130968733};
    /**
     * IDS_a2, IDS_b2, IDS_d2 and IDS_K2 share long runs of the same ids (2130969310 onward, for
     * one), but they start with different leading values, so an id's position differs from array
     * to array.
     */
    public static final int[] IDS_a2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968640, 2130968641,
            2130968681, 2130968682, 2130968683, 2130968799, 2130968940, 2130968941, 2130969030, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969197, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
            2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
            2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
            2130969357, 2130969358, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
            2130969368, 2130969371, 2130969382, 2130969556, 2130969557, 2130969603, 2130969621, 2130969630,
            2130969656, 2130969657, 2130969658, 2130970037, 2130970039, 2130970041, 2130970073};
    public static final int[] IDS_b2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682, 2130968683,
            2130968799, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968937, 2130968940,
            2130968941, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969174, 2130969197, 2130969301, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
            2130969353, 2130969354, 2130969355, 2130969357, 2130969358, 2130969362, 2130969363, 2130969364,
            2130969365, 2130969366, 2130969367, 2130969368, 2130969371, 2130969376, 2130969382};
    /**
     * Two elements, so only positions 0 and 1 are valid.
     */
    public static final int[] IDS_c2 = new int[]{2130968943, 2130969626};
    public static final int[] IDS_d2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968640, 2130968641, 2130968681, 2130968682, 2130968683, 2130968799, 2130968936, 2130968940,
            2130968941, 2130969005, 2130969030, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969197, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969357, 2130969358, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969366, 2130969367, 2130969368, 2130969371, 2130969382, 2130969556, 2130969557, 2130969603,
            2130969621, 2130969630, 2130969658, 2130970039, 2130970041};
    public static final int[] IDS_e2 = new int[]{2130969293, 2130969850};
    public static final int[] IDS_f2 = new int[]{16842931, 2130969305, 2130969306, 2130969307, 2130969356, 2130969369, 2130969370};
    /**
     * Eleven elements, so positions 0..10.
     */
    public static final int[] IDS_g2 = new int[]{2130968651, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968990,
            2130968991, 2130968992, 2130969519};
    public static final int[] IDS_h2 = new int[]{2130968649, 2130968650, 2130968679, 2130968877, 2130969035, 2130969193, 2130969820, 2130969981};
    /**
     * One element, 2130969052; IDS_j2 holds the same id at position 1.
     */
    public static final int[] IDS_i2 = new int[]{2130969052};
    public static final int[] IDS_j2 = new int[]{2130968868, 2130969052, 2130969091, 2130969208, 2130969793, 2130969806};
    /**
     * Two elements; the first is also the only element of IDS_o2.
     */
    public static final int[] IDS_k2 = new int[]{2130968684, 2130968685};
    /**
     * 37 elements, so positions 0..36; 2130969052 is at position 4 here.
     */
    public static final int[] IDS_n2 = new int[]{16842766, 2130968671, 2130968672, 2130968698, 2130969052, 2130969070, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969126, 2130969208, 2130969221, 2130969454, 2130969650,
            2130969725, 2130969758, 2130969761, 2130969793, 2130970058};
    public static final int[] IDS_o2 = new int[]{2130968684};
    /**
     * Eleven elements, so positions 0..10.
     */
    public static final int[] IDS_q2 = new int[]{16842927, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969280, 2130969387};
    public static final int[] IDS_t2 = new int[]{2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184};
    /**
     * Ten elements, so positions 0..9.
     */
    public static final int[] IDS_u2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969175, 2130969186, 2130969187, 2130969188,
            2130970051};
    public static final int[] IDS_v2 = new int[]{16843017, 16843264, 2130969190};
    /**
     * Three elements; IDS_A2 holds the same first and last values without the middle one, so its
     * position 1 matches position 2 here.
     */
    public static final int[] IDS_z2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] IDS_A2 = new int[]{16842755, 16842961};
    /**
     * Twelve elements, so positions 0..11.
     */
    public static final int[] IDS_B2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] IDS_C2 = new int[]{16843173, 16844052};
    /**
     * Fourteen elements, so positions 0..13.
     */
    public static final int[] IDS_D2 = new int[]{2130968638, 2130968695, 2130968718, 2130968959, 2130968980, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969586, 2130969727, 2130969728, 2130969729, 2130970075};
    public static final int[] IDS_E2 = new int[]{2130969409, 2130969410, 2130969411, 2130969588, 2130969590, 2130969591, 2130969594};
    /**
     * 19 elements, so positions 0..18.
     */
    public static final int[] IDS_F2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968982, 2130969192, 2130969556, 2130969558, 2130970037, 2130970039,
            2130970041};
    /**
     * 21 elements; IDS_I2 has the same length and the same first 15 values, but G2 ends
     * 2130970077..2130970081 while I2 ends 2130970076..2130970080, so the same position near the
     * end gives different ids.
     */
    public static final int[] IDS_G2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968982, 2130969192, 2130969556, 2130969558, 2130970039, 2130970041, 2130970077,
            2130970078, 2130970079, 2130970080, 2130970081};
    /**
     * Twelve elements, so positions 0..11.
     */
    public static final int[] IDS_H2 = new int[]{2130968982, 2130969030, 2130969192, 2130969291, 2130969558, 2130969603, 2130969605, 2130969606,
            2130969607, 2130969608, 2130969814, 2130970039};
    public static final int[] IDS_I2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968982, 2130969192, 2130969556, 2130969558, 2130970039, 2130970041, 2130970076,
            2130970077, 2130970078, 2130970079, 2130970080};
    /**
     * Thirteen elements, so positions 0..12.
     */
    public static final int[] IDS_J2 = new int[]{2130969192, 2130969558, 2130969559, 2130969560, 2130969576, 2130969578, 2130969579, 2130970043,
            2130970044, 2130970045, 2130970070, 2130970071, 2130970072};
    public static final int[] IDS_K2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968681, 2130968682, 2130968683, 2130968799, 2130968940, 2130968941, 2130969197, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
            2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
            2130969343, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
            2130969352, 2130969353, 2130969354, 2130969355, 2130969357, 2130969358, 2130969362, 2130969363,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969371, 2130969382, 2130969453,
            2130969458, 2130969522, 2130969526};
    /**
     * Nine elements, so positions 0..8.
     */
    public static final int[] IDS_L2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969016, 2130969024, 2130969459, 2130969791};
    public static final int[] IDS_M2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] IDS_N2 = new int[]{2130969245, 2130969249};
    public static final int[] IDS_O2 = new int[]{16843436, 16843437};
    public static final int[] IDS_P2 = new int[]{2130968664, 2130968665, 2130968666, 2130968667};
    public static final int[] IDS_Q2 = new int[]{2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417};
    public static final int[] IDS_R2 = new int[]{16843296, 2130969808, 2130969809};
    /**
     * 21 elements; positions 1..4 hold the same four values that open IDS_C3.
     */
    public static final int[] IDS_V2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968968,
            2130969052, 2130969222, 2130969225, 2130969226, 2130969228, 2130969231, 2130969232, 2130969725,
            2130969758, 2130969761, 2130969853, 2130969854};
    public static final int[] IDS_p3 = new int[]{2130968805, 2130969755, 2130969813};
    /**
     * Ten elements, so positions 0..9.
     */
    public static final int[] IDS_t3 = new int[]{16843277, 2130968993, 2130968994, 2130968995, 2130968996, 2130969573, 2130969663, 2130970093,
            2130970094, 2130970095};
    public static final int[] IDS_C3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969261, 2130969273, 2130969274, 2130969281,
            2130969282, 2130969286};
    /**
     * Thirteen elements, so positions 0..12.
     */
    public static final int[] IDS_N3 = new int[]{16843237, 2130968737, 2130968807, 2130968809, 2130968810, 2130968811, 2130968812, 2130969725,
            2130969758, 2130969761, 2130969844, 2130969853, 2130969854};
    /**
     * Three elements; IDS_T3 drops the middle one, and the last value equals the single element of
     * IDS_B5.
     */
    public static final int[] IDS_O3 = new int[]{2130968732, 2130968798, 2130970059};
    public static final int[] IDS_S3 = new int[]{2130969017, 2130969022, 2130969023, 2130969025, 2130969299};
    public static final int[] IDS_T3 = new int[]{2130968732, 2130970059};
    /**
     * This two-id pair also appears inside IDS_T, IDS_r0, IDS_n2, IDS_V2, IDS_N3, IDS_a5, IDS_A4
     * and IDS_y6, at a different position in each.
     */
    public static final int[] IDS_W3 = new int[]{2130969758, 2130969761};
    /**
     * Three elements; IDS_d4 differs only in its first value.
     */
    public static final int[] IDS_Z3 = new int[]{16843958, 16844159, 2130969386};
    public static final int[] IDS_d4 = new int[]{16842804, 16844159, 2130969386};
    public static final int[] IDS_h4 = new int[]{2130968856, 2130969292};
    public static final int[] IDS_i4 = new int[]{2130969405, 2130969407, 2130969566, 2130969862, 2130970001};
    public static final int[] IDS_o4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] IDS_p4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616, 2130968637, 2130968944,
            2130969231, 2130969232, 2130969575, 2130969786, 2130970021};
    /**
     * Nine elements, so positions 0..8.
     */
    public static final int[] IDS_q4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969649, 2130969855};
    public static final int[] IDS_r4 = new int[]{2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532};
    public static final int[] IDS_s4 = new int[]{2130968640, 2130968641, 2130969030, 2130969555, 2130969557, 2130969603, 2130969656, 2130969657,
            2130969658, 2130970039};
    public static final int[] IDS_t4 = new int[]{2130969577, 2130969580};
    public static final int[] IDS_u4 = new int[]{2130968647, 2130968981, 2130969301, 2130969533, 2130969556, 2130969794};
    public static final int[] IDS_v4 = new int[]{2130968997, 2130969302};
    public static final int[] IDS_w4 = new int[]{2130969911, 2130969912, 2130969913};
    public static final int[] IDS_x4 = new int[]{16843093, 16843097, 16843173, 2130969408, 2130969758};
    /**
     * Fourteen elements; 2130969052 sits at position 1.
     */
    public static final int[] IDS_y4 = new int[]{2130968671, 2130969052, 2130969259, 2130969260, 2130969265, 2130969266, 2130969270, 2130969271,
            2130969272, 2130969284, 2130969285, 2130969286, 2130969297, 2130969476};
    public static final int[] IDS_z4 = new int[]{2130969201, 2130969268, 2130969477, 2130969588, 2130969594};
    /**
     * 35 elements, so positions 0..34; 2130969052 sits at position 8.
     */
    public static final int[] IDS_A4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968701, 2130969022, 2130969023, 2130969041,
            2130969052, 2130969201, 2130969260, 2130969262, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969283, 2130969286, 2130969287, 2130969476, 2130969758, 2130969761, 2130969856, 2130969857,
            2130969858, 2130969859, 2130970022};
    public static final int[] IDS_B4 = new int[]{2130968853, 2130969910};
    /**
     * 19 elements, so positions 0..18.
     */
    public static final int[] IDS_C4 = new int[]{2130968652, 2130969027, 2130969028, 2130969029, 2130969385, 2130969449, 2130969457, 2130969561,
            2130969571, 2130969582, 2130969726, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832,
            2130970024, 2130970025, 2130970026};
    public static final int[] IDS_D4 = new int[]{16843126, 16843465, 2130969585};
    public static final int[] IDS_E4 = new int[]{2130969841};
    public static final int[] IDS_F4 = new int[]{16842972, 16843551, 2130969344, 2130969556, 2130970073};
    public static final int[] IDS_G4 = new int[]{2130969440};
    public static final int[] IDS_I4 = new int[]{2130969524, 2130970064};
    public static final int[] IDS_J4 = new int[]{2130969587, 2130969593};
    /**
     * Twelve elements, so positions 0..11.
     */
    public static final int[] IDS_K4 = new int[]{16842948, 16842987, 16842993, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
            2130969303, 2130969678, 2130969819, 2130969834};
    public static final int[] IDS_L4 = new int[]{2130969254};
    public static final int[] IDS_M4 = new int[]{2130968691};
    /**
     * 17 elements, so positions 0..16.
     */
    public static final int[] IDS_O4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968858, 2130968935, 2130968998, 2130969196,
            2130969234, 2130969300, 2130969659, 2130969660, 2130969741, 2130969742, 2130969860, 2130969869,
            2130970074};
    public static final int[] IDS_P4 = new int[]{2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968969, 2130968970, 2130968971,
            2130968972, 2130968973};
    public static final int[] IDS_a5 = new int[]{2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130969758,
            2130969761, 2130969853, 2130969854};
    /**
     * 22 elements, so positions 0..21.
     */
    public static final int[] IDS_k5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969198, 2130969199, 2130969295, 2130969296,
            2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969990, 2130969991, 2130969992,
            2130969996, 2130970029, 2130970030, 2130970031, 2130970033};
    public static final int[] IDS_l5 = new int[]{2130969816, 2130969817, 2130969818};
    /**
     * Eight elements; 2130969052 sits at position 6.
     */
    public static final int[] IDS_m5 = new int[]{16843039, 2130968615, 2130968642, 2130968668, 2130968671, 2130968672, 2130969052, 2130969450};
    public static final int[] IDS_v5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969633};
    /**
     * Two elements; the second, 2130968942, also opens IDS_U7.
     */
    public static final int[] IDS_w5 = new int[]{16842960, 2130968942};
    /**
     * Same contents as IDS_h but a distinct array object.
     */
    public static final int[] IDS_x5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] IDS_y5 = new int[]{16843161};
    public static final int[] IDS_z5 = new int[]{2130968999};
    public static final int[] IDS_A5 = new int[]{16843044, 16843045, 16843074, 2130969797, 2130969827, 2130969874, 2130969875, 2130969879,
            2130969987, 2130969988, 2130969989, 2130970028, 2130970035, 2130970036};
    public static final int[] IDS_B5 = new int[]{2130970059};
    public static final int[] IDS_D5 = new int[]{16842754, 16842994, 16843087};
    /**
     * 26 elements, so positions 0..25.
     */
    public static final int[] IDS_H5 = new int[]{2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889,
            2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897,
            2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969905, 2130969907,
            2130969908, 2130969909};
    /**
     * 16 elements, so positions 0..15.
     */
    public static final int[] IDS_i6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969176, 2130969187, 2130969914, 2130969969};
    public static final int[] IDS_w6 = new int[]{2130969964};
    /**
     * 67 elements, so positions 0..66; the largest index constant in this class, 66, points at the
     * last element here, 2130969868, and 67 or more would throw.
     */
    public static final int[] IDS_y6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968706, 2130968707,
            2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130969062,
            2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969079, 2130969082, 2130969203, 2130969204, 2130969205,
            2130969206, 2130969213, 2130969214, 2130969215, 2130969216, 2130969598, 2130969599, 2130969600,
            2130969601, 2130969602, 2130969623, 2130969624, 2130969625, 2130969646, 2130969647, 2130969648,
            2130969758, 2130969761, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969866,
            2130969867, 2130969868};
    public static final int[] IDS_M7 = new int[]{16842804, 2130969068, 2130969069};
    /**
     * 30 elements, so positions 0..29.
     */
    public static final int[] IDS_Q7 = new int[]{16842927, 16843072, 2130968726, 2130968866, 2130968867, 2130968945, 2130968946, 2130968947,
            2130968948, 2130968949, 2130968950, 2130969404, 2130969406, 2130969451, 2130969476, 2130969563,
            2130969565, 2130969633, 2130969861, 2130969863, 2130969864, 2130970000, 2130970004, 2130970005,
            2130970006, 2130970007, 2130970008, 2130970009, 2130970011, 2130970012};
    public static final int[] IDS_R7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671};
    /**
     * Twelve elements, so positions 0..11.
     */
    public static final int[] IDS_S7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970037};
    /**
     * Eleven elements, so positions 0..10.
     */
    public static final int[] IDS_T7 = new int[]{16842960, 2130968660, 2130968938, 2130968939, 2130969046, 2130969302, 2130969553, 2130969603,
            2130969835, 2130970038, 2130970040};
    public static final int[] IDS_U7 = new int[]{2130968942, 2130969672, 2130969673, 2130969674, 2130969675};
    public static final int[] IDS_V7 = new int[]{16842752, 16842970, 2130969589, 2130969592, 2130969979};
    public static final int[] IDS_W7 = new int[]{16842964, 2130968671, 2130968672};
    /**
     * Single element; only position 0 is valid.
     */
    public static final int[] IDS_X7 = new int[]{16842948};
    /**
     * Three elements, so positions 0..2.
     */
    public static final int[] IDS_Y7 = new int[]{16842960, 16842994, 16842995};
}
