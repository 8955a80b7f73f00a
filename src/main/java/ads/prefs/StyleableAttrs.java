/*
 * Holds only constant int arrays exposed as public static fields: there are no methods and no
 * instance state, so other code just reads these values. Every nonempty array lists its values in
 * strictly ascending order, and where eight-digit and ten-digit values mix, the eight-digit ones
 * come first. Many arrays are empty. Some arrays repeat another's contents exactly, and some
 * values recur across arrays, but each initializer creates its own array object.
 */
package ads.prefs;

/** Styleable attribute id arrays. */
public final class StyleableAttrs {
	/**
	 * Positions matter to code that indexes these arrays: here index 0 holds 2130969685 and index
	 * 3 holds 2130969722, so inserting or reordering a value shifts every later index.
	 */
	public static final int[] attrSetA = {2130969685, 2130969686, 2130969701, 2130969722};
	/**
	 * An empty array has length 0, so a loop over it runs zero times and reading index 0 throws
	 * ArrayIndexOutOfBoundsException; the same holds for every other empty set in the class.
	 */
	public static final int[] attrSetB = {};
	/**
	 * The single value 16842931 is also the first element of attrSetG0 and attrSetUpperU0, but
	 * those are separate arrays, so a write to this one leaves them unchanged.
	 */
	public static final int[] attrSetC = {16842931};
	public static final int[] attrSetD = {16843071};

	public static final int[] attrSetE = {};
	/**
	 * The values ascend but are not a contiguous run: 2130968662 is followed by 2130968669, so
	 * length cannot be derived from the first and last values.
	 */
	public static final int[] attrSetF = {2130968662, 2130968669, 2130968865, 2130969202, 2130969865, 2130970013};
	public static final int[] attrSetG = {2130969080, 2130969252};
	public static final int[] attrSetH = {2130968617, 2130968619};
	public static final int[] attrSetI = {2130968639};
	public static final int[] attrSetJ = {2130968620, 2130968621, 2130968622};
	public static final int[] attrSetK = {};
	/**
	 * attrSetL and attrSetT2 hold the same six values in the same order, yet they are distinct
	 * objects: attrSetL == attrSetT2 is false while java.util.Arrays.equals returns true.
	 */
	public static final int[] attrSetL = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	public static final int[] attrSetM = {16842960, 16843161};
	public static final int[] attrSetN = {16843161, 16843849, 16843850, 16843851};
	public static final int[] attrSetO = {};
	public static final int[] attrSetP = {2130969842, 2130969843, 2130969848, 2130969849};
	public static final int[] attrSetQ = {2130969378, 2130969379, 2130969380};
	public static final int[] attrSetR = {};
	/**
	 * Ascending order puts 16843033 before 2130969833, which is how every mixed array here places
	 * its eight-digit values ahead of its ten-digit ones.
	 */
	public static final int[] attrSetS = {16843033, 2130969833, 2130969998, 2130969999};
	public static final int[] attrSetT = {16843074, 2130969993, 2130969994, 2130969995};
	/**
	 * The line break inside the initializer carries no meaning; this is one seven-element array.
	 */
	public static final int[] attrSetU = {16842804, 16843117, 16843118, 16843119,
			16843120, 16843666, 16843667};
	public static final int[] attrSetV = {};
	public static final int[] attrSetW = {};
	public static final int[] attrSetX = {2130969677};
	public static final int[] attrSetY = {16843534, 2130969753};
	public static final int[] attrSetZ = {};

	public static final int[] attrSetUpperA = {};
	public static final int[] attrSetUpperB = {};
	public static final int[] attrSetUpperC = {16843072, 2130969263};
	public static final int[] attrSetUpperD = {};
	public static final int[] attrSetUpperE = {2130969517, 2130969518};
	public static final int[] attrSetUpperF = {2130968635};
	public static final int[] attrSetUpperG = {2130969661, 2130969783};
	public static final int[] attrSetUpperH = {};
	/**
	 * A contiguous run from 2130968742 to 2130968751, so its length is 2130968751 − 2130968742 + 1
	 * = 10.
	 */
	public static final int[] attrSetUpperI = {2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749,
			2130968750, 2130968751};
	public static final int[] attrSetUpperJ = {};
	/**
	 * Gaps after 2130968761 and 2130968764 break the run, so the six values are not consecutive.
	 */
	public static final int[] attrSetUpperK = {2130968760, 2130968761, 2130968763, 2130968764, 2130968771, 2130968796};
	public static final int[] attrSetUpperL = {};
	public static final int[] attrSetUpperM = {2130968797};
	public static final int[] attrSetUpperN = {16843247, 16843248, 16843249, 2130969014, 2130969871, 2130969872};
	public static final int[] attrSetUpperO = {16843016, 2130968801, 2130968802, 2130968803};
	public static final int[] attrSetUpperP = {};
	public static final int[] attrSetUpperQ = {2130968806, 2130968826, 2130968827, 2130968828, 2130969755, 2130969811, 2130969813};
	/**
	 * A contiguous run of 2130968851 − 2130968843 + 1 = 8 values.
	 */
	public static final int[] attrSetUpperR = {2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850};
	public static final int[] attrSetUpperS = {2130969248, 2130969250, 2130969251};
	public static final int[] attrSetUpperT = {2130968854, 2130968857};
	/**
	 * The middle value 2130969440 is also the only element of attrSetUpperV1.
	 */
	public static final int[] attrSetUpperU = {2130968855, 2130969440, 2130969756};
	public static final int[] attrSetUpperV = {};
	public static final int[] attrSetUpperW = {2130969308, 2130969309};
	public static final int[] attrSetUpperX = {16843173, 16843551, 16844359, 2130968636, 2130969294};
	public static final int[] attrSetUpperY = {16843015, 2130968725, 2130968732, 2130968733};
	public static final int[] attrSetUpperZ = {};

	public static final int[] attrSetA0 = {};
	public static final int[] attrSetB0 = {2130969667, 2130969668, 2130969669, 2130969670};
	public static final int[] attrSetC0 = {2130968943, 2130969626};
	public static final int[] attrSetD0 = {};
	public static final int[] attrSetE0 = {};
	public static final int[] attrSetF0 = {2130969293, 2130969850};
	public static final int[] attrSetG0 = {16842931, 2130969305, 2130969306, 2130969307, 2130969356, 2130969369, 2130969370};
	public static final int[] attrSetH0 = {};
	public static final int[] attrSetI0 = {2130968769, 2130968773, 2130968779};
	public static final int[] attrSetJ0 = {2130969177};
	public static final int[] attrSetK0 = {};
	public static final int[] attrSetL0 = {};
	public static final int[] attrSetM0 = {};
	public static final int[] attrSetN0 = {2130969052};
	public static final int[] attrSetO0 = {2130968717, 2130969744};
	public static final int[] attrSetP0 = {};
	public static final int[] attrSetQ0 = {2130970060};
	/**
	 * Its second element, index 1, is 2130969052, the sole value of attrSetN0.
	 */
	public static final int[] attrSetR0 = {2130968868, 2130969052, 2130969091, 2130969208, 2130969793, 2130969806};
	public static final int[] attrSetS0 = {2130968684, 2130968685};
	public static final int[] attrSetT0 = {};
	public static final int[] attrSetU0 = {};
	public static final int[] attrSetV0 = {};
	/**
	 * The sole value 2130968684 is also index 0 of attrSetS0.
	 */
	public static final int[] attrSetW0 = {2130968684};
	/**
	 * The longest array here: a contiguous run from 2130969478 to 2130969516, giving 2130969516 −
	 * 2130969478 + 1 = 39 elements across four source lines.
	 */
	public static final int[] attrSetX0 = {2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485,
			2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495,
			2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
			2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516};
	public static final int[] attrSetY0 = {};
	public static final int[] attrSetZ0 = {2130970057};

	public static final int[] attrSetUpperA0 = {2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184};
	public static final int[] attrSetUpperB0 = {};
	public static final int[] attrSetUpperC0 = {};
	public static final int[] attrSetUpperD0 = {16843017, 16843264, 2130969190};
	public static final int[] attrSetUpperE0 = {16842755, 16842960, 16842961};
	/**
	 * Equals attrSetUpperE0 with its middle value 16842960 removed, so the same value sits at
	 * index 2 there but at index 1 here.
	 */
	public static final int[] attrSetUpperF0 = {16842755, 16842961};
	public static final int[] attrSetUpperG0 = {};
	public static final int[] attrSetUpperH0 = {16843173, 16844052};
	public static final int[] attrSetUpperI0 = {};
	/**
	 * Shares 2130969588 and 2130969594 with attrSetUpperE1, at indices 3 and 6 here but 3 and 4
	 * there.
	 */
	public static final int[] attrSetUpperJ0 = {2130969409, 2130969410, 2130969411, 2130969588, 2130969590, 2130969591, 2130969594};
	public static final int[] attrSetUpperK0 = {};
	public static final int[] attrSetUpperL0 = {};
	public static final int[] attrSetUpperM0 = {};
	public static final int[] attrSetUpperN0 = {};
	public static final int[] attrSetUpperO0 = {};
	public static final int[] attrSetUpperP0 = {};
	public static final int[] attrSetUpperQ0 = {};
	public static final int[] attrSetUpperR0 = {};
	public static final int[] attrSetUpperS0 = {};
	public static final int[] attrSetUpperT0 = {};
	public static final int[] attrSetUpperU0 = {16842931, 16842996, 16842997,
			16843137};
	public static final int[] attrSetUpperV0 = {2130969245, 2130969249};
	public static final int[] attrSetUpperW0 = {16843436, 16843437};
	/**
	 * Matches attrSetUpperB1 element for element, plus a trailing 2130970060, which is also the
	 * only value of attrSetQ0.
	 */
	public static final int[] attrSetUpperX0 = {16842930, 16843256, 2130969071, 2130969072, 2130970060};
	public static final int[] attrSetUpperY0 = {2130968835, 2130969237, 2130969238};
	public static final int[] attrSetUpperZ0 = {2130968664, 2130968665, 2130968666, 2130968667};

	public static final int[] attrSetA1 = {2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417};
	public static final int[] attrSetB1 = {16843296, 2130969808, 2130969809};
	public static final int[] attrSetC1 = {};
	public static final int[] attrSetD1 = {2130968805, 2130969755, 2130969813};
	public static final int[] attrSetE1 = {};
	public static final int[] attrSetF1 = {};
	public static final int[] attrSetG1 = {};
	public static final int[] attrSetH1 = {2130968732, 2130968798, 2130970059};
	public static final int[] attrSetI1 = {2130969017, 2130969022, 2130969023, 2130969025, 2130969299};
	/**
	 * Equals attrSetH1 without its middle value 2130968798; the trailing 2130970059 is also the
	 * sole value of attrSetX2.
	 */
	public static final int[] attrSetJ1 = {2130968732, 2130970059};
	public static final int[] attrSetK1 = {2130969758, 2130969761};
	public static final int[] attrSetL1 = {16843958, 16844159, 2130969386};
	/**
	 * Differs from attrSetL1 only at index 0 and shares its last two values, 16844159 and
	 * 2130969386.
	 */
	public static final int[] attrSetM1 = {16842804, 16844159, 2130969386};
	public static final int[] attrSetN1 = {2130968856, 2130969292};
	public static final int[] attrSetO1 = {2130969405, 2130969407, 2130969566, 2130969862, 2130970001};
	public static final int[] attrSetP1 = {16843071, 16843072, 2130969097, 2130969098, 2130969463};
	public static final int[] attrSetQ1 = {16842766, 16842960, 16843156, 16843230, 16843231,
			16843232};
	public static final int[] attrSetR1 = {};
	public static final int[] attrSetS1 = {};
	public static final int[] attrSetT1 = {2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532};
	public static final int[] attrSetU1 = {};
	/**
	 * A contiguous run of 2130969552 − 2130969545 + 1 = 8 values.
	 */
	public static final int[] attrSetV1 = {2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552};
	public static final int[] attrSetW1 = {2130969577, 2130969580};
	public static final int[] attrSetX1 = {};
	public static final int[] attrSetY1 = {2130968647, 2130968981, 2130969301, 2130969533, 2130969556, 2130969794};
	public static final int[] attrSetZ1 = {2130968997, 2130969302};

	public static final int[] attrSetUpperA1 = {2130969911, 2130969912, 2130969913};
	public static final int[] attrSetUpperB1 = {16842930, 16843256, 2130969071, 2130969072};
	public static final int[] attrSetUpperC1 = {16843093, 16843097, 16843173,
			2130969408, 2130969758};
	public static final int[] attrSetUpperD1 = {};
	public static final int[] attrSetUpperE1 = {2130969201, 2130969268, 2130969477, 2130969588, 2130969594};
	public static final int[] attrSetUpperF1 = {};
	public static final int[] attrSetUpperG1 = {2130968853, 2130969910};
	public static final int[] attrSetUpperH1 = {};
	/**
	 * A contiguous run of 2130969620 − 2130969611 + 1 = 10 values.
	 */
	public static final int[] attrSetUpperI1 = {2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618,
			2130969619, 2130969620};
	public static final int[] attrSetUpperJ1 = {};
	public static final int[] attrSetUpperK1 = {};
	public static final int[] attrSetUpperL1 = {16843126, 16843465, 2130969585};
	public static final int[] attrSetUpperM1 = {2130969841};
	public static final int[] attrSetUpperN1 = {};
	public static final int[] attrSetUpperO1 = {16842994, 16843049, 16843050, 2130968633};
	/**
	 * Holds the same four values as attrSetUpperO1, as a separate array object.
	 */
	public static final int[] attrSetUpperP1 = {16842994, 16843049, 16843050, 2130968633};
	public static final int[] attrSetUpperQ1 = {16843239, 2130969253, 2130969584};
	public static final int[] attrSetUpperR1 = {16843039, 16843040, 2130969453, 2130969458};
	public static final int[] attrSetUpperS1 = {};
	public static final int[] attrSetUpperT1 = {2130969244, 2130969731};
	public static final int[] attrSetUpperU1 = {16842972, 16843551, 2130969344, 2130969556, 2130970073};
	public static final int[] attrSetUpperV1 = {2130969440};
	public static final int[] attrSetUpperW1 = {2130969524, 2130970064};
	/**
	 * Two scattered values followed by the contiguous run 2130970046 through 2130970050, seven
	 * elements in all.
	 */
	public static final int[] attrSetUpperX1 = {2130968881, 2130969799, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050};
	public static final int[] attrSetUpperY1 = {2130969587, 2130969593};
	public static final int[] attrSetUpperZ1 = {};

	public static final int[] attrSetA2 = {2130969845, 2130969846, 2130969847};
	public static final int[] attrSetB2 = {2130969724};
	public static final int[] attrSetC2 = {};
	public static final int[] attrSetD2 = {2130969254};
	public static final int[] attrSetE2 = {2130968691};
	public static final int[] attrSetF2 = {};
	public static final int[] attrSetG2 = {16842994, 16843062, 2130968625, 2130969521, 2130969749, 2130969796,
			2130970054};
	/**
	 * Skips 2130968968, so the range 2130968963 to 2130968973 yields 10 elements rather than 11.
	 */
	public static final int[] attrSetH2 = {2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968969, 2130968970, 2130968971, 2130968972,
			2130968973};
	public static final int[] attrSetI2 = {};
	/**
	 * A contiguous run of 2130969782 − 2130969763 + 1 = 20 values.
	 */
	public static final int[] attrSetJ2 = {2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771,
			2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782};
	public static final int[] attrSetK2 = {2130968729, 2130968909, 2130969732};
	public static final int[] attrSetL2 = {};
	public static final int[] attrSetM2 = {2130969816, 2130969817, 2130969818};
	public static final int[] attrSetN2 = {};
	public static final int[] attrSetO2 = {16842930, 16843126, 16843131, 16843362,
			2130969633};
	public static final int[] attrSetP2 = {2130969651, 2130969745, 2130969746};
	public static final int[] attrSetQ2 = {2130968851, 2130969133, 2130969134, 2130969823, 2130969824, 2130969825, 2130969826};
	/**
	 * Its last four values, 2130969823 through 2130969826, are also the last four of attrSetQ2;
	 * only the leading values differ.
	 */
	public static final int[] attrSetR2 = {2130969622, 2130969823, 2130969824, 2130969825, 2130969826};
	public static final int[] attrSetS2 = {16842960, 2130968942};
	public static final int[] attrSetT2 = {16843036, 16843156, 16843157, 16843158,
			16843532, 16843533};
	public static final int[] attrSetU2 = {16843161};
	public static final int[] attrSetV2 = {2130968999};
	public static final int[] attrSetW2 = {};
	public static final int[] attrSetX2 = {2130970059};
	public static final int[] attrSetY2 = {};
	public static final int[] attrSetZ2 = {};
	public static final int[] attrSetUpperA2 = {16842754, 16842994, 16843087};

	/**
	 * A run from 2130969882 to 2130969903 (22 values), then 2130969905, 2130969907, 2130969908 and
	 * 2130969909, skipping 2130969904 and 2130969906, for 26 elements.
	 */
	public static final int[] attrSetUpperB2 = {2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890,
			2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901,
			2130969902, 2130969903, 2130969905, 2130969907, 2130969908, 2130969909};
	public static final int[] attrSetUpperC2 = {2130969195};
	public static final int[] attrSetUpperD2 = {};
	public static final int[] attrSetUpperE2 = {};
	public static final int[] attrSetUpperF2 = {2130969964};
	public static final int[] attrSetUpperG2 = {};
	public static final int[] attrSetUpperH2 = {16842804, 2130969068, 2130969069};
	public static final int[] attrSetUpperI2 = {};
	public static final int[] attrSetUpperJ2 = {};
	public static final int[] attrSetUpperK2 = {};
	public static final int[] attrSetUpperL2 = {};
	/**
	 * Its first value 2130968942 is also index 1 of attrSetS2.
	 */
	public static final int[] attrSetUpperM2 = {2130968942, 2130969672, 2130969673, 2130969674, 2130969675};
	public static final int[] attrSetUpperN2 = {16842752, 16842970, 2130969589, 2130969592, 2130969979};
	public static final int[] attrSetUpperO2 = {16842964, 2130968671, 2130968672};
	public static final int[] attrSetUpperP2 = {16842948};
	public static final int[] attrSetUpperQ2 = {16842960, 16842994, 16842995};
	public static final int[] attrSetUpperR2 = {};
	public static final int[] attrSetUpperS2 = {2130968877, 2130969185};
	public static final int[] attrSetUpperT2 = {};
	/**
	 * attrSetUpperU2, attrSetUpperV2 and attrSetUpperW2 interleave without overlap: together their
	 * 6 + 6 + 2 values cover every number from 2130968921 to 2130968934 exactly once.
	 */
	public static final int[] attrSetUpperU2 = {2130968921, 2130968923, 2130968924, 2130968930, 2130968931, 2130968933};
	public static final int[] attrSetUpperV2 = {2130968922, 2130968926, 2130968927, 2130968928, 2130968929, 2130968934};
	public static final int[] attrSetUpperW2 = {2130968925, 2130968932};
	/**
	 * 2130968937 lies past the end of that interleaved range, after a gap of 2130968935 and
	 * 2130968936.
	 */
	public static final int[] attrSetUpperX2 = {2130968937};
}
