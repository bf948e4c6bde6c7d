/*
 * Command-line entry point that reads the JSON data file as UTF-8 and passes it to the converter,
 * together with the form path, the output path and an optional font path.
 */
package cli;

import converters.JsonToPdfConverter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import loaders.PdfLoader;

public class Main {
  public static void main(String[] args) throws IOException {
    // Exits with status 1 when fewer than three paths are given.
    if (args.length < 3) {
      System.err.println("usage: FORM.pdf DATA.json OUTPUT.pdf [FONT.ttf]");
      System.exit(1);
    }
    String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
    String font = args.length > 3 ? args[3] : "";
    new JsonToPdfConverter(new PdfLoader(args[0], args[2]), json, font).convert();
  }
}
