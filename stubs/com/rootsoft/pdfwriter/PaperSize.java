/* Stand-in for the PDFWriter library's PaperSize; the app gives its page size in points. */
package com.rootsoft.pdfwriter;

public class PaperSize {
}
