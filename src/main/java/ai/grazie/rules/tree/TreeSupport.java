package ai.grazie.rules.tree;

/** The language's spellchecker and tagger. */
public interface TreeSupport {
  boolean isAcceptedBySpellchecker(String word);

  /** A node outside any tree with the tagger's readings of the token. */
  Node tagToken(String token);
}
