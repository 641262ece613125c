/* Stand-in for the PDFWriter library's StandardFonts; the app names its fonts in setFont. */
package com.rootsoft.pdfwriter;

public class StandardFonts {
}
