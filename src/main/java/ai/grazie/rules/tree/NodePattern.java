/*
 * Patterns are functions from a node and a match to an extended match, or to null when the node
 * does not fit. Combinators chain them through and: this pattern runs first, and a null result
 * stops the chain. Navigation steps such as head, dependent, sibling and neighbor move to another
 * node through at, which records that node as touched. The match's own node never changes, so
 * marks and correctors stay tied to where the rule started.
 */
package ai.grazie.rules.tree;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * A condition on a node: returns the match, maybe extended, or null where the node does not fit.
 * Every default method returns a new pattern: this one, then its condition. Regexes match the whole
 * string; forms and lemmas ignore case, relations do not.
 */
@FunctionalInterface
public interface NodePattern {
  /**
   * Returns null when the node does not fit; otherwise it returns the given match or an extension
   * of it.
   */
  Match match(Node node, Match match);

  /**
   * Fits every node and passes the match on unchanged, so chains start from it, as in N.form(...).
   */
  NodePattern N = (node, match) -> match;
  NodePattern PUNCT = N.withHeadRelation("punct");
  /**
   * A head of -1 comes from a token added with head 0.
   */
  NodePattern ROOT = N.where(node -> node.head() == null);

  static NodePattern or(NodePattern... patterns) {
    // Every branch receives the same input match and branches are tried in argument order. The
    // stream stops at the first branch that fits, so later branches never run and a failed branch
    // leaves no marks.
    return (node, match) -> Arrays.stream(patterns).map(p -> p.match(node, match)).filter(Objects::nonNull).findFirst().orElse(null);
  }

  /**
   * On success this returns the input match itself, so marks or touched nodes added inside the
   * negated pattern are dropped.
   */
  static NodePattern not(NodePattern pattern) { return (node, match) -> pattern.match(node, match) == null ? match : null; }

  static NodePattern markedNodeMatches(String name, NodePattern pattern) {
    // A name never marked gives a null node, and at then fails.
    return (node, match) -> at(match.marks().get(name), pattern, match);
  }

  default NodePattern and(NodePattern pattern) {
    return (node, match) -> {
      Match result = match(node, match);
      // The argument sees the extended result of this pattern, including its marks.
      return result == null ? null : pattern.match(node, result);
    };
  }

  default NodePattern andOr(NodePattern... patterns) { return and(or(patterns)); }

  default NodePattern andNot(NodePattern pattern) { return and(not(pattern)); }

  /**
   * The regex must match the whole form, ignoring case: "im" fits "Im" but not "Imker".
   */
  default NodePattern form(String regex) { return formMatches(regex(regex, true)); }

  default NodePattern noForm(String regex) { return andNot(N.form(regex)); }

  default NodePattern formCaseSensitive(String regex) { return formMatches(regex(regex, false)); }

  default NodePattern lemma(String regex) {
    Predicate<String> lemma = regex(regex, true);
    // Any single reading with a fitting lemma is enough; readings without a lemma are skipped.
    return where(node -> node.readings.stream().anyMatch(r -> r.getLemma() != null && lemma.test(r.getLemma())));
  }

  default NodePattern pos(String regex) { return where(node -> node.hasPos(regex)); }

  /**
   * A token the tagger does not know has no readings, because the Node constructor drops readings
   * without a part-of-speech tag.
   */
  default NodePattern noPos() { return where(node -> node.readings.isEmpty()); }

  /**
   * A node with no label passes.
   */
  default NodePattern noLabel(String label) { return where(node -> !label.equals(node.label)); }

  default NodePattern withHeadRelation(String regex) {
    Predicate<String> relation = regex(regex, false);
    // Relations compare case-sensitively, and a node without a relation fails.
    return where(node -> node.relation != null && relation.test(node.relation));
  }

  default NodePattern noHeadRelation(String regex) { return andNot(N.withHeadRelation(regex)); }

  /**
   * On the root, head() is null, so this fails there.
   */
  default NodePattern withHead(NodePattern pattern) { return and((node, match) -> at(node.head(), pattern, match)); }

  default NodePattern withHead(String relationRegex, NodePattern pattern) { return withHeadRelation(relationRegex).withHead(pattern); }

  default NodePattern directlyAfterHead() {
    // For example, a node at index 4 fits only when its head is at index 3; the head then counts
    // as touched.
    return and((node, match) -> node.head() != null && node.head().index == node.index - 1 ? at(node.head(), N, match) : null);
  }

  default NodePattern withDependent(String relationRegex) { return withDependent(relationRegex, N); }

  default NodePattern withDependent(String relationRegex, NodePattern pattern) {
    NodePattern dependent = N.withHeadRelation(relationRegex).and(pattern);
    // Dependents come in sentence order, and the first one that fits decides; later dependents are
    // not tried.
    return and((node, match) -> node.dependents().stream()
      .map(d -> at(d, dependent, match)).filter(Objects::nonNull).findFirst().orElse(null));
  }

  default NodePattern noDependents(String relationRegex) { return andNot(N.withDependent(relationRegex)); }

  default NodePattern noDependents(String relationRegex, NodePattern pattern) { return andNot(N.withDependent(relationRegex, pattern)); }

  default NodePattern withOnlyDependents(NodePattern pattern) {
    return and((node, match) -> {
      // Every dependent must fit, and the match is threaded through them so marks accumulate. A
      // node with no dependents passes unchanged.
      for (Node d : node.dependents()) if ((match = at(d, pattern, match)) == null) return null;
      return match;
    });
  }

  default NodePattern withNextSibling(NodePattern pattern) {
    // The next sibling is the first dependent of the same head that lies after this node. Without
    // such a sibling the node passed to at is null and the step fails.
    return and((node, match) -> node.head() == null ? null :
      at(node.head().dependents().stream().filter(d -> d.index > node.index).findFirst().orElse(null), pattern, match));
  }

  default NodePattern withNeighbor(int offset, NodePattern pattern) {
    NodePointer neighbor = NodePointer.neighbor(offset);
    // An offset that leaves the sentence gives null and fails.
    return and((node, match) -> at(neighbor.apply(node), pattern, match));
  }

  default NodePattern directlyBefore(NodePattern pattern) { return withNeighbor(1, pattern); }

  default NodePattern directlyAfter(NodePattern pattern) { return withNeighbor(-1, pattern); }

  default NodePattern inFormSequence(int index, String... forms) {
    NodePattern sequence = N;
    // The index is the position of this node within forms. For inFormSequence(1, "zu", "Hause"),
    // the previous token must be "zu" and this one "Hause". Offset 0 also touches the node itself.
    for (int i = 0; i < forms.length; i++) sequence = sequence.withNeighbor(i - index, N.form(forms[i]));
    return and(sequence);
  }

  default NodePattern markAs(String name) { return and((node, match) -> match.mark(name, node)); }

  /**
   * This compares by identity, so it needs the very node that was marked.
   */
  default NodePattern alreadyMarkedAs(String name) { return and((node, match) -> match.marks().get(name) == node ? match : null); }

  default NodePattern message(String text) { return and((node, match) -> match.withMessage(text)); }

  default NodePattern correct(NodeCorrector corrector) { return and((node, match) -> match.withCorrector(corrector)); }

  /**
   * This makes reportedText span from the first touched node to the last one, instead of the node
   * alone.
   */
  default NodePattern reportEverythingTouched() { return and((node, match) -> match.reportingAll()); }

  private NodePattern formMatches(Predicate<String> form) { return where(node -> form.test(node.form)); }

  private NodePattern where(Predicate<Node> condition) { return and((node, match) -> condition.test(node) ? match : null); }

  /** The other node fits the pattern; the match then has touched it. */
  private static Match at(Node other, NodePattern pattern, Match match) {
    // A null node, such as a missing head or neighbor, fails the step. The other node is added to
    // touched before the pattern runs there, so the steps run at that node already see it.
    return other == null ? null : pattern.match(other, match.touch(other));
  }

  private static Predicate<String> regex(String regex, boolean ignoreCase) {
    // UNICODE_CASE makes letters such as Ä and ä compare equal when case is ignored; the predicate
    // from asMatchPredicate tests the whole string.
    return Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).asMatchPredicate();
  }
}
