/*
 * Gives every rule fixed descriptive fields and a check that turns one sentence tree into a list
 * of matches. PatternRule asks its supplier for a pattern once per check, tries it at each node of
 * the tree in sentence order and keeps only the results that are not null.
 */
package ai.grazie.rules;

import ai.grazie.rules.tree.Match;
import ai.grazie.rules.tree.NodePattern;
import ai.grazie.rules.tree.Tree;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public abstract class Rule {
  public final String id, title, description, url;
  public final List<Example> examples;

  protected Rule(String id, String title, String description, String url, Example... examples) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.url = url;
    // List.of copies the varargs array into an unmodifiable list, so later changes to the array do
    // not reach this field.
    this.examples = List.of(examples);
  }

  public abstract List<Match> check(Tree tree);

  /** A rule that tries its pattern at every node of a tree with a fresh match. */
  public static class PatternRule extends Rule {
    private final Supplier<NodePattern> pattern;

    public PatternRule(String id, String title, String description, String url, Supplier<NodePattern> pattern, Example... examples) {
      super(id, title, description, url, examples);
      this.pattern = pattern;
    }

    @Override
    public List<Match> check(Tree tree) {
      // One pattern is built per check and shared by all nodes of this tree.
      NodePattern p = pattern.get();
      // Each node starts from its own new Match, so marks, touched nodes and messages never carry
      // over from one node to the next.
      return tree.nodes().stream().map(node -> p.match(node, new Match(node))).filter(Objects::nonNull).toList();
    }
  }
}
