package ai.grazie.rules.common;

import ai.grazie.rules.tree.NodePattern;

public class CommonPatterns {
  public static final NodePattern capitalized = NodePattern.N.formCaseSensitive("\\p{Lu}.*");

  /** The node fits target, or it fits skip and the next token fits skipForward(skip, target). */
  public static NodePattern skipForward(NodePattern skip, NodePattern target) {
    return NodePattern.or(target, skip.directlyBefore((node, match) -> skipForward(skip, target).match(node, match)));
  }

  public static NodePattern skipBack(NodePattern skip, NodePattern target) {
    return NodePattern.or(target, skip.directlyAfter((node, match) -> skipBack(skip, target).match(node, match)));
  }

  /** The node fits p, or it is the conj of a node that fits possiblyConj(p). */
  public static NodePattern possiblyConj(NodePattern p) {
    return NodePattern.or(p, NodePattern.N.withHead("conj", (node, match) -> possiblyConj(p).match(node, match)));
  }
}
