package ai.grazie.rules.de;

import ai.grazie.rules.tree.NodePattern;

class SemanticRules {
  // A noun for persons or animals.
  static final NodePattern animate =
    NodePattern.N.lemma("Mensch|Leute|Person|Kind|Frau|Mann|Junge|Mädchen|Freund(in)?|Tier|Hund|Katze|Pferd|Vogel");
}
