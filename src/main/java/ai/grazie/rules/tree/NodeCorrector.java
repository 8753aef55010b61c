package ai.grazie.rules.tree;

import org.languagetool.tools.StringTools;

/** From the matched node, the corrected text of its sentence. */
@FunctionalInterface
public interface NodeCorrector {
  String apply(Node node);

  static NodeCorrector replace(String text) { return node -> replace(node, text).apply(node); }

  static NodeCorrector replace(Node node, String text) { return replace(node, node, text); }

  static NodeCorrector replace(NodePointer pointer, String text) { return node -> replace(pointer.apply(node), text).apply(node); }

  static NodeCorrector regexReplace(String regex, String replacement) {
    return node -> replace(node, node.form().replaceAll(regex, replacement)).apply(node);
  }

  /** Replaces the nodes from first to last and the spaces between them; a capital first letter stays. */
  static NodeCorrector replace(Node first, Node last, String text) {
    return node -> {
      String sentence = first.tree.text();
      String replacement = Character.isUpperCase(first.form.charAt(0)) ? StringTools.uppercaseFirstChar(text) : text;
      return sentence.substring(0, first.start) + replacement + sentence.substring(last.end());
    };
  }
}
