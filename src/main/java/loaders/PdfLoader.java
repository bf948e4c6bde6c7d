/*
 * Opens a PDF form for filling. load() reads the form and creates a stamper that writes to the
 * output path, then returns the form's fields. unload() closes that stamper, which finishes the
 * output file.
 */
package loaders;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.FileOutputStream;
import java.io.IOException;

public class PdfLoader {
  private final String formPath;
  private final String outputPath;

  /**
   * Set only by a successful load(), so after a failed or missing load unload() does nothing.
   */
  private PdfStamper stamper;

  public PdfLoader(String formPath, String outputPath) {
    this.formPath = formPath;
    this.outputPath = outputPath;
  }

  public AcroFields load() {
    try {
      PdfReader reader = new PdfReader(formPath);
      stamper = new PdfStamper(reader, new FileOutputStream(outputPath));
      return stamper.getAcroFields();
    } catch (IOException | DocumentException e) {
      System.out.println(e.getMessage());
      // Failures print the message and return null rather than throwing, so callers must check the
      // result.
      return null;
    }
  }

  public void unload() {
    if (stamper != null) {
      try {
        stamper.close();
      } catch (IOException | DocumentException e) {
        System.out.println(e.getMessage());
      }
    }
  }
}
