// Part of the stand-in server (see StubServers): draws the PNG images that it serves.
package com.cydalix.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
	private static final int BADGE_COLOUR = 0xFF9933;

	private Png() {
	}

	/** A colour picked from the name, so that different paths give different pictures. */
	static int colourOf(String name) {
		return (name.hashCode() * 0x9E3779B1 >>> 8) | 0x404040;
	}

	static byte[] solid(int width, int height, int rgb) throws IOException {
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, rgb);
		return encode(width, height, pixels);
	}

	/** A 120 x 120 picture of the user's colour with a support badge in the corner that align names. */
	static byte[] badged(int rgb, String align) throws IOException {
		int size = 120, badge = 40;
		int x0 = align.startsWith("right") ? size - badge : 0;
		int y0 = align.endsWith("bottom") ? size - badge : 0;
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				boolean inBadge = x >= x0 && x < x0 + badge && y >= y0 && y < y0 + badge;
				pixels[y * size + x] = inBadge ? BADGE_COLOUR : rgb;
			}
		}
		return encode(size, size, pixels);
	}

	private static byte[] encode(int width, int height, int[] pixels) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
		for (int y = 0; y < height; y++) {
			deflate.write(0);
			for (int x = 0; x < width; x++) {
				int p = pixels[y * width + x];
				deflate.write(p >> 16 & 0xFF);
				deflate.write(p >> 8 & 0xFF);
				deflate.write(p & 0xFF);
			}
		}
		deflate.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
