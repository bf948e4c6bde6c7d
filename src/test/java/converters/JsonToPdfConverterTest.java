/*
 * Runs the converter end to end against a sample form and reads the written PDF back to check the
 * field values. Each test writes out.pdf into a fresh temporary folder, so no test sees another
 * test's output.
 */
package converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import loaders.PdfLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsonToPdfConverterTest {
  private static final String FORM = "src/test/resources/form.pdf";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File convert(String form, String json, String font) {
    File out = new File(folder.getRoot(), "out.pdf");
    new JsonToPdfConverter(new PdfLoader(form, out.getPath()), json, font).convert();
    return out;
  }

  @Test
  public void fillsEveryFieldTypeAndIgnoresUnknownNames() throws Exception {
    String json = new String(Files.readAllBytes(Paths.get("src/test/resources/data.json")),
        StandardCharsets.UTF_8);
    AcroFields fields = new PdfReader(convert(FORM, json, "").getPath()).getAcroFields();
    assertEquals("Ada", fields.getField("name"));
    assertEquals("Paris", fields.getField("city"));
    assertEquals("Yes", fields.getField("agree"));
    assertEquals("Germany", fields.getField("country"));
    assertEquals("Blue", fields.getField("colour"));
    assertEquals("M", fields.getField("size"));
  }

  @Test
  public void embedsTheSubstitutionFont() throws Exception {
    File out = convert(FORM, "{\"fields\": [{\"city\": \"Москва\"}]}",
        "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
    assertEquals("Москва", new PdfReader(out.getPath()).getAcroFields().getField("city"));
    // ISO-8859-1 maps each byte to one char, so the search sees the raw bytes unchanged. A '+'
    // before the font name is the prefix PDF puts on an embedded subset font, so the match shows
    // the font was embedded.
    String pdf = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
    assertTrue(pdf.contains("+DejaVuSans/FontDescriptor"));
  }

  @Test
  public void missingFormWritesNothing() {
    // PdfReader fails on the missing form before the FileOutputStream is created, so no output
    // file appears.
    assertFalse(convert("missing.pdf", "{\"fields\": []}", "").exists());
  }
}
