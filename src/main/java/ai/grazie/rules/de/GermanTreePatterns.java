package ai.grazie.rules.de;

import ai.grazie.rules.tree.NodePattern;

import morfologik.speller.Speller;

class GermanTreePatterns {
  private static final Speller english = GermanTreeSupport.speller("/org/languagetool/resource/en/hunspell/en_US.dict");

  // The English speller accepts punctuation too, so only letters are asked about.
  static final NodePattern englishWord = NodePattern.N.form("\\p{L}+")
    .and((node, match) -> english.isMisspelled(node.form()) ? null : match);
  static final NodePattern openingQuotation = NodePattern.N.form("[„‚»\"]");
}
