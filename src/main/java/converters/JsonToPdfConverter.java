/*
 * Fills the form fields of a PDF, obtained through a PdfLoader, with values taken from a JSON
 * document. convert loads the fields, passes them to setValues and then calls unload in a finally
 * block. setValues parses the JSON, takes its "fields" object and, for each form field, looks up a
 * value under the same name; fields with no match are left as they are. A non-empty font path is
 * registered as a substitution font before any value is written.
 */
package converters;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import loaders.PdfLoader;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonToPdfConverter {
  private PdfLoader pdfWriter;
  private String jsonString;

  private final String fontPath;

  public JsonToPdfConverter(PdfLoader writer, String json, String fontPath) {
    pdfWriter = writer;
    jsonString = json;

    this.fontPath = fontPath;
  }

  /**
   * With no loader nothing happens; otherwise unload runs even when there are no fields, no JSON,
   * or filling throws.
   */
  public void convert() {
    if (pdfWriter != null) {
      AcroFields fields = pdfWriter.load();
      try {
        if (fields != null && jsonString != null) {
          setValues(fields, jsonString);
        }
      } finally {
        pdfWriter.unload();
      }
    }
  }

  private void setValues(AcroFields fields, String jsonString) {
    ObjectMapper mapper = new ObjectMapper();
    JsonFactory factory = mapper.getJsonFactory();
    try {
      System.out.print(jsonString);
      JsonParser parser = factory.createJsonParser(jsonString);

      JsonNode rootNode = mapper.readTree(parser);
      // path yields a missing node, not null, when "fields" is absent, so every lookup below then
      // finds nothing.
      JsonNode fieldsNode = rootNode.path("fields");

      Map<String, AcroFields.Item> listOfFields = fields.getFields();
      Iterator<Map.Entry<String, AcroFields.Item>> iter = listOfFields.entrySet().iterator();

      if(!fontPath.isEmpty()) {
        setUnicodeFont(fields);
      }

      while (iter.hasNext()) {
        Map.Entry<String, AcroFields.Item> entry = iter.next();
        String key = entry.getKey();
        // findValue searches the whole subtree and takes the first match, e.g.
        // {"fields":{"a":{"name":"x"}}} fills a form field called name with x.
        JsonNode node = fieldsNode.findValue(key);
        if (node != null) {
          // Every known field type is filled; unknown types are skipped.
          switch (getFieldType(fields, key)) {
            case AcroFields.FIELD_TYPE_NONE:
              break;

            case AcroFields.FIELD_TYPE_PUSHBUTTON:
            case AcroFields.FIELD_TYPE_SIGNATURE:
            case AcroFields.FIELD_TYPE_CHECKBOX:
            case AcroFields.FIELD_TYPE_COMBO:
            case AcroFields.FIELD_TYPE_LIST:
            case AcroFields.FIELD_TYPE_RADIOBUTTON:
            case AcroFields.FIELD_TYPE_TEXT:
              fields.setField(key, node.getTextValue());
              break;
          }
        }


      }



    } catch (IOException | DocumentException e) {
      // System.exit halts the process at once, so convert's finally block and unload do not run.
      System.out.println(e.getMessage());
      e.printStackTrace();
      System.exit(-1);
    }
  }

  private void setUnicodeFont(AcroFields fields) throws DocumentException, IOException {
    // IDENTITY_H with EMBEDDED loads the font for horizontal Unicode text and embeds it in the
    // output.
    BaseFont unicode = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
    fields.addSubstitutionFont(unicode);
  }

  private int getFieldType(AcroFields fields, String name) {
    return fields.getFieldType(name);
  }
}
