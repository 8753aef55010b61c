/*
 * Gives German trees their spellchecker and tagger. A morfologik speller, read from a dictionary
 * on the classpath, decides which words are accepted. The German tagger turns one token into a
 * Node that belongs to no tree, and the tree keeps only that node's readings.
 */
package ai.grazie.rules.de;

import ai.grazie.rules.tree.Node;
import ai.grazie.rules.tree.TreeSupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import morfologik.speller.Speller;
import morfologik.stemming.Dictionary;
import org.languagetool.tagging.de.GermanTagger;

/** LanguageTool's German tagger, and a pure-Java morfologik speller on its German dictionary. */
class GermanTreeSupport implements TreeSupport {
  private final GermanTagger tagger = new GermanTagger();
  private final Speller speller = speller("/org/languagetool/resource/de/hunspell/de_DE.dict");

  static Speller speller(String dictionary) {
    try {
      // The checked IOException is wrapped as unchecked so that this can run in field
      // initializers, which cannot throw checked exceptions.
      return new Speller(Dictionary.read(GermanTreeSupport.class.getResource(dictionary)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean isAcceptedBySpellchecker(String word) { return !speller.isMisspelled(word); }

  @Override
  public Node tagToken(String token) {
    try {
      // The tagger gets a one-token list, and the reading set of that single token is taken.
      return new Node(tagger.tag(List.of(token)).get(0));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
