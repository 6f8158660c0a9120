/*
 * Reads a key=value text resource and copies known numeric settings into static fields of Career
 * and SkierRun. The whole resource is read into a buffer, split into lines, and each line is split
 * at its first '='. The part after it is parsed as a float, then truncated to int for every key
 * but PointsForResult. Lines without '=' and unknown keys are skipped, and a repeated key keeps
 * its last value.
 */
package calsalio.data;

import calsalio.io.TableColumn;
import calsalio.menu.Career;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

// Loads the game settings
public final class ParamLoader {
	ParamLoader() {
		
	}

	/**
	 * An IOException while reading or closing is printed, and whatever text was read so far is
	 * still parsed.
	 */
	protected static void loadParams(String string) {
		StringBuffer stringBuffer = new StringBuffer();
		InputStream reader = TableColumn.openResource(string);
		try {
            int c;
			while ((c = reader.read()) != -1) {
				// Each byte becomes one char, so the file is handled as single-byte text.
				stringBuffer.append((char) c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
            reader.close();
        } catch (IOException e) {
			e.printStackTrace();
		}
		Vector<String> vector2 = new Vector<String>();
		StringBuffer sb = new StringBuffer();
		int n = stringBuffer.length();
		int idx = 0;
		// E.g. "a\r\nb\nc" yields the lines "a", "b" and "c"; an empty line yields an empty
		// string, which has no '=' and is skipped later.
		while (idx < n) {
			char ch = stringBuffer.charAt(idx);
			if (ch == '\r' || ch == '\n') {
				vector2.addElement(sb.toString());
				// Using the whole-text length as the end works because StringBuffer.delete clamps
				// the end to the buffer length.
				sb.delete(0, n);
				// Skips the line break, and the line feed of a CR LF pair
				idx += (ch == '\r' && idx + 1 < n && stringBuffer.charAt(idx + 1) == '\n') ? 2 : 1;
				continue;
			}
			sb.append(ch);
			++idx;
		}
		// Keeps a last line that has no trailing line break.
		if (sb.length() > 0) {
			vector2.addElement(sb.toString());
			sb.delete(0, n);
		}
		int i = 0;
		while (i < vector2.size()) {
			String str = (String) vector2.elementAt(i);
			n = str.length();
			int i2 = 0;
			boolean foundEq = false;
            int start = 0;
			String key = null;
			String field = null;
			float val = 0.0f;
			int k = i2;
			// a line without '=' leaves no text for the next line's key
			sb.delete(0, sb.length());
			while (k < n) {
				char ch = str.charAt(k);
				// Only the first '=' splits, so everything after it, including any further '=',
				// becomes the value.
				if (ch == '=') {
					key = sb.toString();
					i2 = k + 1;
					sb.delete(0, sb.length());
					foundEq = true;
					break;
				}
				sb.append(ch);
				++k;
			}
			if (foundEq) {
				k = start = i2;
				while (k < n) {
					char ch = str.charAt(k);
					sb.append(ch);
					++k;
				}
				// Float.parseFloat ignores whitespace around the value, but the key is not
				// trimmed, so "startPoints = 5" yields the key "startPoints " which matches
				// nothing; an empty or non-numeric value throws NumberFormatException out of this
				// method.
				val = Float.parseFloat(field = sb.toString());
				sb.delete(0, sb.length());
				
				// intern() makes == compare contents here because string literals are interned;
				// the int casts truncate, so 2.9 becomes 2.
				if (key.intern() == "startPoints") {
					Career.startCash = (int) val;
				} else if (key.intern() == "trophyPoints0") {
					Career.prices[0] = (int) val;
				} else if (key.intern() == "trophyPoints1") {
					Career.prices[1] = (int) val;
				} else if (key.intern() == "trophyPoints2") {
					Career.prices[2] = (int) val;
				} else if (key.intern() == "PointsForPos1") {
					Career.positionPoints[0] = (int) val;
				} else if (key.intern() == "PointsForPos2") {
					Career.positionPoints[1] = (int) val;
				} else if (key.intern() == "PointsForPos3") {
					Career.positionPoints[2] = (int) val;
				} else if (key.intern() == "PointsForPos4") {
					Career.positionPoints[3] = (int) val;
				} else if (key.intern() == "PointsForPos5") {
					Career.positionPoints[4] = (int) val;
				} else if (key.intern() == "PointsForPos6") {
					Career.positionPoints[5] = (int) val;
				} else if (key.intern() == "PointsForPos7") {
					Career.positionPoints[6] = (int) val;
				} else if (key.intern() == "PointsForPos8") {
					Career.positionPoints[7] = (int) val;
				} else if (key.intern() == "PointsForPos9") {
					Career.positionPoints[8] = (int) val;
				} else if (key.intern() == "PointsForPos10") {
					Career.positionPoints[9] = (int) val;
				} else if (key.intern() == "PointsForPos11") {
					Career.positionPoints[10] = (int) val;
				} else if (key.intern() == "PointsForPos12") {
					Career.positionPoints[11] = (int) val;
				} else if (key.intern() == "PointsForPos13") {
					Career.positionPoints[12] = (int) val;
				} else if (key.intern() == "PointsForPos14") {
					Career.positionPoints[13] = (int) val;
				} else if (key.intern() == "PointsForPos15") {
					Career.positionPoints[14] = (int) val;
				} else if (key.intern() == "PointsForPos16") {
					Career.positionPoints[15] = (int) val;
				} else if (key.intern() == "PointsForPos17") {
					Career.positionPoints[16] = (int) val;
				} else if (key.intern() == "PointsForPos18") {
					Career.positionPoints[17] = (int) val;
				} else if (key.intern() == "PointsForPos19") {
					Career.positionPoints[18] = (int) val;
				} else if (key.intern() == "PointsForPos20") {
					Career.positionPoints[19] = (int) val;
				} else if (key.intern() == "LeftTimeForBadStick") {
					SkierRun.missedGatePenalty = (int) val;
                } else if (key.intern() == "PointsForResult") {
                	// Kept as a float, unlike every other setting.
                	SkierRun.cashPerPoint = val;
				} else if (key.intern() == "MinimumPositionToContinue0") {
					Career.awards[0] = (int) val;
				} else if (key.intern() == "MinimumPositionToContinue1") {
					Career.awards[1] = (int) val;
				} else if (key.intern() == "MinimumPositionToContinue2") {
					Career.awards[2] = (int) val;
				}
			}
			++i;
			
		}

	}
}
