/*
 * Tests the recommended-spelling rule from start to finish. Each case writes compact token strings
 * as CoNLL-U lines, reads them into trees with the German support, runs the rule on every tree,
 * and compares each match's corrected sentence and message with the expected list, order and count
 * included.
 */
package ai.grazie.rules.de;

import ai.grazie.rules.Example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecommendedSpellingTest {
  /**
   * Shared by all tests, so the dictionaries and tagger load once.
   */
  private static final GermanTreeSupport support = new GermanTreeSupport();

  // Tokens are written "form head relation [misc]"; each match gives its corrected sentence and message.
  private static List<String> check(String... tokens) throws IOException {
    StringBuilder conllu = new StringBuilder();
    for (int i = 0; i < tokens.length; i++) {
      // The appended " _" supplies an empty MISC column when none is given: "Ich 3 nsubj" becomes
      // Ich, 3, nsubj, _, while "nicht 3 advmod SpaceAfter=No" keeps its own fourth field.
      String[] t = (tokens[i] + " _").split(" ");
      // The ten tab-separated columns fill only ID, FORM, HEAD, DEPREL and MISC; the other columns
      // hold "_".
      conllu.append(String.join("\t", String.valueOf(i + 1), t[0], "_", "_", "_", "_", t[1], t[2], "_", t[3])).append('\n');
    }
    // Tree text keeps a space after the last token unless SpaceAfter=No is set, and strip removes
    // it before the comparison.
    return ConlluHost.read(new BufferedReader(new StringReader(conllu.toString())), support).stream()
      .flatMap(tree -> RecommendedSpelling.rule().check(tree).stream())
      .map(m -> m.correctedText().strip() + "\t" + m.message()).toList();
  }

  @Test
  public void examplesGiveTheirCorrections() throws IOException {
    for (Example example : RecommendedSpelling.rule().examples) {
      // The tags are removed and the example is split on spaces. Every token gets head 0, so the
      // example sentence has no dependency structure.
      String[] tokens = example.text().replaceAll("</?b>", "").split(" ");
      for (int i = 0; i < tokens.length; i++) tokens[i] += " 0 root";
      // Only the corrected sentence is kept, and each example must yield exactly one match.
      List<String> found = check(tokens).stream().map(line -> line.split("\t")[0]).toList();
      assertEquals(List.of(example.correction().replaceAll("</?b>", "")), found);
    }
  }

  @Test
  public void separation() throws IOException {
    String message = "\tDie Getrenntschreibung wird empfohlen";
    assertEquals(List.of("Ich bin zu Hause" + message), check("Ich 3 nsubj", "bin 3 cop", "zuhause 0 root"));
    // The capitalized noun with a possessive is expected to give no match.
    assertEquals(List.of(), check("mein 2 det:poss", "Zuhause 0 root"));
    assertEquals(List.of("Hilfe suchende Menschen" + message), check("Hilfesuchende 2 amod", "Menschen 0 root"));
    assertEquals(List.of("dunkelrot lackierte Autos" + message), check("dunkelrotlackierte 2 amod", "Autos 0 root"));
    assertEquals(List.of("es bekannt zu geben" + message), check("es 2 obj", "bekanntzugeben 0 root"));
    // SpaceAfter=No on the first two tokens makes the text "nicht-rostender Stahl".
    assertEquals(List.of("nicht rostender Stahl" + message),
      check("nicht 3 advmod SpaceAfter=No", "- 3 punct SpaceAfter=No", "rostender 4 amod", "Stahl 0 root"));
  }

  @Test
  public void closedCompoundWords() throws IOException {
    String message = "\tDie Zusammenschreibung wird empfohlen";
    assertEquals(List.of("mithilfe der Polizei" + message), check("mit 2 case", "Hilfe 0 root", "der 4 det", "Polizei 2 nmod"));
    assertEquals(List.of("Hierzulande" + message), check("Hier 3 advmod", "zu 3 case", "Lande 0 root"));
    assertEquals(List.of("nahm eine Handvoll Reis" + message),
      check("nahm 0 root", "eine 3 det", "Hand 1 obj", "voll 3 amod", "Reis 3 nmod"));
    // The same tokens with "die" instead of "eine" are expected to give no match.
    assertEquals(List.of(), check("nahm 0 root", "die 3 det", "Hand 1 obj", "voll 3 amod", "Reis 3 nmod"));
  }

  @Test
  public void phToF() throws IOException {
    assertEquals(List.of("Der Delfin\tDie Schreibung „Delfin“ wird empfohlen"), check("Der 2 det", "Delphin 0 root"));
    // A word right after an opening quotation mark is expected to be left alone.
    assertEquals(List.of(), check("„ 2 punct SpaceAfter=No", "Radiographie 0 root"));
  }

  @Test
  public void oxydToOxid() throws IOException {
    assertEquals(List.of("Dioxid\tDie empfohlene Schreibweise ist mit „-id“"), check("Dioxyd 0 root"));
  }

  @Test
  public void tToZ() throws IOException {
    assertEquals(List.of("Potenzial\tDie empfohlene Schreibweise ist mit „-zial“"), check("Potential 0 root"));
    // The lowercase word after "high" is expected to give no match.
    assertEquals(List.of(), check("high 2 amod", "potential 0 root"));
  }
}
