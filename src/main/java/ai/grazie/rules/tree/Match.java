/*
 * Records what a pattern found at one node. Every change returns a new copy, so a match handed to
 * one branch of a pattern is never altered by another branch.
 */
package ai.grazie.rules.tree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/** A pattern's match at a node: its message, corrector, marked nodes and the nodes it touched. */
public record Match(Node node, String message, NodeCorrector corrector, Map<String, Node> marks, Set<Node> touched,
                    boolean reportAll) {
  /**
   * This is the empty starting match that each node gets: no message, no corrector, no marks and
   * nothing touched.
   */
  public Match(Node node) { this(node, null, null, Map.of(), Set.of(), false); }

  public Match withMessage(String message) { return new Match(node, message, corrector, marks, touched, reportAll); }

  public Match withCorrector(NodeCorrector corrector) { return new Match(node, message, corrector, marks, touched, reportAll); }

  Match mark(String name, Node marked) {
    // The map is copied so that earlier matches keep their marks, such as the input that a failed
    // branch of or received. A repeated name replaces the earlier node.
    Map<String, Node> newMarks = new HashMap<>(marks);
    newMarks.put(name, marked);
    return new Match(node, message, corrector, newMarks, touched, reportAll);
  }

  Match touch(Node other) {
    Set<Node> newTouched = new HashSet<>(touched);
    newTouched.add(other);
    return new Match(node, message, corrector, marks, newTouched, reportAll);
  }

  Match reportingAll() { return new Match(node, message, corrector, marks, touched, true); }

  /** The matched node, or the text from the first to the last node touched. */
  public String reportedText() {
    // With reportAll, the span covers the node and every touched node. For example, a node at 10
    // to 15 that touched a node at 4 to 9 reports text 4 to 15, gaps included.
    List<Node> reported = reportAll ? Stream.concat(Stream.of(node), touched.stream()).toList() : List.of(node);
    return node.tree.text().substring(reported.stream().mapToInt(n -> n.start).min().getAsInt(),
      reported.stream().mapToInt(Node::end).max().getAsInt());
  }

  /**
   * This needs a corrector set on the match; it is given the match's own node, not the node a step
   * last moved to.
   */
  public String correctedText() { return corrector.apply(node); }
}
