/*
 * Static helpers for game randomness: an alternating sign, a lenient integer parse with a default,
 * and draws that each seed a new Random from the clock plus another random int; main only prints a
 * running sum.
 */
package com.rennevia.game.bubbleshooter;

import java.util.Random;

public class RandomUtils {

	private static int plusMinus = 1;

	public static int getRandomePlusMinus() {
		// Shared static state: since it starts at 1, successive calls return -1, 1, -1, …
		plusMinus = -plusMinus;
		return plusMinus;
	}

	public static int getInt(String intStr, int def) {
		// Null, "null", empty or unparsable input returns def unchanged.
		if (intStr != null && !"null".equals(intStr) && !"".equals(intStr))
			try {
				def = Integer.parseInt(intStr);
			} catch (Exception e) {
			}

		return def;
	}

	public static int getRandomInt() {
		Random random = new Random();
		return random.nextInt(100000);
	}

	public static boolean getPercentBoolean(int percent, boolean b) {
		Random r = new Random(System.currentTimeMillis() + RandomUtils.getRandomInt());
		int num = r.nextInt(100);
		// num lies in 0..99, so b is kept with probability percent/100; percent 30 keeps it 30% of
		// the time.
		if (num >= percent) {
			b = !b;
		}
		return b;
	}

	public static int getPercentInt(int effectNum) {
		Random r = new Random(System.currentTimeMillis() + RandomUtils.getRandomInt());
		int num = 0;
		int result = 0;
		// effectNum caps the draw so higher tiers become reachable; effectNum 3 draws 0..68,
		// giving tiers 0 to 2, and any value outside 1..5 leaves num 0, giving tier 0.
		if (effectNum == 1) {
			num = r.nextInt(25);
		} else if (effectNum == 2) {
			num = r.nextInt(50);
		} else if (effectNum == 3) {
			num = r.nextInt(69);
		} else if (effectNum == 4) {
			num = r.nextInt(88);
		} else if (effectNum == 5) {
			num = r.nextInt(100);
		}
		if (num >= 25) {
			if (num >= 25 && num < 50) {
				result = 1;
			} else if (num >= 50 && num < 69) {
				result = 2;
			} else if (num >= 69 && num < 88) {
				result = 3;
			} else if (num >= 88 && num < 100) {
				result = 4;
			}
		}
		return result;
	}

	public static char getRandomColor() {
		Random r = new Random(System.currentTimeMillis() + RandomUtils.getRandomInt());
		// COLOR_ARRAY needs at least 8 entries.
		return Const.COLOR_ARRAY[r.nextInt(8)];
	}

	public static void main(String[] args) {
		int n = 0;
		for (int i = 0; i < 50; i++) {
			n += 100 + i * 50;
			System.out.println(n);
		}
	}
}
