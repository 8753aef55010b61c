package ai.grazie.rules.tree;

/** Finds another node from a node, or null. */
@FunctionalInterface
public interface NodePointer {
  Node apply(Node node);

  static NodePointer neighbor(int offset) {
    return node -> {
      int i = node.index + offset;
      return i >= 0 && i < node.tree.nodes.size() ? node.tree.nodes.get(i) : null;
    };
  }
}
