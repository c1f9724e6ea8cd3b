// Stand-in for the GPrinter SDK (vendor printer SDK), not served: CpclCommand, builds a CPCL label program (the
// command language of Zebra-style mobile printers): page set-up, justification, magnified text, lines and
// bitmaps, then PRINT. Text goes out in GBK, the printers' Chinese code page.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class CpclCommand {
    private static final Charset GBK = Charset.forName("GBK");

    private final Vector<Byte> command = new Vector<>();

    public enum ALIGNMENT {
        LEFT, CENTER, RIGHT
    }

    public enum TEXT_FONT {
        FONT_1(1), FONT_2(2), FONT_4(4), FONT_5(5), FONT_10(10), FONT_20(20);

        final int value;

        TEXT_FONT(int value) {
            this.value = value;
        }
    }

    private void add(String text) {
        for (byte b : text.getBytes(GBK)) {
            command.add(b);
        }
    }

    /** Starts a label of the given height (in dots) printed qty times. */
    public void addInitializePrinter(int height, int qty) {
        add("! 0 200 200 " + height + " " + qty + "\r\n");
    }

    public void addPagewidth(int width) {
        add("PAGE-WIDTH " + width + "\r\n");
    }

    public void addJustification(ALIGNMENT alignment) {
        add(alignment.name() + "\r\n");
    }

    /** Magnifies the text that follows w times wide and h times high (0 restores the font's size). */
    public void addSetmag(int w, int h) {
        add("SETMAG " + w + " " + h + "\r\n");
    }

    public void addText(TEXT_FONT font, int x, int y, String text) {
        add("TEXT " + font.value + " 0 " + x + " " + y + " " + text + "\r\n");
    }

    public void addLine(int x0, int y0, int x1, int y1, int width) {
        add("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    /** A bitmap scaled to the given width in dots, printed black where it is darker than mid grey. */
    public void addCGraphics(int x, int y, int width, Bitmap bitmap) {
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        add("CG " + widthBytes + " " + height + " " + x + " " + y + " ");
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < widthBytes; column++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = column * 8 + bit;
                    if (px < width) {
                        int pixel = scaled.getPixel(px, row);
                        int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                        if (Color.alpha(pixel) > 127 && grey < 128) {
                            bits |= 0x80 >> bit;
                        }
                    }
                }
                command.add((byte) bits);
            }
        }
        add("\r\n");
    }

    public void addPrint() {
        add("PRINT\r\n");
    }

    /** Adds the text as it is. */
    public void addUserCommand(String text) {
        add(text);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
