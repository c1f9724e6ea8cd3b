/*
 * Helpers for text files: one detects a file's charset with Mozilla's universal charset detector
 * and rewrites the file as UTF-8, another reads a UTF-8 file and turns its line feeds into HTML
 * breaks. Both read through java.nio.file and so only work from Android 8.0 (API 26) up.
 */
package com.tormedex.manager.view;

import android.os.Build;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.mozilla.universalchardet.UniversalDetector;

public class TextFileUtils {
    /**
     * Returns true only after the whole file is rewritten; any failure, including a charset that
     * could not be detected, is caught and yields false.
     */
    public static boolean convertToUtf8(String filePath){
        try {
            byte[] fileData = new byte[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fileData = Files.readAllBytes(Paths.get(filePath));
            } else {
                // the file cannot be read here, so it must not be overwritten
                return false;
            }
            // Detection reads the file a second time, in 4 KB blocks.
            String charsetName = detectCharset(filePath);
            // A null name from detectCharset makes Charset.forName throw before the file is opened
            // for writing, so the original stays intact.
            byte[] originalBytes = new String(fileData, Charset.forName(charsetName)).getBytes(StandardCharsets.UTF_8);
            String str = new String(originalBytes, StandardCharsets.UTF_8);
            // Opening the output stream truncates the file, so the decoded text must already be
            // held in memory at this point.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8))) {
                writer.write(str);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String detectCharset(String filePath) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            byte[] buf = new byte[4096];
            UniversalDetector detector = new UniversalDetector(null);
            int nread;
            // Feeding stops at end of file or once the detector has decided, so large files are
            // often not read in full.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();

            // Null when the detector reached no verdict; an IOException also yields null.
            String encoding = detector.getDetectedCharset();
            detector.reset();
            return encoding;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAsHtml(String filepath){
        StringBuilder content = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                byte[] fileData = Files.readAllBytes(Paths.get(filepath));
                String str = new String(fileData, StandardCharsets.UTF_8);
                // Only "\n" is replaced, so a preceding "\r" stays in the output; below API 26 the
                // result is an empty string.
                content.append(str.replace("\n", "<br>"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }
}
