/*
 * Builds patterns that offer to write a token and the one or two tokens after it as one word, but
 * only when the spellchecker accepts the joined form.
 */
package ai.grazie.rules.de;

import ai.grazie.rules.tree.Node;
import ai.grazie.rules.tree.NodeCorrector;
import ai.grazie.rules.tree.NodePattern;
import ai.grazie.rules.tree.NodePointer;

class WordSeparation {
  static NodePattern joinWithNextNode() { return join(2); }

  static NodePattern joinThreeNodes() { return join(3); }

  // The first form, then the following forms in lower case, if the spellchecker knows the result.
  private static NodePattern join(int count) {
    return (node, match) -> {
      // If the sentence ends before the last token to join, the pattern fails. Because the last
      // neighbor exists, every neighbor between also exists.
      Node last = NodePointer.neighbor(count - 1).apply(node);
      if (last == null) return null;
      StringBuilder joined = new StringBuilder(node.form());
      // With count 3 and the tokens "Hier zu Lande", this builds "Hierzulande".
      for (int i = 1; i < count; i++) joined.append(NodePointer.neighbor(i).apply(node).lowForm());
      String word = joined.toString();
      return node.tree().treeSupport().isAcceptedBySpellchecker(word) ? match.withCorrector(NodeCorrector.replace(node, last, word)) : null;
    };
  }
}
