package ai.grazie.rules.de;

import ai.grazie.rules.tree.NodePattern;

class StyleRules {
  // A preposition merged with an article.
  static final NodePattern mergedPreposition =
    NodePattern.N.form("am|ans|aufs|beim|durchs|fürs|hinterm|im|ins|übers|ums|unterm|vom|vorm|zum|zur");
}
