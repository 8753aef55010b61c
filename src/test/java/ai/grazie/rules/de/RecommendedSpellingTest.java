package ai.grazie.rules.de;

import ai.grazie.rules.Example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecommendedSpellingTest {
  private static final GermanTreeSupport support = new GermanTreeSupport();

  // Tokens are written "form head relation [misc]"; each match gives its corrected sentence and message.
  private static List<String> check(String... tokens) throws IOException {
    StringBuilder conllu = new StringBuilder();
    for (int i = 0; i < tokens.length; i++) {
      String[] t = (tokens[i] + " _").split(" ");
      conllu.append(String.join("\t", String.valueOf(i + 1), t[0], "_", "_", "_", "_", t[1], t[2], "_", t[3])).append('\n');
    }
    return ConlluHost.read(new BufferedReader(new StringReader(conllu.toString())), support).stream()
      .flatMap(tree -> RecommendedSpelling.rule().check(tree).stream())
      .map(m -> m.correctedText().strip() + "\t" + m.message()).toList();
  }

  @Test
  public void examplesGiveTheirCorrections() throws IOException {
    for (Example example : RecommendedSpelling.rule().examples) {
      String[] tokens = example.text().replaceAll("</?b>", "").split(" ");
      for (int i = 0; i < tokens.length; i++) tokens[i] += " 0 root";
      List<String> found = check(tokens).stream().map(line -> line.split("\t")[0]).toList();
      assertEquals(List.of(example.correction().replaceAll("</?b>", "")), found);
    }
  }
}
