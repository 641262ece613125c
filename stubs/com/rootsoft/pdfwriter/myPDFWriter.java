/*
 * Stand-in for the PDFWriter library (no registry serves it), written from this app's callers: it
 * hands the work on to Apache PDFBox. Coordinates are PDF points from the page's bottom left corner;
 * fonts are the Type1 standard fonts by name.
 */
package com.rootsoft.pdfwriter;

import anywheresoftware.b4a.BA;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class myPDFWriter {
    private PDDocument document;
    private PDPageContentStream page;
    private PDRectangle size;
    private PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    public void Initialize(BA ba, String eventName, int width, int height) throws IOException {
        document = new PDDocument();
        size = new PDRectangle(width, height);
        newPage();
    }

    public void newPage() throws IOException {
        if (page != null) {
            page.close();
        }
        PDPage p = new PDPage(size);
        document.addPage(p);
        page = new PDPageContentStream(document, p);
    }

    public void setFont(String subtype, String baseFont) {
        for (Standard14Fonts.FontName name : Standard14Fonts.FontName.values()) {
            if (name.getName().equals(baseFont)) {
                font = new PDType1Font(name);
            }
        }
    }

    public void addText(int x, int y, int fontSize, String text) throws IOException {
        page.beginText();
        page.setFont(font, fontSize);
        page.newLineAtOffset(x, y);
        page.showText(text);
        page.endText();
    }

    public void addLine(int x1, int y1, int x2, int y2) throws IOException {
        page.moveTo(x1, y1);
        page.lineTo(x2, y2);
        page.stroke();
    }

    /** The finished document, as ISO-8859-1 text. */
    public String outputToScreen() throws IOException {
        page.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        document.close();
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    public void outputToFile(String dir, String fileName, String content, String encoding) throws IOException {
        Files.write(new java.io.File(dir, fileName).toPath(), content.getBytes(encoding));
    }
}
