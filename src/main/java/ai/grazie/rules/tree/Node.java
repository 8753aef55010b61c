package ai.grazie.rules.tree;

import java.util.List;
import java.util.Locale;

import org.languagetool.AnalyzedToken;
import org.languagetool.AnalyzedTokenReadings;

/**
 * One token of a sentence with its head, its relation to that head, its entity label and the
 * tagger's readings.
 */
public class Node {
  final Tree tree;
  final int index, start, head;
  final String form, relation, label;
  final List<AnalyzedToken> readings;

  Node(Tree tree, int index, int start, String form, int head, String relation, String label, List<AnalyzedToken> readings) {
    this.tree = tree;
    this.index = index;
    this.start = start;
    this.form = form;
    this.head = head;
    this.relation = relation;
    this.label = label;
    this.readings = readings;
  }

  /** A node outside any tree with the tagger's readings of a token; an unknown token has none. */
  public Node(AnalyzedTokenReadings token) {
    this(null, -1, 0, token.getToken(), -1, null, null,
      token.getReadings().stream().filter(r -> r.getPOSTag() != null).toList());
  }

  public String form() { return form; }

  public String lowForm() { return form.toLowerCase(Locale.ROOT); }

  public Tree tree() { return tree; }

  public boolean hasPos(String regex) { return readings.stream().anyMatch(r -> r.getPOSTag().matches(regex)); }

  int end() { return start + form.length(); }

  Node head() { return head < 0 ? null : tree.nodes.get(head); }

  List<Node> dependents() { return tree.nodes.stream().filter(n -> n.head == index).toList(); }
}
