package ai.grazie.rules.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A sentence as a dependency tree: its nodes in order and its text. */
public class Tree {
  final List<Node> nodes = new ArrayList<>();
  private final StringBuilder text = new StringBuilder();
  private final TreeSupport support;

  public Tree(TreeSupport support) { this.support = support; }

  /** Appends a token; {@code head} is the 1-based index of its head, or 0 for the root. */
  public void add(String form, int head, String relation, String label, boolean spaceAfter) {
    nodes.add(new Node(this, nodes.size(), text.length(), form, head - 1, relation, label, support.tagToken(form).readings));
    text.append(form).append(spaceAfter ? " " : "");
  }

  public List<Node> nodes() { return Collections.unmodifiableList(nodes); }

  public String text() { return text.toString(); }

  public TreeSupport treeSupport() { return support; }
}
