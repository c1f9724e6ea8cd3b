/*
 * Converts bytes to Base64 text and back, using the standard alphabet and '=' padding. encode
 * turns each three bytes into four six-bit digits, and decode turns each four digits back into up
 * to three bytes.
 */
package com.tormedex.manager.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	private final static char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
		'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
		'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
		'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
		'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};
	/**
	 * Maps a digit to its value: A–Z give 0–25, a–z give 26–51, 0–9 give 52–61, '+' gives 62 and
	 * '/' gives 63. '=' counts as 0 so padded groups still combine, and any other character
	 * throws.
	 */
	private static int charToValue(char ch) {
		if (ch >= 'A' && ch <= 'Z') {
			return ch - 'A';
		} else if (ch >= 'a' && ch <= 'z') {
			return ch - 'a' + 26;
		} else if (ch >= '0' && ch <= '9') {
			return ch - '0' + 26 + 26;
		} else {
			switch (ch) {
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + ch);
			}
		}
	}
	private static void decodeInto(String data, OutputStream out) throws IOException {
		int offset = 0;

		int len = data.length();
		while (true) {
			while (offset < len && data.charAt(offset) <= ' ') {
				offset++;
			}
			if (offset == len) {
				return;
			}
			// Digits 19, 22, 5 and 46 combine to 0x4D616E, giving bytes 0x4D, 0x61 and 0x6E. Each
			// group needs four characters, so a shorter tail makes charAt throw.
			int sum = (charToValue(data.charAt(offset + 0)) << 18)
					+ (charToValue(data.charAt(offset + 1)) << 12)
					+ (charToValue(data.charAt(offset + 2)) << 6)
					+ (charToValue(data.charAt(offset + 3)));
			int b1 = (sum >> 16) & 0xff;
			int b2 = (sum >> 8) & 0xff;
			int b3 = (sum) & 0xff;

			out.write(b1);
			// Padding in the third or fourth position stops decoding after one or two bytes, and
			// anything after it is ignored.
			if (data.charAt(offset + 2) == '=') {
				return;
			}
			out.write(b2);
			if (data.charAt(offset + 3) == '=') {
				return;
			}
			out.write(b3);
			offset += 4;
		}
	}
  
	public static byte[] decode(String data) {
		byte[] result = null;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			decodeInto(data, buf);
			result = buf.toByteArray();
			try {
				buf.close();
			} catch (IOException e) {
				System.err.println("Error while decoding BASE64: " + e.toString());
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException();
		}
		return result;
	}
	public static String encode(byte[] raw) {
		StringBuffer encoded = new StringBuffer(raw.length * 3 / 2);
		int i = 0;
		int len = raw.length - 3;
		int line = 0;
		for (i = 0; i <= len; i += 3) {
			int sum = ((raw[i] & 0xff) << 16)
					+ ((raw[i + 1] & 0xff) << 8)
					+ ((raw[i + 2] & 0xff));
			int b1 = (sum >> 18) & 0x3f;
			int b2 = (sum >> 12) & 0x3f;
			int b3 = (sum >> 6) & 0x3f;
			int b4 = sum & 0x3f;

			encoded.append(alphabet[b1]);
			encoded.append(alphabet[b2]);
			encoded.append(alphabet[b3]);
			encoded.append(alphabet[b4]);
			// line counts groups from 0, so a space follows every fifteenth group (every 60
			// characters), and decode skips it.
			if (line++ >= 14) {
				line = 0;
				encoded.append(" ");
			}
		}
		// With 5 bytes the loop stops at i = 3, leaving two bytes for three digits and '='. With 4
		// bytes it leaves one byte for two digits and '=='. Empty input gives an empty string.
		if (i == raw.length - 2) {
			int sum = ((raw[i] & 0xff) << 16)
					+ ((raw[i + 1] & 0xff) << 8);
			int b1 = (sum >> 18) & 0x3f;
			int b2 = (sum >> 12) & 0x3f;
			int b3 = (sum >> 6) & 0x3f;

			encoded.append(alphabet[b1]);
			encoded.append(alphabet[b2]);
			encoded.append(alphabet[b3]);
			encoded.append("=");
		} else if (i == raw.length - 1) {
			int sum = ((raw[i] & 0xff) << 16);
			int b1 = (sum >> 18) & 0x3f;
			int b2 = (sum >> 12) & 0x3f;

			encoded.append(alphabet[b1]);
			encoded.append(alphabet[b2]);
			encoded.append("==");
		}
		return encoded.toString();
	}

}
