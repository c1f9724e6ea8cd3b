/*
 * Collects the bytes of one CPCL label for the receipt printer by handing each call to a single
 * CpclCommand, which keeps the commands in the order they are added. A caller starts with addSize,
 * adds speed, alignment, bitmaps and text, ends with addPrint, and then sends the result of
 * getCommand to the printer.
 */
package app.printer.command;

import android.graphics.Bitmap;

import com.gprinter.command.CpclCommand;

import java.util.Vector;

/**
 * Builds the CPCL program of one label for the receipt printer (through the printer SDK's
 * CpclCommand): page size, speed, justification, bitmaps, text, then PRINT.
 */
public class PrintCommand {

    public enum Speed {
        SPEED0(0), SPEED1(1), SPEED2(2), SPEED3(3), SPEED4(4), SPEED5(5);

        /**
         * Written as the number after SPEED, so SPEED3 becomes the text line SPEED 3.
         */
        final int value;

        Speed(int value) {
            this.value = value;
        }
    }

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public enum FontType {
        FONT_1(CpclCommand.TEXT_FONT.FONT_1), FONT_2(CpclCommand.TEXT_FONT.FONT_2), FONT_4(CpclCommand.TEXT_FONT.FONT_4),
        FONT_5(CpclCommand.TEXT_FONT.FONT_5), FONT_10(CpclCommand.TEXT_FONT.FONT_10), FONT_20(CpclCommand.TEXT_FONT.FONT_20);

        final CpclCommand.TEXT_FONT font;

        FontType(CpclCommand.TEXT_FONT font) {
            this.font = font;
        }
    }

    private final CpclCommand command = new CpclCommand();
    /**
     * Read each time addSpeed runs, so a change affects only speed lines added after it.
     */
    private String lineSeparator = "\r\n";

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    /**
     * Starts a label height dots high, printed quantity times.
     */
    public void addSize(int height, int quantity) {
        command.addInitializePrinter(height, quantity);
    }

    public void addBitmap(int x, int y, int width, Bitmap bitmap) {
        command.addCGraphics(x, y, width, bitmap);
    }

    public void addSpeed(Speed speed) {
        command.addUserCommand("SPEED " + speed.value + lineSeparator);
    }

    public void addAlignment(Alignment alignment) {
        // Maps by constant name, so each Alignment name must also exist in the SDK's ALIGNMENT, or
        // valueOf throws IllegalArgumentException.
        command.addJustification(CpclCommand.ALIGNMENT.valueOf(alignment.name()));
    }

    public void addText(FontType font, int x, int y, String text) {
        command.addText(font.font, x, y, text);
    }

    public void addPrint() {
        command.addPrint();
    }

    public Vector<Byte> getCommand() {
        return command.getCommand();
    }
}
