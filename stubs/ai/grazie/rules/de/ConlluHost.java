package ai.grazie.rules.de;

import ai.grazie.rules.Rule;
import ai.grazie.rules.tree.Match;
import ai.grazie.rules.tree.Tree;
import ai.grazie.rules.tree.TreeSupport;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the host program that parses sentences and hands them to the rule. It reads sentences
 * already parsed as CoNLL-U from standard input and prints one line a match: the reported words, the
 * message and the corrected sentence.
 */
public class ConlluHost {
  public static void main(String[] args) throws IOException {
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);
    Rule rule = RecommendedSpelling.rule();
    for (Tree tree : read(new BufferedReader(new InputStreamReader(System.in, UTF_8)), new GermanTreeSupport())) {
      for (Match m : rule.check(tree)) out.println(m.reportedText() + "\t" + m.message() + "\t" + m.correctedText().strip());
    }
  }

  // Uses ID, FORM, HEAD, DEPREL and MISC (SpaceAfter=No, NER=<label>); skips comments and
  // multiword-token or empty-node lines; a blank line ends a sentence.
  static List<Tree> read(BufferedReader in, TreeSupport support) throws IOException {
    List<Tree> trees = new ArrayList<>();
    Tree tree = null;
    for (String line; (line = in.readLine()) != null; ) {
      String[] c = line.split("\t");
      if (line.isBlank()) tree = null;
      if (line.isBlank() || line.startsWith("#") || !c[0].matches("\\d+")) continue;
      if (tree == null) trees.add(tree = new Tree(support));
      List<String> misc = List.of(c[9].split("\\|"));
      String label = misc.stream().filter(s -> s.startsWith("NER=")).map(s -> s.substring(4)).findFirst().orElse(null);
      tree.add(c[1], Integer.parseInt(c[6]), c[7], label, !misc.contains("SpaceAfter=No"));
    }
    return trees;
  }
}
